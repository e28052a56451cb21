/*
 * Shows the header and two course-list tabs for one small class, identified by the "classId"
 * intent extra. initData asks SmallCourseDetailPresenterImp for the class detail, and the
 * presenter answers through the ISmallCourseDetailView callbacks. On success,
 * getSmallCourseDetailSuccess fills the name, description and teacher avatars from
 * getSmallClassInfo. The same classId goes in a Bundle to a waiting-course fragment and a
 * learned-course fragment; these page inside the ViewPager and request the same detail on their
 * own. The selected tab gets a custom enlarged, colored label, which is dropped again when the tab
 * loses selection.
 */
package com.alrirel.xuetianxia_1v1.menu.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.SmallCourseDetailBean;
import com.alrirel.xuetianxia_1v1.customview.CircleImageView;
import com.alrirel.xuetianxia_1v1.menu.presenter.SmallCourseDetailPresenterImp;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/*
 * 进行中的课程页面 小班课具体哪些课
 * */
public class ProgressingCourseDetailsActivity extends BaseActivity implements ISmallCourseDetailView {
    private RelativeLayout rl_top_root;

    private TextView tv_name, tv_status, tv_sub_title;
    private LinearLayout ll_teacher_container;
    private TabLayout tablayout;
    private ViewPager vp;
    /**
     * Tab titles by page index. Index 0 must match the waiting-course fragment and index 1 the
     * learned-course fragment built in initData, because getPageTitle reads this array with the
     * adapter position.
     */
    private String[] listTitles = {"待上课", "已上课"};
    /**
     * Filled once in initData. The pager adapter serves these instances directly, so its page
     * count is this list's size.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private FragmentPagerAdapter mAdapter;
    private SmallCourseDetailPresenterImp smallCourseDetailPresenterImp;

    private int classId;
    /**
     * Holds the part of the last successful detail response used here; it is null until
     * getSmallCourseDetailSuccess runs.
     */
    private SmallCourseDetailBean.SmallClassInfoBean smallClassInfoBean;

    @Override
    public void initView() {
        rl_top_root = (RelativeLayout) findViewById(R.id.rl_top_root);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);
        ll_teacher_container = (LinearLayout) findViewById(R.id.ll_teacher_container);

        tablayout = (TabLayout) findViewById(R.id.tablayout);
        vp = (ViewPager) findViewById(R.id.vp);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_progressing_course_details;
    }

    @Override
    public void initData() {
        initTitelBar("课程详情", getResources().getString(R.string.if_back));

        // This is -1 when the launching intent carries no "classId". The value is passed on
        // unchanged to the presenter and to both fragments.
        classId = getIntent().getIntExtra("classId", -1);


        smallCourseDetailPresenterImp = new SmallCourseDetailPresenterImp(this);

        // The result arrives later through getSmallCourseDetailSuccess or
        // getSmallCourseDetailFail; the tab setup below does not wait for it.
        smallCourseDetailPresenterImp.getSmallCourseDetail(classId);

        //初始化各个tab的fragment
        for (int i = 0; i < listTitles.length; i++) {
            if (i == 0) {
                ProgressingWaitingCourseFragment progressingWaitingCourseFragment = new ProgressingWaitingCourseFragment();

                Bundle bundle = new Bundle();
                bundle.putInt("classId", classId);

                progressingWaitingCourseFragment.setArguments(bundle);

                fragments.add(progressingWaitingCourseFragment);
            } else if (i == 1) {
                ProgressingLearnedCourseFragment progressingLearnedCourseFragment = new ProgressingLearnedCourseFragment();

                Bundle bundle = new Bundle();
                bundle.putInt("classId", classId);

                progressingLearnedCourseFragment.setArguments(bundle);

                fragments.add(progressingLearnedCourseFragment);
            }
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

        // Links tab selection to pager paging and takes the tab labels from getPageTitle.
        tablayout.setupWithViewPager(vp);
        tablayout.setTabsFromPagerAdapter(mAdapter);

        // A selected tab gets the custom label. An unselected tab's custom view is cleared, so it
        // falls back to its plain title text. Reselection changes nothing.
        tablayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setSelectStyle(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The listener reacts only to later selection changes, so the tab that is selected at
        // setup time is styled here by hand.
        setSelectStyle(tablayout.getTabAt(tablayout.getSelectedTabPosition()));

    }

    @Override
    public void initEvent() {

    }


    /**
     * 为选中的tab设置文字样式
     *
     * @param tab
     */
    private void setSelectStyle(TabLayout.Tab tab) {
        // Inflates a fresh TextView on each selection, in main_color1 at a size of 18 scaled
        // pixels. It copies the tab's own title, so the label text stays in step with listTitles.
        TextView text = (TextView) LayoutInflater.from(this).inflate(R.layout.my_1v1_tab_item, null);
        text.setTextColor(getResources().getColor(R.color.main_color1));
        text.setTextSize(18);
        text.setText(tab.getText());
        tab.setCustomView(text);
    }

    @Override
    public void getSmallCourseDetailSuccess(SmallCourseDetailBean smallCourseDetailBean) {
        // Only smallClassInfoBean is used from the response; the tab fragments read their own
        // lists from their own requests.
        smallClassInfoBean = smallCourseDetailBean.getSmallClassInfo();

        tv_name.setText(smallClassInfoBean.getName());
        tv_sub_title.setText(smallClassInfoBean.getDescribe());

        ArrayList<SmallCourseDetailBean.SmallClassInfoBean.TeacherBean> teacherBeans = smallClassInfoBean.getTeacher();
        int teacherSize = teacherBeans.size();

        // At most three teachers are shown: with five teachers, i runs 0, 1, 2 and then i < 3 ends
        // the loop. Each gets an avatar that Glide loads from the URL passed through
        // ImageUtils.verifyImgUrl. The name is the nickname, or "学小天" when the nickname is null or
        // empty.
        if (teacherSize > 0) {
            AppLog.i("老师有");
            for (int i = 0; i < teacherSize && i < 3; i++) {
                View headerView = LayoutInflater.from(ProgressingCourseDetailsActivity.this).inflate(R.layout.item_teacher_header, null);

                CircleImageView iv_teacher_header = (CircleImageView) headerView.findViewById(R.id.iv_teacher_header);
                Glide.with(ProgressingCourseDetailsActivity.this).load(ImageUtils.verifyImgUrl(this, teacherBeans.get(i).getGravatar())).into(iv_teacher_header);

                TextView tv_teacher_name = (TextView) headerView.findViewById(R.id.tv_teacher_name);

                if (TextUtils.isEmpty(teacherBeans.get(i).getNickname()) || "".equals(teacherBeans.get(i).getNickname())) {
                    tv_teacher_name.setText("学小天");
                } else {
                    tv_teacher_name.setText(teacherBeans.get(i).getNickname());
                }

                ll_teacher_container.addView(headerView);
            }

        } else {
            // With no teachers, one placeholder header is still added, using the bundled header
            // drawable and the default name "学小天".
            AppLog.i("老师无");

            View headerView = LayoutInflater.from(ProgressingCourseDetailsActivity.this).inflate(R.layout.item_teacher_header, null);

            CircleImageView iv_teacher_header = (CircleImageView) headerView.findViewById(R.id.iv_teacher_header);
            Glide.with(ProgressingCourseDetailsActivity.this).load(R.drawable.header).into(iv_teacher_header);

            TextView tv_teacher_name = (TextView) headerView.findViewById(R.id.tv_teacher_name);
            tv_teacher_name.setText("学小天");

            ll_teacher_container.addView(headerView);
        }

    }

    @Override
    public void getSmallCourseDetailFail(String info) {
        // The failure message goes to T.s, and the header keeps whatever it showed before.
        T.s(info);

    }
}
