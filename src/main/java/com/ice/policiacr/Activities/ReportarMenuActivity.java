/*
 * Menu for the reports section. It sets the toolbar as the action bar, wires the back button, and
 * opens the report detail screen from the quick-report button. setView looks up the views before
 * setEvents attaches listeners to them.
 */
package com.ice.policiacr.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.ice.policiacr.Class.Constants;
import com.ice.policiacr.R;

public class ReportarMenuActivity extends AppCompatActivity {

    private ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportar_menu);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setView();
        setEvents();
    }

    private void setView ()
    {
        imgBack = findViewById(R.id.img_back);
    }

    private void setEvents ()
    {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Looked up inline, since only its click is needed.
        findViewById(R.id.btnReportarRapido).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNewIntent(Constants.REPORTES);
            }
        });
    }

    /**
     * Starts DetalleReportarActivity without extras, which that screen does not read.
     */
    private void openNewIntent (String who)
    {
        Intent intent = new Intent(this, DetalleReportarActivity.class);
        startActivity(intent);
    }
}
