/*
 * Gives a ViewPager one fragment per entry, with titles taken from the parallel `titles` list. The
 * count comes from `fragments`, so `titles` must be at least as long. Because no page keeps its
 * position, swapping both lists through setData rebuilds the pager with the new fragments.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * One page per subject title. setData replaces every page, so pages are never reused by position.
 */
public class GradeSubjectAdapter extends FragmentStatePagerAdapter {
    private ArrayList<String> titles;
    private ArrayList<Fragment> fragments;

    public GradeSubjectAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    public void setData(ArrayList<String> titles, ArrayList<Fragment> fragments) {
        this.titles = titles;
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // When notifyDataSetChanged runs, the ViewPager removes every existing page and calls
        // getItem again. Without this, old fragments would stay on screen after setData.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
