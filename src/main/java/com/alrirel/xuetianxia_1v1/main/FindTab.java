/*
 * Builds a tabbed pager of course pages, but only once the view exists and the page is visible to
 * the user. getAllData rebuilds everything on each call: it creates one page when the stored
 * "is_examine" flag is true and two otherwise, binds a new FragmentPagerAdapter to the ViewPager,
 * and links the TabLayout to it. The static isLearnMaterials flag decides whether the second tab
 * starts selected. The selected tab shows a larger inflated title view, and unselecting a tab
 * removes that view. A header button asks the host activity to show a dialog when the network is
 * connected.
 */
package com.alrirel.xuetianxia_1v1.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseFragment;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.main.view.FreeCourseFragment;
import com.alrirel.xuetianxia_1v1.main.view.LearnMaterialsFragment;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.NetWorkUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.SmsSession;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * 发现
 * 公开课、学习资料
 */

public class FindTab extends BaseFragment {
    /**
     * Static, so every instance shares it; it is read only in getAllData, and it selects tab 1
     * only when that tab exists.
     */
    public static boolean isLearnMaterials;
    private View view_statusbar;
    private IconFont if_call_teacher;
    private TabLayout tablayout;
    private ViewPager vp;
    private String[] listTitles;
    private FragmentPagerAdapter mAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * This flag and isViewCreated must both be true before any page building runs.
     */
    private boolean isUIVisible;
    private boolean isViewCreated;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUIVisible = true;
            // If the view does not exist yet, this call does nothing and loading waits for
            // onViewCreated.
            changeWatiingCourseList();
        } else {
            isUIVisible = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        // onActivityCreated calls the same method, so a page that is already visible can rebuild
        // its pages twice in a row.
        changeWatiingCourseList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        changeWatiingCourseList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag keeps later visibility changes from touching views of a destroyed
        // layout.
        isViewCreated = false;
    }

    public void changeWatiingCourseList() {
        if (isViewCreated && isUIVisible) {
            getAllData();
        }
    }

    @Override
    public int setFragmentLayout() {
        return R.layout.tab_find;
    }

    @Override
    public void initView() {
        view_statusbar = rootView.findViewById(R.id.view_statusbar);
        if_call_teacher = rootView.findViewById(R.id.if_call_teacher);
        tablayout = rootView.findViewById(R.id.tablayout);
        vp = rootView.findViewById(R.id.vp);
        // The spacer's height is set to the status bar height, so the content below it starts
        // under the bar; the parameter type assumes the spacer's parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.getStatusBarHeight(context));
        view_statusbar.setLayoutParams(layoutParams);
    }

    @Override
    public void initEvent() {
        if_call_teacher.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The cast requires the host activity to be MainActivity.
                if (NetWorkUtils.checkNetConnected(getActivity())) {
                    ((MainActivity) getActivity()).isShowQrDialog();
                } else {
                    T.s("请先检查网络！");
                }
            }
        });
        tablayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setSelectStyle(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // With the custom view gone, the tab falls back to its default title display.
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private View setCustomView(String tabTitle) {
        View customView = LayoutInflater.from(context).inflate(R.layout.my_1v1_unselect_tab_item, null);
        TextView tabText = (TextView) customView;
        tabText.setTextSize(16);
        tabText.setText(tabTitle);
        return customView;
    }

    private void setSelectStyle(TabLayout.Tab tab) {
        // A new view is inflated on every selection, with text size 22 instead of the default
        // title style.
        View customView = LayoutInflater.from(context).inflate(R.layout.my_1v1_tab_item, null);
        TextView tabText = (TextView) customView;
        tabText.setTextSize(22);
        tabText.setText(tab.getText());
        tab.setCustomView(customView);
    }

    @Override
    public void initData() {

    }

    public void getAllData() {
        // Clearing first stops repeated calls from appending duplicate pages.
        fragments.clear();
        AppLog.i("is_examine=" + SmsSession.getBoolean("is_examine"));
        if (SmsSession.getBoolean("is_examine")) {
            listTitles = new String[]{"公开课"};
        } else {
            listTitles = new String[]{"公开课", "学习资料"};
        }
        // Index 0 always becomes a FreeCourseFragment and any other index a
        // LearnMaterialsFragment, so two titles give [FreeCourse, LearnMaterials], in the same
        // order as listTitles.
        for (int i = 0; i < listTitles.length; i++) {
            if (i == 0) {
                FreeCourseFragment freeCourseFragment = new FreeCourseFragment();
                fragments.add(freeCourseFragment);
            } else {
                LearnMaterialsFragment learnMaterialsFragment = new LearnMaterialsFragment();
                fragments.add(learnMaterialsFragment);
            }
        }
        // Uses the child fragment manager because the pages are nested inside this fragment.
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
        // The TabLayout creates its tabs from the adapter's getPageTitle values.
        tablayout.setupWithViewPager(vp);
        // Example: isLearnMaterials true with is_examine false gives two tabs, so tab 1 is
        // selected; with is_examine true there is only one tab, so tab 0 is selected instead.
        if (isLearnMaterials && tablayout.getTabCount() > 1) {
            tablayout.getTabAt(1).select();
        } else {
            tablayout.getTabAt(0).select();
        }
    }
}
