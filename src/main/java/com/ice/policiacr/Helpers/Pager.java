package com.ice.policiacr.Helpers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ice.policiacr.Fragments.DelegacionesCercanasFragment;
import com.ice.policiacr.Fragments.DelegacionesFragment;

/**
 * Keeps a fixed tab count. Position 0 is the delegaciones list and any other position the nearest
 * delegaciones map.
 */
public class Pager extends FragmentStatePagerAdapter {

    int tabCount;

    public Pager(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0)
            return new DelegacionesFragment();
        return new DelegacionesCercanasFragment();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
