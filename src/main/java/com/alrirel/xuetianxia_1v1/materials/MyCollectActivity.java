/*
 * Shows a two-tab screen of the user's collected items: recorded courses first, learning materials
 * second. initView finds the TabLayout and ViewPager, and initData then builds one fragment per
 * title and binds them through a pager adapter, so initData must run after initView. The tabs take
 * their labels from the adapter and stay in step with the pager.
 */
package com.alrirel.xuetianxia_1v1.materials;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class MyCollectActivity extends BaseActivity {


    private TabLayout tablayout;
    private ViewPager vp;
    /**
     * The number of titles sets how many fragments initData creates; index 0 becomes the
     * recorded-course fragment and every other index becomes the learning-materials fragment.
     */
    private String[] listTitles = {"公开课", "学习资料"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;

    @Override
    public int initLayout() {
        return R.layout.activity_my_collect;
    }

    @Override
    public void initView() {
        initTitelBar("我的收藏",getResources().getString(R.string.if_back));

        tablayout = (TabLayout) findViewById(R.id.tablayout);
        vp = (ViewPager) findViewById(R.id.vp);

    }

    @Override
    public void initData() {



        // Fragments are added in title order, so adapter position i matches listTitles[i]; two
        // titles give [RecordCourseCollectFragment, LearnMaterialsCollectFragment].
        for (int i = 0; i < listTitles.length; i++) {
            if (i==0) {
                RecordCourseCollectFragment materialsOrderListFragment = new RecordCourseCollectFragment();
                fragments.add(materialsOrderListFragment);
            } else {

                LearnMaterialsCollectFragment materialsOrderListFragment = new LearnMaterialsCollectFragment();
                fragments.add(materialsOrderListFragment);

            }
        }

        // The adapter reads from the shared fragments list and listTitles by position; getCount
        // uses fragments.size(), which equals listTitles.length because of the loop above.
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
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild either list.
        vp.setOffscreenPageLimit(2);
        // Creates one tab per page from getPageTitle and keeps the selected tab and the current
        // page in sync.
        tablayout.setupWithViewPager(vp);


    }

    @Override
    public void initEvent() {

    }
}
