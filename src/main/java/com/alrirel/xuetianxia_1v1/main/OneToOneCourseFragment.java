/*
 * Shows the 1对1 course area as three swipeable pages under three header labels, with one label
 * marked as current. The labels and the pager are kept in step from both sides: a tap on a label
 * moves the pager, and a page change, whether from a swipe or a tap, repaints the labels through
 * showTab.
 */
package com.alrirel.xuetianxia_1v1.main;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseFragment;
import com.alrirel.xuetianxia_1v1.main.view.LearnedCourseFragment;
import com.alrirel.xuetianxia_1v1.main.view.MyCourseFragment;
import com.alrirel.xuetianxia_1v1.main.view.WaitingCourseFragment;

/**
 * 1对1课程界面: page 0 待上课 (WaitingCourseFragment), page 1 已学 (LearnedCourseFragment), page 2 公开课
 * (MyCourseFragment, the open courses I have enrolled in). The pages load when shown, through
 * setUserVisibleHint, which this adapter still calls.
 */
public class OneToOneCourseFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_wait_course, tv_learned_course, tv_open_course;
    private ViewPager vp;

    @Override
    public int setFragmentLayout() {
        return R.layout.fragment_one_to_one_course;
    }

    @Override
    public void initView() {
        tv_wait_course = (TextView) rootView.findViewById(R.id.tv_wait_course);
        tv_learned_course = (TextView) rootView.findViewById(R.id.tv_learned_course);
        tv_open_course = (TextView) rootView.findViewById(R.id.tv_open_course);
        vp = (ViewPager) rootView.findViewById(R.id.vp);
    }

    @Override
    public void initData() {
        // The three pages are created once here, and the adapter returns them by index, so
        // getItem(1) always hands back the same LearnedCourseFragment.
        final Fragment[] pages = {new WaitingCourseFragment(), new LearnedCourseFragment(), new MyCourseFragment()};
        // With a limit of 3 and only 3 pages, every page stays alive once created instead of being
        // torn down as the user swipes away.
        vp.setOffscreenPageLimit(3);
        vp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        // Called once by hand because onPageSelected does not fire for the page shown first, which
        // would leave every label unmarked.
        showTab(0);
    }

    @Override
    public void initEvent() {
        tv_wait_course.setOnClickListener(this);
        tv_learned_course.setOnClickListener(this);
        tv_open_course.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped label to a page: tv_wait_course goes to 0, tv_learned_course to 1, and
        // any other id to 2, which covers tv_open_course, the only remaining label with this
        // listener.
        vp.setCurrentItem(v.getId() == R.id.tv_wait_course ? 0 : v.getId() == R.id.tv_learned_course ? 1 : 2);
    }

    /**
     * Exactly one label gets the selected state and the 0xFF2F7BFF text color; the other two get
     * 0xFF999999. For example, position 1 highlights only tv_learned_course.
     */
    private void showTab(int position) {
        tv_wait_course.setSelected(position == 0);
        tv_learned_course.setSelected(position == 1);
        tv_wait_course.setTextColor(position == 0 ? 0xFF2F7BFF : 0xFF999999);
        tv_learned_course.setTextColor(position == 1 ? 0xFF2F7BFF : 0xFF999999);
        tv_open_course.setSelected(position == 2);
        tv_open_course.setTextColor(position == 2 ? 0xFF2F7BFF : 0xFF999999);
    }
}
