/*
 * Hosts three one-to-one order lists in a ViewPager under a tab bar titled all orders, awaiting
 * payment and successful. initData creates one list fragment per title and passes its index as
 * order_type, so the page index, the tab index and the order type all match. Each fragment also
 * gets the shared count listener. When a list reports a total, the listener writes that count into
 * the title of whichever tab is selected at that moment and resets the other two titles to their
 * plain text.
 */
package com.alrirel.xuetianxia_1v1.order.view;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class OneToOneOrderFragment extends BaseFragment {
    private TabLayout tablayout;
    private ViewPager vp;
    private FragmentPagerAdapter mAdapter;
    /**
     * The order of these titles fixes the order_type each page receives and the tab indices the
     * count listener checks.
     */
    private String listTitles[] = {"全部订单", "待支付", "交易成功",};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private TextView tv_tab_title;
    private TextView tv_tips_num;


    @Override
    public void initView() {
        tablayout = rootView.findViewById(R.id.tablayout);
        vp = rootView.findViewById(R.id.vp);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {

        for (int i = 0; i < listTitles.length; i++) {
            OneToOneOrderListFragment fragment = new OneToOneOrderListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("order_type", i);
            fragment.setArguments(bundle);
            fragment.setChangeTabNumListener(changeTabNumListener);
            fragments.add(fragment);
        }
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
        // Keeps one page on each side alive, so with three pages a neighbour of the visible list
        // stays created.
        vp.setOffscreenPageLimit(1);
        tablayout.setupWithViewPager(vp);
        tablayout.setTabsFromPagerAdapter(mAdapter);
    }

    OneToOneOrderListFragment.ChangeTabNumListener changeTabNumListener = new OneToOneOrderListFragment.ChangeTabNumListener() {
        @Override
        public void setFlagNum(int totalNum) {
            // The count goes to the currently selected tab, not necessarily to the tab of the
            // fragment that reported it. Indices outside 0 to 2 change nothing.
            int index = tablayout.getSelectedTabPosition();
            TabLayout.Tab tab1 = tablayout.getTabAt(index);
            TabLayout.Tab tab2 = tablayout.getTabAt(0);
            TabLayout.Tab tab3 = tablayout.getTabAt(1);
            TabLayout.Tab tab4 = tablayout.getTabAt(2);
            // Example: on tab 1 with totalNum 5, the titles become 全部订单, 待支付(5) and 交易成功.
            if (index == 0) {
                tab1.setText("全部订单(" + String.valueOf(totalNum) + ")");
                tab3.setText("待支付");
                tab4.setText("交易成功");

            } else if (index == 1) {
                tab1.setText("待支付(" + String.valueOf(totalNum) + ")");
                tab2.setText("全部订单");
                tab4.setText("交易成功");
            } else if (index == 2) {
                tab1.setText("交易成功(" + String.valueOf(totalNum) + ")");
                tab2.setText("全部订单");
                tab3.setText("待支付");
            }
        }
    };

    @Override
    public int setFragmentLayout() {
        return R.layout.layout_course_list;
    }

}
