/*
 * Supplies the game pager's three pages; FragmentPagerAdapter calls getItem only when it has no
 * fragment for a position.
 */
package com.pellevel.golf.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pellevel.golf.fragment.HoleFragment;
import com.pellevel.golf.fragment.StrokeFragment;
import com.pellevel.golf.fragment.YardsFragment;

/**
 * The game screen's pages: hole, yards to the green, strokes.
 */
public class GamingFragmentAdapter extends FragmentPagerAdapter {

    public GamingFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new HoleFragment();
            case 1:
                return new YardsFragment();
            default:
                // Any position of 2 or more gives the stroke page; getCount keeps the pager within
                // 0 to 2.
                return new StrokeFragment();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
