/*
 * Hosts four order list pages in a ViewPager under a TabLayout, one per title in listTitles. Each
 * page is a SmallClassOrderListFragment given its tab index as the order_type argument. All pages
 * share changeTabNumListener, through which a page reports a count that is then written into the
 * label of whichever tab is currently selected.
 */
package com.alrirel.xuetianxia_1v1.order.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class SmallClassOrderFragment extends BaseFragment {
    private TabLayout tablayout;
    private ViewPager vp;
    /**
     * The array index doubles as the order_type passed to each page and as the tab position, so
     * titles and page order must stay aligned.
     */
    private String listTitles[] = {"全部", "待支付", "已取消", "已支付"};
    private FragmentPagerAdapter mAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public int setFragmentLayout() {
        return R.layout.layout_course_list;
    }

    @Override
    public void initView() {
        tablayout = (TabLayout) rootView.findViewById(R.id.tablayout);
        vp = (ViewPager) rootView.findViewById(R.id.vp);
    }

    @Override
    public void initData() {
        for (int i = 0; i < listTitles.length; i++) {
            SmallClassOrderListFragment fragment = new SmallClassOrderListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("order_type", i);
            fragment.setArguments(bundle);
            fragment.setChangeTabNumListener(changeTabNumListener);
            fragments.add(fragment);
        }
        // Returns the prebuilt fragments rather than creating pages on demand, so the list must be
        // filled before the adapter is set.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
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
        // Keeps one page on each side of the current one alive; pages farther away may have their
        // views released.
        vp.setOffscreenPageLimit(1);
        tablayout.setupWithViewPager(vp);//将TabLayout和ViewPager关联起来。
        tablayout.setTabsFromPagerAdapter(mAdapter);//给Tabs设置适配器
    }

    /**
     * Rewrites all four tab labels on each call: the selected tab gets the count in parentheses
     * and the other three get their plain titles, e.g. with tab 1 selected and num 5 the labels
     * read 全部, 待支付(5), 已取消, 已支付.
     */
    SmallClassOrderListFragment.ChangeTabNumListener changeTabNumListener = new SmallClassOrderListFragment.ChangeTabNumListener() {
        @Override
        public void setFlagNum(int num) {
            int selectedTabPosition = tablayout.getSelectedTabPosition();
            TabLayout.Tab tabAt = tablayout.getTabAt(selectedTabPosition);
            TabLayout.Tab tab0 = tablayout.getTabAt(0);
            TabLayout.Tab tab1 = tablayout.getTabAt(1);
            // tab3 holds position 2 (已取消) and tab2 holds position 3 (已支付), the reverse of their
            // names.
            TabLayout.Tab tab3 = tablayout.getTabAt(2);
            TabLayout.Tab tab2 = tablayout.getTabAt(3);
            if (selectedTabPosition == 0) {
                tabAt.setText("全部(" + String.valueOf(num) + ")");
                tab1.setText("待支付");
                tab3.setText("已取消");
                tab2.setText("已支付");
            } else if (selectedTabPosition == 1) {
                tabAt.setText("待支付(" + String.valueOf(num) + ")");
                tab0.setText("全部");
                tab3.setText("已取消");
                tab2.setText("已支付");
            } else if (selectedTabPosition == 2) {
                tabAt.setText("已取消(" + String.valueOf(num) + ")");
                tab0.setText("全部");
                tab1.setText("待支付");
                tab2.setText("已支付");
            } else if (selectedTabPosition == 3) {
                tabAt.setText("已支付(" + String.valueOf(num) + ")");
                tab0.setText("全部");
                tab1.setText("待支付");
                tab3.setText("已取消");
            }
        }
    };

    @Override
    public void initEvent() {
    }

}
