/*
 * Shows a two-page ViewPager fed by Pager and keeps the two tab views' selected state in step with
 * the visible page. A swipe reaches selectTab through the page-change listener, and a tab tap
 * calls setCurrentItem, which changes the page and fires that same listener. Both paths end in one
 * highlight update. The back image only finishes the screen.
 */
package com.ice.policiacr.Activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ice.policiacr.Helpers.Pager;
import com.ice.policiacr.R;

/**
 * Hosts the two delegacion pages through Pager: the searchable list and the nearest ones on a
 * map. The two tab labels switch between them.
 */
public class DelegacionesActivity extends AppCompatActivity {

    private ViewPager pager;
    private View tabLista;
    private View tabCercanas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delegaciones);

        pager = findViewById(R.id.pager);
        // The page count 2 matches the tab positions 0 and 1 handled in selectTab, so a third page
        // would have no tab to mark.
        pager.setAdapter(new Pager(getSupportFragmentManager(), 2));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });

        tabLista = findViewById(R.id.tabLista);
        tabCercanas = findViewById(R.id.tabCercanas);
        tabLista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(0);
            }
        });
        tabCercanas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(1);
            }
        });
        // onPageSelected fires only when the page changes, not for the first page shown, so tab 0
        // is marked by hand here. This call must stay after both tab fields are looked up, since
        // selectTab uses both.
        selectTab(0);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Position 0 or 1 selects exactly one tab, and any other position clears both.
     */
    private void selectTab(int position) {
        tabLista.setSelected(position == 0);
        tabCercanas.setSelected(position == 1);
    }
}
