/*
 * Shows two course lists, in-progress and ended, as pages of a ViewPager under two tab labels, and
 * keeps the labels' selected state and the current page in step both ways. Clicking a label moves
 * the pager, and swiping the pager updates the labels. initView finds the views that initData and
 * initEvent then use, so it has to run before them. Page 0 is tied to tv_wait_course and page 1 to
 * tv_learned_course throughout.
 */
package com.alrirel.xuetianxia_1v1.main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseFragment;
import com.alrirel.xuetianxia_1v1.main.view.EndedCourseFragment;
import com.alrirel.xuetianxia_1v1.main.view.ProgressingCourseFragment;

import java.util.ArrayList;

/**
 * 小班课课程界面
 */
public class SmallClassCourseFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout rl_root;
    private TextView tv_wait_course, tv_learned_course;
    private FragmentPagerAdapter mAdapter;
    private ViewPager vp;
    /**
     * The order of entries sets the page positions; the adapter's getItem and getCount read from
     * this list directly.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();


    @Override
    public int setFragmentLayout() {
        return R.layout.fragment_small_class_course;
    }

    @Override
    public void initView() {
        // Every view comes from rootView, so rootView must already be inflated when this runs.
        rl_root = (RelativeLayout) rootView.findViewById(R.id.rl_root);
        tv_wait_course = (TextView) rootView.findViewById(R.id.tv_wait_course);
        tv_learned_course = (TextView) rootView.findViewById(R.id.tv_learned_course);
        vp = (ViewPager) rootView.findViewById(R.id.vp);
    }

    @Override
    public void initData() {
        // The adapter is attached before setCurrentItem(0), so that position 0 exists when it is
        // selected.
        initViewPager();
        // Marks the first label as active to match page 0, which is shown first.
        tv_wait_course.setSelected(true);
        tv_learned_course.setSelected(false);

        vp.setCurrentItem(0);
    }

    @Override
    public void initEvent() {
        tv_wait_course.setOnClickListener(this);
        tv_learned_course.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each label id maps to a fixed page index; an id not listed here falls through without
        // any change.
        switch (v.getId()) {
            case R.id.tv_wait_course:
                tv_wait_course.setSelected(true);
                tv_learned_course.setSelected(false);
                vp.setCurrentItem(0);
                break;
            case R.id.tv_learned_course:
                tv_wait_course.setSelected(false);
                tv_learned_course.setSelected(true);
                vp.setCurrentItem(1);
                break;
        }
    }

    private void initViewPager() {
        // The add order fixes positions: 0 is the in-progress list and 1 is the ended list,
        // matching the label mapping in onClick.
        fragments.add(new ProgressingCourseFragment());//进行中的课程
        fragments.add(new EndedCourseFragment());//已结课的课程
        // The child fragment manager makes both pages belong to this fragment rather than to the
        // host activity.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {//适配器
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        // A limit of 2 covers both pages, so moving between them keeps both fragments alive
        // instead of recreating one.
        vp.setOffscreenPageLimit(2);
        vp.setAdapter(mAdapter);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Mirrors onClick so that a swipe updates the labels the same way a tap does.
                switch (i) {
                    case 0:
                        tv_wait_course.setSelected(true);
                        tv_learned_course.setSelected(false);
                        vp.setCurrentItem(0);
                        break;
                    case 1:
                        tv_wait_course.setSelected(false);
                        tv_learned_course.setSelected(true);
                        vp.setCurrentItem(1);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }
}
