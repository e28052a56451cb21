/*
 * Builds the course tab's pages from the user's login state and small-class data. Loading runs
 * through getAllData: a logged-out user goes straight to getMatchTeacherSuccess(null), while a
 * logged-in user first waits for the presenter's answer. getMatchTeacherSuccess and
 * getMatchTeacherFail both end in the same rebuild of the fragments list, the adapter and the page
 * listener. Login and logout arrive as TTEvent posts and run getAllData again. Header taps and
 * page swipes both lead to the same 22/16 text size and underline switch.
 */
package com.alrirel.xuetianxia_1v1.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseFragment;
import com.alrirel.xuetianxia_1v1.bean.SmallCourseBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.main.presenter.ProgressingPresenterImp;
import com.alrirel.xuetianxia_1v1.main.view.IProgressingView;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.NetWorkUtils;
import com.alrirel.xuetianxia_1v1.utils.T;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Course tab with two pages, 1对1 (index 0) and 小班课 (index 1). The selected header gets 22 text
 * size and its underline view; the other gets 16 and no underline.
 */
public class ReviewTab extends BaseFragment implements IProgressingView, View.OnClickListener {

    private LinearLayout ll_1v1, ll_small_class;
    private TextView tv_1v1, tv_small_class;
    private View view1, view2;
    private IconFont if_call_teacher;
    private ViewPager vp;
    /**
     * The page loop runs once per title, but the small-class page is only added when there is
     * data, so fragments can hold fewer entries than listTitles.
     */
    private String[] listTitles = new String[]{"1对1", "小班课"};
    /**
     * The adapter reads this list live. It is cleared and refilled on every rebuild, never
     * replaced.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Static, so it holds one value for every instance of this tab.
     */
    public static boolean isSmallClass = false;//是否是小班课
    private FragmentPagerAdapter mAdapter;
    private ProgressingPresenterImp progressingPresenterImp;
    private View view_statusbar;

    @Override
    public int setFragmentLayout() {
        return R.layout.tab_review;
    }

    @Override
    public void initView() {
        view_statusbar = rootView.findViewById(R.id.view_statusbar);
        if_call_teacher = (IconFont) rootView.findViewById(R.id.if_call_teacher);
        ll_1v1 = (LinearLayout) rootView.findViewById(R.id.ll_1v1);
        tv_1v1 = (TextView) rootView.findViewById(R.id.tv_1v1);
        view1 = rootView.findViewById(R.id.view1);
        ll_small_class = (LinearLayout) rootView.findViewById(R.id.ll_small_class);
        tv_small_class = (TextView) rootView.findViewById(R.id.tv_small_class);
        view2 = rootView.findViewById(R.id.view2);
        vp = (ViewPager) rootView.findViewById(R.id.vp);

        // The height comes from DeviceUtils.getStatusBarHeight so content starts below the status
        // bar. These params assume view_statusbar sits inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.getStatusBarHeight(context));
        view_statusbar.setLayoutParams(layoutParams);
    }

    @Override
    public void initData() {
        //view加载成功注册eventbus
        EventBus.getDefault().register(this);
        // The presenter must exist before getAllData, which uses it on the logged-in path.
        // EventBus is registered at this point, so login events are only received once the views
        // exist.
        progressingPresenterImp = new ProgressingPresenterImp(this);
        getAllData();
    }

    /**
     * 获取所有的数据
     */
    private void getAllData() {
        // When not logged in, no request is sent. The 小班课 header is hidden and only the 1对1 page
        // is built.
        if (!isLogin()) {//没有登录不用请求小班课数据，就更新界面
            ll_small_class.setVisibility(View.GONE);
            getMatchTeacherSuccess(null);
        } else {
            //获取小班课的进行中和回放信息
            progressingPresenterImp.getMatchTeacherClassRoom();
        }
    }

    @Override
    public void initEvent() {
        ll_1v1.setOnClickListener(this);
        ll_small_class.setOnClickListener(this);
        if_call_teacher.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.if_call_teacher:
                // The network is checked before the host is cast to MainActivity. That cast
                // assumes this tab is always hosted by MainActivity.
                if (NetWorkUtils.checkNetConnected(getActivity())) {
                    ((MainActivity) getActivity()).isShowQrDialog();
                } else {
                    T.s("请先检查网络！");
                }
                break;
            case R.id.ll_1v1:
                tv_1v1.setTextSize(22);
                tv_small_class.setTextSize(16);
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
                vp.setCurrentItem(0);
                break;
            case R.id.ll_small_class:
                tv_small_class.setTextSize(22);
                tv_1v1.setTextSize(16);
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
                vp.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void getMatchTeacherSuccess(SmallCourseBean smallCourseBean) {
        // The loading dialog is hidden on every path, including the logged-out one, which calls
        // this method directly with null.
        hideLoadingDialog();
        fragments.clear(); // a login or logout builds the pages again
        for (int i = 0; i < listTitles.length; i++) {
            if (i == 0) {//1v1
                AppLog.i("tab1=" + listTitles.length);
                OneToOneCourseFragment oneToOneCourseFragment = new OneToOneCourseFragment();
                fragments.add(oneToOneCourseFragment);
            } else {//小班课
                // A null bean means the user is logged out or the request failed. In either case
                // only the 1对1 page is built.
                if (smallCourseBean == null) {
                    AppLog.i("tab2=" + listTitles.length);
                } else {
                    SmallClassCourseFragment smallClassCourseFragment = new SmallClassCourseFragment();
                    // The small-class page is added when either list has entries. For example,
                    // with 0 ready and 2 over courses the page is added and the header shows; with
                    // both lists empty only page 0 remains.
                    if (smallCourseBean.getReady().size() != 0 || smallCourseBean.getOver().size() != 0) {
                        AppLog.i("tab3=" + listTitles.length);
                        fragments.add(smallClassCourseFragment);
                    } else fragments.remove(smallClassCourseFragment);
                }
            }
        }
        // The header follows the page count: 2 pages show it, 1 page hides it.
        ll_small_class.setVisibility(fragments.size() > 1 ? View.VISIBLE : View.GONE);
        // The adapter reads fragments live. With only one page the count is 1, and
        // setCurrentItem(1) from the header is clamped to page 0.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {//适配器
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
        // Each rebuild installs a fresh adapter on the child fragment manager, so the pager picks
        // up a changed page count.
        vp.setAdapter(mAdapter);
        // Clearing first keeps repeated rebuilds from stacking listeners, which would each call
        // setSelectFragment for every page change.
        vp.clearOnPageChangeListeners();
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // A swipe updates the header's text size and underline to match the page now
                // shown.
                setSelectFragment(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void getMatchTeacherFail(String errorInfo) {
        AppLog.i("[Fail]小班课进行中活已结课的课程列表获取失败");
        // A failed request is handled exactly like having no small-class data: only the 1对1 page
        // is built.
        getMatchTeacherSuccess(null);
    }

    /**
     * 选择fragment
     *
     * @param position 页面下标，0为1对1，1为小班课
     */
    public void setSelectFragment(int position) {
        // Positions other than 0 and 1 leave the header unchanged.
        switch (position) {
            case 0:
                tv_1v1.setTextSize(22);
                tv_small_class.setTextSize(16);
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
                vp.setCurrentItem(0);
                break;
            case 1:
                tv_small_class.setTextSize(22);
                tv_1v1.setTextSize(16);
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
                vp.setCurrentItem(1);
                break;
        }
    }

    /**
     * EventBus calls this for each posted TTEvent. Only the messages "login" and "unlogin" rebuild
     * the pages, and because the rebuild touches views, such events need to be posted on the main
     * thread.
     */
    @Subscribe//订阅
    public void fillData(TTEvent event) {
        AppLog.i("---------我的课程获取到--------------" + event.getMessage());
        if ("login".equals(event.getMessage())) {
            AppLog.i("---------我的课程登录-------");
            getAllData();
        }
        if ("unlogin".equals(event.getMessage())) {
            AppLog.i("---------我的课程退出登录-------");
            getAllData();
        }
    }

}
