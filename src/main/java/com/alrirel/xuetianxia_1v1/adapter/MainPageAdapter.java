/*
 * Feeds a fixed fragment list to the main screen's ViewPager. The list is never replaced, so page
 * positions keep their fragments.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The main screen's tab pages, in list order.
 */
public class MainPageAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    public MainPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The list is held by reference; a fragment added to the caller's list appears only after
        // a notify call.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
