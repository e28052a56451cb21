/*
 * Hosts three coupon tabs in a ViewPager, each a CouponFragment created with a status argument.
 * The first title gets status 1, the second 2 and the third -1. The pager adapter returns the
 * prebuilt fragments in list order and takes tab labels from listTitles, so titles and fragments
 * must stay index-aligned.
 */
package com.alrirel.xuetianxia_1v1.coupon.v;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class CouponActivity extends BaseActivity {

    private TabLayout tablayout;
    private ViewPager vp;
    private String[] listTitles = {"未使用", "已使用", "已失效"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;

    @Override
    public int initLayout() {
        return R.layout.layout_coupon_list;
    }

    @Override
    public void initView() {
        tablayout = findViewById(R.id.tablayout);
        vp = findViewById(R.id.vp);
    }

    @Override
    public void initData() {
        initTitelBar("优惠券", getResources().getString(R.string.if_back));
        // One fragment per title, and the loop index decides which status value the fragment reads
        // in its initData.
        for (int i = 0; i < listTitles.length; i++) {
            CouponFragment mFragment = new CouponFragment();
            Bundle mBundle = new Bundle();
            if (i == 0) {
                mBundle.putInt("status", 1);
            } else if (i == 1) {
                mBundle.putInt("status", 2);
            } else if (i == 2) {
                mBundle.putInt("status", -1);
            }
            mFragment.setArguments(mBundle);
            fragments.add(mFragment);
        }
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return listTitles[position];
            }
        };
        vp.setAdapter(mAdapter);
        // Keeps one page on each side alive, so moving to an adjacent tab does not rebuild that
        // page's view.
        vp.setOffscreenPageLimit(1);
        // Links tab selection and swiping in both directions, with labels taken from getPageTitle.
        tablayout.setupWithViewPager(vp);
        tablayout.setTabsFromPagerAdapter(mAdapter);
    }

    @Override
    public void initEvent() {

    }
}
