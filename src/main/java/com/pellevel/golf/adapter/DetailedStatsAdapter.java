/*
 * Supplies ViewPager pages as DetailedStatsFragment instances and receives the pager's page-change
 * callbacks, which are all empty. The page count is the number of fragments passed to addFragment.
 * getItem builds a fresh DetailedStatsFragment whose "param" argument is the page position, and it
 * returns that new fragment.
 */
package com.pellevel.golf.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.pellevel.golf.activity.DetailedStatisticsActivity;
import com.pellevel.golf.fragment.DetailedStatsFragment;

import java.util.ArrayList;
import java.util.List;

public class DetailedStatsAdapter extends FragmentStatePagerAdapter
        implements ViewPager.OnPageChangeListener {

    private static final String TAG = "DetailedStatsAdapter";
    private final List<Fragment> fragments;
    private DetailedStatisticsActivity statisticsActivity;
    private DetailedStatsFragment currentFragment;
    private Context context;

    public DetailedStatsAdapter(FragmentManager fm, Context context, Activity activity) {
        super(fm);
        this.fragments = new ArrayList<>();
        // The cast requires the caller to pass a DetailedStatisticsActivity; any other activity
        // throws ClassCastException here.
        statisticsActivity = (DetailedStatisticsActivity) activity;
        this.context = context;
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        Log.v(TAG, "on getItem " + position);
        Bundle b = new Bundle();
        currentFragment = new DetailedStatsFragment();
        b.putInt("param", position);
        currentFragment.setArguments(b);
        return currentFragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page gets an empty title.
        return "";
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
