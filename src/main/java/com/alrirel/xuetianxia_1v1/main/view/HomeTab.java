/*
 * Fragment for the app's home tab: it fills a long scrolling page of sections (banner, free-trial
 * card, waiting lessons, coupons, activity images, teachers, master and recorded courses, case
 * videos, about-us video) from many separate server requests. initView binds and sizes the views,
 * and initData creates HomePresenterImp and calls getAllData, so initView has to run first.
 * getAllData fires the presenter requests, and the presenter answers through the IHomeView
 * success/fail callbacks here. Each callback shows or hides its own section and often hands its
 * list to addDataToConatiner, which inflates one card per item by a numeric type code.
 * Pull-to-refresh, the error screen's retry entry and several EventBus messages all lead back into
 * getAllData.
 */
package com.alrirel.xuetianxia_1v1.main.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.adapter.GradeImageAdapter;
import com.alrirel.xuetianxia_1v1.agora.view.NewClassRoomActivity;
import com.alrirel.xuetianxia_1v1.agora.view.SmallNewClassRoomActivity;
import com.alrirel.xuetianxia_1v1.base.BaseFragment;
import com.alrirel.xuetianxia_1v1.bean.ADBean;
import com.alrirel.xuetianxia_1v1.bean.Coupon;
import com.alrirel.xuetianxia_1v1.bean.CourseCommitBean;
import com.alrirel.xuetianxia_1v1.bean.HomeCourseBean;
import com.alrirel.xuetianxia_1v1.bean.HomeImageBean;
import com.alrirel.xuetianxia_1v1.bean.HomeImageBean.HomeVideoBean;
import com.alrirel.xuetianxia_1v1.bean.HomeImageBean.ImageBean;
import com.alrirel.xuetianxia_1v1.bean.MatchClassRoomBean;
import com.alrirel.xuetianxia_1v1.bean.MatchSmallClassRoomBean;
import com.alrirel.xuetianxia_1v1.bean.PaymentBean;
import com.alrirel.xuetianxia_1v1.bean.ReceiveCouponBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.bean.TeacherShowBean;
import com.alrirel.xuetianxia_1v1.course.presenter.SelectCourseInfoPImp;
import com.alrirel.xuetianxia_1v1.course.view.SelecetCourseInfoActivity;
import com.alrirel.xuetianxia_1v1.customview.CircleImageView;
import com.alrirel.xuetianxia_1v1.customview.GlideRoundTransform;
import com.alrirel.xuetianxia_1v1.customview.HomeIndicatorView;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.customview.MyScrollView;
import com.alrirel.xuetianxia_1v1.customview.PointLine;
import com.alrirel.xuetianxia_1v1.customview.RelativeLayoutCorner;
import com.alrirel.xuetianxia_1v1.customview.SpaceItemDecoration;
import com.alrirel.xuetianxia_1v1.customview.TextSwitcherAnimation;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.http.custom.CustomObserver;
import com.alrirel.xuetianxia_1v1.http.exception.ExceptionEnginer;
import com.alrirel.xuetianxia_1v1.main.MainActivity;
import com.alrirel.xuetianxia_1v1.main.MainApplication;
import com.alrirel.xuetianxia_1v1.main.presenter.HomePresenterImp;
import com.alrirel.xuetianxia_1v1.menu.view.CourseInfoDetailActivity;
import com.alrirel.xuetianxia_1v1.menu.view.ProgressingCourseDetailsActivity;
import com.alrirel.xuetianxia_1v1.pay.view.PaySuccessActivity;
import com.alrirel.xuetianxia_1v1.recordcourse.v.RecordCourseDetailActivity;
import com.alrirel.xuetianxia_1v1.uimatch.ViewMacthUtils;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.AppUtils;
import com.alrirel.xuetianxia_1v1.utils.CalendarUtils;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.alrirel.xuetianxia_1v1.utils.MathematicsUtils;
import com.alrirel.xuetianxia_1v1.utils.NetWorkUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.PermissionsUtils;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.SmsSession;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.alrirel.xuetianxia_1v1.web.HtmlActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.to.aboomy.banner.Banner;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's IHomeView, so every section's result arrives through one of the callback
 * methods below. It also implements ExceptionEnginer.ErrorEntryInterface, so the "retry" entry on
 * the network-error screen built in getAllData calls onEntryClickListener on this fragment.
 */
public class HomeTab extends BaseFragment implements IHomeView, ExceptionEnginer.ErrorEntryInterface {
    private SmartRefreshLayout refreshLayout;
    private MyScrollView scrollView;
    private View view_statusbar;

    private CircleImageView tv_logo;
    private TextView tv_title;
    private IconFont if_call_teacher;
    private Banner banner;
    private HomeIndicatorView indicator;
    private LinearLayout ll_experience_course;
    private LinearLayout ll_experience_course_root;
    private TextView tv_experience_course_title, tv_experience_course_content, bt_experience_course;
    private TextView tv_tep1, tv_tep2, tv_tep3, tv_tep4;

    private IconFont if_title_course;
    private LinearLayout ll_step_root;
    private LinearLayout ll_match_teacher_container;
    private LinearLayout ll_no_teacher_container;
    private LinearLayout ll_small_match_teacher_container;

    private LinearLayout ll_coupon_root;
    private IconFont if_coupon_title;
    private ImageView iv_bg_coupon;
    private RelativeLayout rl_coupon;
    private LinearLayout ll_coupon_container_scroll;
    private LinearLayout ll_coupon_container_no_scroll;
    private HorizontalScrollView horizontalScrollView;
    private IconFont if_title_activities;
    private RelativeLayout rl_activities_container;

    /**
     * 大师课
     */
    private IconFont if_master_course_title;
    private LinearLayout ll_master_course_container;
    private LinearLayout ll_master_course_root;

    private IconFont if_free_course_title;
    private RelativeLayout rl_free_course_title;
    private TextView tv_free_course_more;
    private LinearLayout ll_free_course_container;
    private LinearLayout ll_free_course_root;

    private RelativeLayout rl_course_case_title;
    private IconFont if_course_case_title;
    private TextView tv_course_case_more;
    private LinearLayout ll_course_case_container;
    private LinearLayout ll_course_case_root;

    private LinearLayout ll_teacher_root;
    private IconFont if_title_teacher;
    private RelativeLayout rl_pop;
    private ImageView iv_teacher_ad;
    private LinearLayout ll_advice_teacher_container;

    private LinearLayout ll_xtx_root;
    private IconFont if_title_xtx;
    private JzvdStd jzvideo;

    private TextView tv_1;
    private ImageView iv_saying;
    private ImageView iv_bottom_logo;

    private TextView tv_get;
    /**
     * Image URLs for the banner, kept index-aligned with bannerList: addContentToBanner clears and
     * refills both together, and ImageHolderCreator looks up page i in both lists, so neither may
     * be changed on its own.
     */
    private List<String> imgesUrl = new ArrayList<>();
    /**
     * Reassigned each time ImageHolderCreator builds a banner page, so it only ever points at the
     * most recently created page image.
     */
    ImageView imageView;
    private HomePresenterImp homePresenterImp;
    private ImageView iv_course_process1;
    private ImageView iv_1v1_about1;

    /**
     * Shared by buildFirstMatchTeacherStyle and buildFirstSmallMatchTeacherStyle, and each
     * overwrites it with the countdown view of the card it just inflated. After a load it refers
     * to whichever of those two cards was built last.
     */
    private CountdownView cdv_time;
    private RelativeLayout rl_header;
    /**
     * Banner entries behind the pages; the page click handler reads need_login and the target from
     * here by page index.
     */
    private ArrayList<ADBean> bannerList = new ArrayList<>();
    private SelectCourseInfoPImp iCommonOrderPresentermpl;

    private IconFont if_order_class_title;
    private LinearLayout ll_order_class_title;
    private TextView tv_slogan;
    private RelativeLayout rl_rv;
    private GradeImageAdapter gradeImageAdapter;
    private RecyclerView rv_grade;

    /**
     * Starting list handed to GradeImageAdapter in initData; getCategoryCourseSuccess later gives
     * the adapter a new list through setNewData.
     */
    private ArrayList<HomeCourseBean.CategoryBean> CategoryBeanList = new ArrayList<>();
    private RelativeLayout rl_type1;
    private RelativeLayout rl_type2;
    private RelativeLayoutCorner rlc;

    /**
     * Only stopped in onPause, and only when it is non-null.
     */
    private TextSwitcherAnimation textSwitcherAnimation;

    private String imei;
    /**
     * Set by showPopupMenu and dismissed from the permission callbacks in checkPermission. In
     * getAllData, showPopupMenu is called just before checkPermission so that the window exists
     * when those callbacks run.
     */
    private PopupWindow popupWindow;


    /**
     * Request code for RecordCourseDetailActivity; onActivityResult only reads lastSectionId back
     * when the result carries this code.
     */
    public static final int LAST_SECTION_ID_REQUEST_CODE = 1001;
    /**
     * Sent to RecordCourseDetailActivity with each recorded-course click and replaced by the
     * "lastSectionId" extra of an OK result. It is 0 until the first result comes back, and -1
     * when that result lacks the extra.
     */
    private int lastSectionId;

    /**
     * Page number for the recommended-teacher request; starts at 1 and goes up by one on each
     * "change batch" click. getAllData passes its current value and does not reset it, so a
     * refresh asks for the page reached last.
     */
    private int teacherPage = 1;
    /**
     * Trial-course state from ExperiencedCourseStateSuccess; it stays 0 until that callback runs.
     * The tv_get click treats any value above 1 as "needs payment".
     */
    private int state;
    private ImageView tv_tip2;
    private ImageView iv_image;
    private String oaid;

    /**
     * Binds every field from rootView and applies ViewMacthUtils sizing once. Cards inflated later
     * get their own ViewMacthUtils calls inside the builder methods, because this pass only covers
     * views in the fragment layout.
     */
    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        scrollView = (MyScrollView) rootView.findViewById(R.id.scrollView);
        view_statusbar = rootView.findViewById(R.id.view_statusbar);
        rl_header = rootView.findViewById(R.id.rl_header);
        tv_logo = rootView.findViewById(R.id.tv_logo);
        tv_title = rootView.findViewById(R.id.tv_title);
        if_call_teacher = rootView.findViewById(R.id.if_call_teacher);
        banner = rootView.findViewById(R.id.banner);
        indicator = rootView.findViewById(R.id.indicator);
        ll_experience_course_root = rootView.findViewById(R.id.ll_experience_course_root);
        if_experience_course_title = rootView.findViewById(R.id.if_experience_course_title);
        ll_experience_course = rootView.findViewById(R.id.ll_experience_course);
        tv_experience_course_title = rootView.findViewById(R.id.tv_experience_course_title);
        tv_experience_course_content = rootView.findViewById(R.id.tv_experience_course_content);
        bt_experience_course = rootView.findViewById(R.id.bt_experience_course);
        ll_step_root = rootView.findViewById(R.id.ll_step_root);
        tv_tep1 = rootView.findViewById(R.id.tv_tep1);
        tv_tep2 = rootView.findViewById(R.id.tv_tep2);
        tv_tep3 = rootView.findViewById(R.id.tv_tep3);
        tv_tep4 = rootView.findViewById(R.id.tv_tep4);
        ll_about_root1 = rootView.findViewById(R.id.ll_about_root1);
        iv_course_process1 = rootView.findViewById(R.id.iv_course_process1);
        iv_1v1_about1 = rootView.findViewById(R.id.iv_1v1_about1);
        ll_order_class_title = rootView.findViewById(R.id.ll_order_class_title);
        if_order_class_title = rootView.findViewById(R.id.if_order_class_title);
        tv_slogan = rootView.findViewById(R.id.tv_slogan);
        rl_rv = rootView.findViewById(R.id.rl_rv);
        rv_grade = rootView.findViewById(R.id.rv_grade);
        if_title_course = rootView.findViewById(R.id.if_title_course);
        ll_match_teacher_container = rootView.findViewById(R.id.ll_match_teacher_container);
        ll_no_teacher_container = rootView.findViewById(R.id.ll_no_teacher_container);
        ll_small_match_teacher_container = rootView.findViewById(R.id.ll_small_match_teacher_container);
        ll_coupon_root = rootView.findViewById(R.id.ll_coupon_root);
        if_coupon_title = rootView.findViewById(R.id.if_coupon_title);
        iv_bg_coupon = rootView.findViewById(R.id.iv_bg_coupon);
        rl_coupon = rootView.findViewById(R.id.rl_coupon);
        ll_coupon_container_no_scroll = rootView.findViewById(R.id.ll_coupon_container_no_scroll);
        horizontalScrollView = rootView.findViewById(R.id.horizontalScrollView);
        ll_coupon_container_scroll = rootView.findViewById(R.id.ll_coupon_container_scroll);
        if_title_activities = rootView.findViewById(R.id.if_title_activities);
        rl_activities_container = rootView.findViewById(R.id.rl_activities_container);
        ll_master_course_root = rootView.findViewById(R.id.ll_master_course_root);
        if_master_course_title = rootView.findViewById(R.id.if_master_course_title);
        ll_master_course_container = rootView.findViewById(R.id.ll_master_course_container);
        ll_free_course_root = rootView.findViewById(R.id.ll_free_course_root);
        rl_free_course_title = rootView.findViewById(R.id.rl_free_course_title);
        if_free_course_title = rootView.findViewById(R.id.if_free_course_title);
        tv_free_course_more = rootView.findViewById(R.id.tv_free_course_more);
        ll_free_course_container = rootView.findViewById(R.id.ll_free_course_container);
        ll_course_case_root = rootView.findViewById(R.id.ll_course_case_root);
        rl_course_case_title = rootView.findViewById(R.id.rl_course_case_title);
        if_course_case_title = rootView.findViewById(R.id.if_course_case_title);
        tv_course_case_more = rootView.findViewById(R.id.tv_course_case_more);
        ll_course_case_container = rootView.findViewById(R.id.ll_course_case_container);
        ll_teacher_root = rootView.findViewById(R.id.ll_teacher_root);
        if_title_teacher = rootView.findViewById(R.id.if_title_teacher);
        iv_teacher_ad = rootView.findViewById(R.id.iv_teacher_ad);
        ll_advice_teacher_container = rootView.findViewById(R.id.ll_advice_teacher_container);
        ll_xtx_root = rootView.findViewById(R.id.ll_xtx_root);
        rlc = rootView.findViewById(R.id.rlc);
        if_title_xtx = rootView.findViewById(R.id.if_title_xtx);
        jzvideo = rootView.findViewById(R.id.jzvideo);
        tv_1 = rootView.findViewById(R.id.tv_1);
        iv_saying = rootView.findViewById(R.id.iv_saying);
        iv_bottom_logo = rootView.findViewById(R.id.iv_bottom_logo);
        rl_pop = rootView.findViewById(R.id.rl_pop);
        tv_get = rootView.findViewById(R.id.tv_get);
        rl_type1 = rootView.findViewById(R.id.rl_type1);
        rl_type2 = rootView.findViewById(R.id.rl_type2);
        tv_tip2 = rootView.findViewById(R.id.tv_tip2);
        iv_image = rootView.findViewById(R.id.iv_image);

        //设置轮播图
        ViewMacthUtils.setViewLinearLayout(banner, -1, 220, 20, 30, 0, 30);


        ViewMacthUtils.setViewLinearLayout(if_experience_course_title, -1, -2, 40, 0, 0, 25);

        ViewMacthUtils.setViewLinearLayout(ll_experience_course, 690, 362, 30, 30, 0, 30);

        ViewMacthUtils.setViewLinearLayout(ll_about_root1, -1, -2, 40, 30, 0, 30);

        ViewMacthUtils.setViewLinearLayout(iv_course_process1, 320, 130, 0, 23, 0, 0);
        ViewMacthUtils.setViewLinearLayout(iv_1v1_about1, 320, 130, 0, 0, 0, 23);

        ViewMacthUtils.setViewLinearLayout(ll_order_class_title, -1, -2, 40, 0, 0, 25);
        ViewMacthUtils.setViewLinearLayout(rl_rv, -1, -2, 20, 30, 0, 30);
        ViewMacthUtils.setViewRelativeLayout(rv_grade, -1, -2, 20, 0, 0, 30);

        ViewMacthUtils.setViewLinearLayout(if_coupon_title, -1, -2, 40, 0, 0, 25);

        ViewMacthUtils.setViewLinearLayout(rl_coupon, -1, 381, 30, 0, 0, 0);
        ViewMacthUtils.setViewRelativeLayout(iv_bg_coupon, -1, 381, 0, 30, 0, 30);
        ViewMacthUtils.setViewRelativeLayout(ll_coupon_container_no_scroll, -1, 381, 0, 73, 0, 69);
        ViewMacthUtils.setViewRelativeLayout(horizontalScrollView, -1, 381, 0, 30, 0, 30);

        ViewMacthUtils.setViewLinearLayout(if_title_activities, -1, -2, 40, 0, 0, 25);
        ViewMacthUtils.setViewLinearLayout(rl_activities_container, -1, -2, 30, 30, 0, 30);

        ViewMacthUtils.setViewLinearLayout(rl_free_course_title, -1, -2, 40, 25, 0, 25);
        ViewMacthUtils.setViewLinearLayout(ll_free_course_container, -1, -2, 30, 30, 0, 30);

        ViewMacthUtils.setViewLinearLayout(rl_course_case_title, -1, -2, 20, 25, 0, 25);

        ViewMacthUtils.setViewLinearLayout(ll_course_case_container, -1, -2, 30, 30, 0, 30);

        ViewMacthUtils.setViewLinearLayout(ll_teacher_root, -1, -2, 20, 0, 30, 0);

        ViewMacthUtils.setViewLinearLayout(if_title_teacher, -2, -2, 0, 0, 0, 25);
        ViewMacthUtils.setViewLinearLayout(iv_teacher_ad, 690, 106, 30, 0, 0, 30);

        ViewMacthUtils.setViewLinearLayout(if_title_course, -1, -2, 40, 0, 0, 25);


        ViewMacthUtils.setViewLinearLayout(ll_master_course_root, -1, -2, 40, 0, 0, 0);
        ViewMacthUtils.setViewLinearLayout(if_master_course_title, -1, -2, 0, 0, 0, 25);
        ViewMacthUtils.setViewLinearLayout(ll_master_course_container, -1, -2, 30, 30, 0, 30);

        ViewMacthUtils.setViewLinearLayout(ll_xtx_root, -1, -2, 30, 0, 30, 0);
        ViewMacthUtils.setViewLinearLayout(if_title_xtx, -2, -2, 0, 0, 0, 25);

        ViewMacthUtils.setViewLinearLayout(rlc, -1, -2, 30, 30, 0, 30);
        ViewMacthUtils.setViewRelativeLayout(jzvideo, -1, 373, 0, 0, 0, 0);

        // Text sizes go through ViewMacthUtils.matchTextSize rather than fixed XML values, the
        // same way every text size on this page is set.
        ViewMacthUtils.matchTextSize(tv_1, 28);
        ViewMacthUtils.setViewLinearLayout(iv_saying, -1, 285, 30, 30, 0, 30);
        ViewMacthUtils.setViewLinearLayout(iv_bottom_logo, 211, 131, 0, 269, 20, 269);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Paired with unregister in onDestroy. EventBus refuses to register the same subscriber
        // twice, so initData must run only once per fragment instance.
        EventBus.getDefault().register(this);
        // Sets the spacer view's height to the device's status bar height, so the header starts
        // below the status bar.
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.getStatusBarHeight(context));
        view_statusbar.setLayoutParams(ll);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));

        // Four-column grid for the course categories. The adapter gets CategoryBeanList, and the
        // click listener added in initEvent reads the items back with adapter.getItem.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        rv_grade.addItemDecoration(new SpaceItemDecoration(0, 40, 4));
        rv_grade.setLayoutManager(gridLayoutManager);
        gradeImageAdapter = new GradeImageAdapter(context, CategoryBeanList);
        rv_grade.setAdapter(gradeImageAdapter);

        // The presenter is created before getAllData because getAllData calls it straight away,
        // and every presenter result comes back to this fragment as the IHomeView argument.
        homePresenterImp = new HomePresenterImp(this);
        getAllData();
    }


    private LinearLayout ll_about_root1;

    /**
     * Reloads every home section. If there is no network it shows the error screen over
     * refreshLayout, with "重试" leading back here through onEntryClickListener, but it still goes
     * on to issue all the requests below. Sections tied to the user are requested only when logged
     * in; when logged out they are cleared here instead.
     */
    private void getAllData() {
        if (!NetWorkUtils.checkNetConnected(MainApplication.getInstance())) {
            ExceptionEnginer.builder().setTitleContent("网络异常").setMessageContent("请检查网络连接，稍候重试！").setEntryContent("重试", this).showErrorUI(refreshLayout);
        }
        homePresenterImp.getHomeCourse();
        // Header avatar and nickname come from Session. A default avatar address is used when no
        // "gravatar" value is stored, and ImageUtils.verifyHeaderImageUrl adjusts the URL before
        // Glide loads it. onResume repeats this same block.
        if (isLogin()) {
            String imageUrl = Session.getString("gravatar", "https://images.edu-app.example/default_gravatar.png");
            imageUrl = ImageUtils.verifyHeaderImageUrl(context, imageUrl);
            AppLog.i("头像url=" + imageUrl);
            Glide.with(getContext()).load(imageUrl).into(tv_logo);
            tv_title.setText(Session.getString("nickname"));
        } else {
            Glide.with(getContext()).load(R.drawable.header).into(tv_logo);
            tv_title.setText("请登录");
        }
        homePresenterImp.getHomeImage();
        homePresenterImp.getCoupon();
        homePresenterImp.getBanner(1, 1);
        homePresenterImp.getRecommendTeacher(teacherPage);
        if (isLogin()) {
            homePresenterImp.getWaitingCourse();
            homePresenterImp.getSmallWaitingCourse();
            // The "isShowImeiPermission" flag defaults to true, and checkPermission sets it to
            // false as its first step. So the explanation popup and the phone-state permission
            // request appear on the first logged-in load only, whatever the user then chooses.
            if (SmsSession.getBoolean("isShowImeiPermission", true)) {
                showPopupMenu();
                checkPermission();
            }
        } else {
            // Logged out: the waiting-lesson containers are emptied and their shared title hidden,
            // so cards from an earlier session do not stay visible after logout.
            recentlyAllCourseNum(0);
            ll_match_teacher_container.removeAllViews();
            ll_no_teacher_container.removeAllViews();
            ll_small_match_teacher_container.removeAllViews();
            if_title_course.setVisibility(View.GONE);
        }
        // Ends the pull-to-refresh spinner as soon as the requests have been issued; it does not
        // wait for any callback to arrive.
        refreshLayout.finishRefresh();
    }

    @Override
    public int setFragmentLayout() {
        return R.layout.tab_home;
    }

    /**
     * Attaches all static click and scroll listeners. It uses views bound in initView and, in the
     * grid and tv_get handlers, state that later callbacks fill in.
     */
    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getAllData();
            }
        });

        //客服工单
        if_call_teacher.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(getActivity(), "customer_service", "home_header");
                if (NetWorkUtils.checkNetConnected(context)) {
                    ((MainActivity) getActivity()).isShowQrDialog();
                } else {
                    com.alrirel.xuetianxia_1v1.utils.T.s("请先检查网络！");
                }
            }
        });
        //头像登录
        tv_logo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (!isLogin()) {
                    MobclickAgent.onEvent(getActivity(), "login", "home_header");
                    ActivityStartUtils.toLogin(context);
                }
            }
        });
        tv_title.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (!isLogin()) {
                    MobclickAgent.onEvent(getActivity(), "login", "home_header");
                    ActivityStartUtils.toLogin(context);
                }
            }
        });

        // Values for the collapsing header: the logo shrinks from 42dp to 31dp over the first 90dp
        // of scrolling. oldMarginStart is read once from the XML layout params so that each new
        // LayoutParams built below keeps the same left margin.
        final float distance = DeviceUtils.dip2px(context, 90);
        final float maxSize = DeviceUtils.dip2px(context, 42);
        final float minSize = DeviceUtils.dip2px(context, 31);
        RelativeLayout.LayoutParams oldParam = (RelativeLayout.LayoutParams) tv_logo.getLayoutParams();
        final int oldMarginStart = oldParam.getMarginStart();
        // per goes from 1 at the top to 0 at the 90dp mark: per = (distance - t) / distance. For
        // example, at density 2, distance is 180px; at t = 36, per is 0.8, so the logo is 42dp ×
        // 0.8 = 33.6dp and the title is (int)(22 × 0.8) = 17sp, which is skipped because 0.8 is
        // below the title threshold.
        scrollView.setOnScrollChanged(new MyScrollView.OnScrollChanged() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                if (t < distance) {
                    float per = (distance - t) / distance;
                    // The downward and upward branches do the same resizing. When oldt equals t,
                    // neither branch runs and nothing changes.
                    if (oldt < t) {//向下
                        // 0.738… is 31/42, the ratio at which maxSize × per equals minSize.
                        // Resizing stops there, so the logo never shrinks below the 31dp used once
                        // the scroll passes the distance.
                        if (per > 0.7380952380952381) {//31dp
                            // A new RelativeLayout.LayoutParams carries only the size and left
                            // margin; layout rules from the XML for tv_logo are not copied onto
                            // it.
                            RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams((int) (maxSize * per), (int) (maxSize * per));
                            ll.leftMargin = oldMarginStart;
                            tv_logo.setLayoutParams(ll);
                        }
                        // 0.818… is 18/22: above it, 22 × per stays above the 18sp set once fully
                        // scrolled. For example, per 0.9 gives (int)19.8 = 19sp. setTextSize takes
                        // sp, and the int cast truncates.
                        if (per > 0.8181818181818182) {
                            RelativeLayout.LayoutParams lll = (RelativeLayout.LayoutParams) tv_title.getLayoutParams();
                            lll.addRule(RelativeLayout.CENTER_VERTICAL);
                            tv_title.setTextSize(((int)(22*per)));
                            tv_title.setLayoutParams(lll);
                        }
                    }
                    if (oldt > t) {//向上
                        if (per > 0.7380952380952381) {
                            RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams((int) (maxSize * per), (int) (maxSize * per));
                            ll.leftMargin = oldMarginStart;
                            tv_logo.setLayoutParams(ll);
                        }
                        if (per > 0.8181818181818182) {
                            tv_title.setTextSize((int) (22 * per));
                            RelativeLayout.LayoutParams lll = (RelativeLayout.LayoutParams) tv_title.getLayoutParams();
                            lll.addRule(RelativeLayout.CENTER_VERTICAL);
                            tv_title.setTextSize((int) (22 * per));
                            tv_title.setLayoutParams(lll);
                        }
                    }
                } else {
                    RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams((int) minSize, (int) minSize);
                    ll.leftMargin = oldMarginStart;
                    tv_logo.setLayoutParams(ll);
                    RelativeLayout.LayoutParams lll = (RelativeLayout.LayoutParams) tv_title.getLayoutParams();
                    lll.addRule(RelativeLayout.CENTER_VERTICAL);
                    tv_title.setTextSize(18);
                    tv_title.setLayoutParams(lll);
                }
            }
        });

        // Grid item click. It checks the raw Session "is_login" flag rather than isLogin().
        // Category type 5 restarts MainActivity with flag 1 and finishes the current activity; any
        // other type opens course selection for that grade, and the price mode comes from
        // "is_experienced".
        rv_grade.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomeCourseBean.CategoryBean categoryBean = (HomeCourseBean.CategoryBean) adapter.getItem(position);
                if (Session.getBoolean("is_login")) {
                   if(5 == categoryBean.getType()){
                       Intent intent = new Intent(context,MainActivity.class);
                       intent.putExtra("flag", 1);
                       MainActivity.isLearnMaterials = false;
                       context.startActivity(intent);
                       getActivity().finish();
                   }else {
                       Intent intent = new Intent(context, SelecetCourseInfoActivity.class);
                       // An "is_experienced" value of 1 means the user has already had a trial, so
                       // the selection screen is told payment is needed; any other value,
                       // including the default 0, lets it take the free path.
                       if (Session.getInt("is_experienced", 0) == 1) {//体验过
                           intent.putExtra("isNeedPay", true);
                       } else {
                           intent.putExtra("isNeedPay", false);
                       }
                       intent.putExtra("selectedGradeId", categoryBean.getId());
                       intent.putExtra("selectedGradeName", categoryBean.getName());
                       context.startActivity(intent);
                   }
                } else {
                    ActivityStartUtils.toLogin(context);
                }
            }
        });


        // Sign-up button. It reads the state field, so before ExperiencedCourseStateSuccess has
        // run, state is 0 and the free path is taken. States 2 and above ask for payment.
        tv_get.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isLogin()) {
                    Intent intent = new Intent();
                    if (state > 1) {
                        intent.putExtra("isNeedPay", true);
                        MobclickAgent.onEvent(getActivity(), "button", "home_order");
                    } else {
                        intent.putExtra("isNeedPay", false);
                        MobclickAgent.onEvent(getActivity(), "free_order");
                    }
                    intent.setClass(getActivity(), SelecetCourseInfoActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is added here and at the other course-selection
                    // starts below.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                } else {
                    MobclickAgent.onEvent(getActivity(), "login", "home_order");
                    ActivityStartUtils.toLogin(getActivity());
                }
            }
        });
    }

    @Override
    public void showOrderCourseImage() {

    }

    @Override
    public void hideOrderCourseImage() {

    }

    /**
     * Posts a trial-lesson order with the fixed arguments (0, 0, 1) on an IO thread and handles
     * the reply on the main thread. It is called from the examine-mode trial button when state is
     * 1.
     */
    public void postCommitCourse() {
        RequestObsservableApi requestServerApi = RetrofitInstance.getInstance().create(RequestObsservableApi.class);
        requestServerApi
                .post_order_info(0, 0, 1)
                .subscribeOn(Schedulers.io())//请求数据的事件发送的线程
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(new CommonObserver<CourseCommitBean>(2) {
                    @Override
                    public void onSuccess(CourseCommitBean couseInfoBean, int serverCode, int totoal, int totoalPage, int perPage, int currentPage) {
                        // Only a serverCode of 2 opens PaySuccessActivity with the "预约成功" title;
                        // other codes, and failures, do nothing visible here.
                        if (serverCode == 2) {
                            Intent intent = new Intent();
                            intent.putExtra("titleMsg", "预约成功");
                            ActivityStartUtils.checkNetStartActivity(getActivity(), intent, PaySuccessActivity.class);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onFailure(String message_debug) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }


    /**
     * Stops the banner's paging, the optional text switcher and all video playback while the tab
     * is hidden. The Glide pause only runs on the main thread; onResume resumes it behind the same
     * check.
     */
    @Override
    public void onPause() {
        super.onPause();
        banner.stopTurning();

        if (null != textSwitcherAnimation)
            textSwitcherAnimation.stop();
        JzvdStd.releaseAllVideos();
        if (Util.isOnMainThread()) {
            Glide.with(context).pauseRequests();
        }
    }

    /**
     * Restarts banner paging and re-reads the header, because login or the nickname may have
     * changed while another screen was in front. These Glide loads use the application context,
     * where getAllData uses getContext().
     */
    @Override
    public void onResume() {
        AppLog.i("onResume --------再次调用------------");
        super.onResume();
        banner.startTurning();
        if (isLogin()) {
            String imageUrl = Session.getString("gravatar", "https://images.edu-app.example/default_gravatar.png");
            imageUrl = ImageUtils.verifyHeaderImageUrl(context, imageUrl);
            Glide.with(MainApplication.getInstance()).load(imageUrl).into(tv_logo);
            tv_title.setText(Session.getString("nickname"));
        } else {
            Glide.with(MainApplication.getInstance()).load(R.drawable.header).into(tv_logo);
            tv_title.setText("请登录");
        }
        if (Util.isOnMainThread()) {
            Glide.with(context).resumeRequests();
        }
    }

    /**
     * Shows the banner and its indicator, rebuilds the pages from the list, and turns on automatic
     * paging. Failure hides both views instead.
     */
    @Override
    public void getBannerSuccess(ArrayList arrayList) {
        hideLoadingDialog();
        AppLog.i("[Success]获取Banner  arrayList.size =" + arrayList.size());
        banner.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.VISIBLE);
        addContentToBanner(arrayList);
        banner.setAutoPlay(true);//开启自动滑动
    }

    @Override
    public void getBannerFail(String message) {
        hideLoadingDialog();
        AppLog.i("[Fail]获取Banner" + message);
        banner.setVisibility(View.GONE);
        indicator.setVisibility(View.GONE);
    }

    /**
     * Has an empty body; the calls with 0 from getAllData and setUnLoginView have no effect.
     */
    @Override
    public void recentlyAllCourseNum(int all_count) {
    }

    @Override
    public void getMatchTeacherCourseSuccess(ArrayList<MatchClassRoomBean> matchClassRoomBeans) {
        AppLog.i("[Success]获取1v1待上课 (匹配了教师) arrayList.size =" + matchClassRoomBeans.size());
        hideLoadingDialog();
        // An empty list hides the container, and the title too unless small-class or unmatched
        // cards are showing.
        if (matchClassRoomBeans.size() == 0) {
            if (!isShowingCards(ll_small_match_teacher_container) && !isShowingCards(ll_no_teacher_container)) {
                if_title_course.setVisibility(View.GONE);
            }
            ll_match_teacher_container.setVisibility(View.GONE);
        } else {
            if_title_course.setVisibility(View.VISIBLE);
            // Also done in case 2 of addDataToConatiner and for small-class cards, so whichever
            // kind arrives first makes the shared "待上课程" title visible.
            parseTitle("待上课程", if_title_course);
            ll_match_teacher_container.setVisibility(View.VISIBLE);
            // Type 1 clears ll_match_teacher_container and then lays out expired, first and
            // further cards; see addDataToConatiner.
            addDataToConatiner(1, matchClassRoomBeans);
        }
    }


    private IconFont if_experience_course_title;

    /**
     * Unmatched bookings (paid, no teacher yet). Type 2 in addDataToConatiner also shows the
     * shared title, so that call alone makes the title visible.
     */
    @Override
    public void getNoMatchTeacherCourseSuccess(ArrayList<PaymentBean> noMatchTeacherCourseBeans) {
        hideLoadingDialog();
        AppLog.i("[Success]获取1v1待上课 (未匹配了教师) arrayList.size =" + noMatchTeacherCourseBeans.size());
        // An empty list only hides this container and leaves the title and old children alone.
        // isShowingCards then returns false for it, because it checks visibility first.
        if (noMatchTeacherCourseBeans.size() == 0) {
            ll_no_teacher_container.setVisibility(View.GONE);
        } else {
            ll_no_teacher_container.setVisibility(View.VISIBLE);
            addDataToConatiner(2, noMatchTeacherCourseBeans);
        }
    }

    /**
     * One failure covers both the matched and unmatched 1v1 requests. It hides both containers and
     * the shared title, including when small-class cards are showing.
     */
    @Override
    public void getCourseFail(String message) {
        hideLoadingDialog();
        AppLog.i("[Fail]获取1V1待上课" + message);
        ll_match_teacher_container.setVisibility(View.GONE);
        ll_no_teacher_container.setVisibility(View.GONE);
        if_title_course.setVisibility(View.GONE);
    }

    /**
     * A null bean means no small-class lesson is waiting: the container is hidden and the title
     * left as it is. Otherwise the container is emptied and exactly one card is built, so it never
     * holds more than one.
     */
    @Override
    public void getSmallMatchTeacherCourseSuccess(MatchSmallClassRoomBean matchSmallClassRoomBean) {
        hideLoadingDialog();
        if (matchSmallClassRoomBean == null) {
            ll_small_match_teacher_container.setVisibility(View.GONE);
        } else {
            AppLog.i("[Success]获取小班课待上课 (匹配了教师) matchSmallClassRoomBean =" + matchSmallClassRoomBean.toString());
            ll_small_match_teacher_container.removeAllViews();
            if_title_course.setVisibility(View.VISIBLE);
            parseTitle("待上课程", if_title_course);
            ll_small_match_teacher_container.setVisibility(View.VISIBLE);
            buildFirstSmallMatchTeacherStyle(matchSmallClassRoomBean);
        }
    }

    @Override
    public void getSmallCourseFail(String message) {
        hideLoadingDialog();
        AppLog.i("[Fail]获取小班课待上课" + message);
        // The shared title stays visible if either 1v1 container is still showing cards.
        ll_small_match_teacher_container.setVisibility(View.GONE);
        if (!isShowingCards(ll_match_teacher_container) && !isShowingCards(ll_no_teacher_container)) {
            if_title_course.setVisibility(View.GONE);
        }
    }

    /**
     * True only when the container is visible and has at least one child. For example, a VISIBLE
     * container with 0 children, or a GONE container that still holds 2 cards, both return false.
     */
    private boolean isShowingCards(LinearLayout container) {
        return container.getVisibility() == View.VISIBLE && container.getChildCount() > 0;
    }

    @Override
    public void getCouponSuccess(ArrayList<Coupon> couponBeans) {
        hideLoadingDialog();
        AppLog.i("[Success]获取优惠券 arrayList.size =" + couponBeans.size());
        // An empty list hides the whole coupon block. addDataToConatiner type 3 then only ever
        // sees one, two, or three or more coupons.
        if (couponBeans.size() == 0) {
            ll_coupon_root.setVisibility(View.GONE);
        } else {
            ll_coupon_root.setVisibility(View.VISIBLE);
            parseTitle("专属福利", if_coupon_title);
            addDataToConatiner(3, couponBeans);
        }
    }

    @Override
    public void getCouponFail(String message) {
        hideLoadingDialog();
        AppLog.i("[Fail]获取优惠券" + message);
        // Clears the coupon containers before hiding the root.
        ll_coupon_container_no_scroll.removeAllViews();
        ll_coupon_container_scroll.removeAllViews();
        ll_coupon_root.setVisibility(View.GONE);
    }

    /**
     * Called by the presenter after a claim succeeds, with the same button, time and seal views
     * that setData handed over on click. It turns that one card into the "claimed" look, shows the
     * new expiry date, and swaps the button's listener so further taps open course selection
     * instead of claiming again.
     */
    @Override
    public void receiveCouponSuccess(ImageView iv_btn, TextView tv_time, ImageView iv_seal, ReceiveCouponBean receiveCouponBean) {
        hideLoadingDialog();
        iv_btn.setBackgroundResource(R.mipmap.button_black);
        iv_seal.setVisibility(View.VISIBLE);
        tv_time.setText("有效期至：" + CalendarUtils.getDate(receiveCouponBean.getExpire_end_at(), true, false));
        iv_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent();
                if (Session.getInt("is_experienced", 0) == 1) {
                    intent.putExtra("isNeedPay", true);
                    MobclickAgent.onEvent(getActivity(), "order", "home_order");
                } else {
                    intent.putExtra("isNeedPay", false);
                    MobclickAgent.onEvent(getActivity(), "free_order");
                }
                intent.setClass(getActivity(), SelecetCourseInfoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void receiveCouponFail(String message) {
        hideLoadingDialog();
        T.s(message);
    }

    /**
     * Chooses between the normal page (rl_type1) and the examine layout (rl_type2). It reads, by
     * reflection, the boolean field of examinationBean named after this build's channel; if no
     * field has that name, isExamine stays true.
     */
    @Override
    public void getPlatformExamineSuccess(HomeCourseBean.ExamineBean examinationBean, int android_review) {
        hideLoadingDialog();
        String channel = AppUtils.getChannel(getContext());
        AppLog.i("审核频道名字=" + channel);
        boolean isExamine = true;
        Field declaredField;
        try {
            declaredField = examinationBean.getClass().getDeclaredField(channel);
            declaredField.setAccessible(true);
            isExamine = (boolean) declaredField.get(examinationBean);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
        // Once "pass" is stored, the normal layout is used at once and the server values are
        // ignored. "pass" is written only in the else branch below, so after the first non-examine
        // result it stays set.
        if (SmsSession.getBoolean("pass")) {
            SmsSession.setBoolean("is_examine", false);
            rl_type1.setVisibility(View.VISIBLE);
            rl_type2.setVisibility(View.GONE);
            AppLog.i("pass=" + SmsSession.getBoolean("pass") + "  android_review=" + android_review);
        } else {
            // The examine layout is used only when the server's android_review equals this app's
            // version code and the channel field is true. For example, review 12 with version 12
            // and field true gives the examine layout; review 12 with version 13 gives the normal
            // layout and sets "pass".
            if (android_review == AppUtils.getAppVersionCode() && isExamine) {
                SmsSession.setBoolean("is_examine", isExamine);
                rl_type2.setVisibility(View.VISIBLE);
                rl_type1.setVisibility(View.GONE);
            } else {
                SmsSession.setBoolean("is_examine", false);
                rl_type1.setVisibility(View.VISIBLE);
                rl_type2.setVisibility(View.GONE);
                SmsSession.setBoolean("pass", true);
            }
            AppLog.i("pass=" + SmsSession.getBoolean("pass") + "  android_review=" + android_review + " is_examine= " + SmsSession.getBoolean("is_examine"));
        }
    }

    @Override
    public void getPlatformExamineFail() {
        hideLoadingDialog();
        AppLog.i("审核平台接口失败");
    }

    /**
     * Draws the trial section from the server's state. It branches on the stored "is_examine"
     * flag, which getPlatformExamineSuccess writes, so which layout gets filled depends on the
     * value stored when this callback runs.
     */
    @Override
    public void ExperiencedCourseStateSuccess(HomeCourseBean.HaveExperiencedBean haveExperiencedBean) {
        hideLoadingDialog();
        AppLog.i("体验课接口=" + haveExperiencedBean.getState());
        state = haveExperiencedBean.getState();
        if (SmsSession.getBoolean("is_examine")) {
            // Examine mode. State 1 shows the first image pair, and its button posts a trial order
            // directly through postCommitCourse. Every other state shows the second pair, which
            // leads to customer service.
            if (state == 1) {//未试听
                tv_tip2.setImageResource(R.drawable.font01);
                iv_image.setImageResource(R.drawable.button01);
                iv_image.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        if (isLogin()) {
                            postCommitCourse();
                        } else {
                            ActivityStartUtils.toLogin(context);
                        }
                    }
                });
            } else {
                tv_tip2.setImageResource(R.drawable.font02);
                iv_image.setImageResource(R.drawable.button02);
                iv_image.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        if (NetWorkUtils.checkNetConnected(context)) {
                            ((MainActivity) getActivity()).isShowQrDialog();
                        } else {
                            com.alrirel.xuetianxia_1v1.utils.T.s("请先检查网络！");
                        }
                    }
                });
            }
        } else {
            // Normal mode. The trial card is re-sized here on each call, because these views only
            // matter once this callback has chosen normal mode.
            ViewMacthUtils.matchTextSize(tv_experience_course_title, 40);
            ViewMacthUtils.setViewLinearLayout(tv_experience_course_title, -2, -2, 53, 30, 0, 30);

            ViewMacthUtils.matchTextSize(tv_experience_course_content, 32);
            ViewMacthUtils.setViewLinearLayout(tv_experience_course_content, -2, -2, 24, 30, 0, 30);

            ViewMacthUtils.matchTextSize(bt_experience_course, 40);
            ViewMacthUtils.setViewLinearLayout(bt_experience_course, -1, 73, 35, 30, 0, 30);

            ViewMacthUtils.setViewLinearLayout(ll_step_root, -1, 94, 0, 62, 0, 62);
            AppLog.i("体验课状态=" + state);
            // States 1–4 each bold one of the four step labels and enlarge it to 24 while the
            // others stay at 20; for example, state 3 bolds tv_tep3. State 5 hides the card. Any
            // other value leaves the texts from the previous call unchanged.
            if (state == 1) {//未体验
                ll_experience_course_root.setVisibility(View.VISIBLE);
                tv_experience_course_title.setText(Html.fromHtml("<font color='#FFC00B'>免费领取</font><font color='#FFFFFF'>1对1试听课</font>"));
                tv_experience_course_content.setText("专属内容定制+专业名师辅导");
                bt_experience_course.setText("立即领取");
                tv_tep1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_tep2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_tep3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_tep4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                ViewMacthUtils.matchTextSize(tv_tep1, 24);
                ViewMacthUtils.matchTextSize(tv_tep2, 20);
                ViewMacthUtils.matchTextSize(tv_tep3, 20);
                ViewMacthUtils.matchTextSize(tv_tep4, 20);

                // The pop bubble appears only for state 1, the unclaimed offer; states 2–5 hide
                // it.
                rl_pop.setVisibility(View.VISIBLE);

            } else if (state == 2) {
                ll_experience_course_root.setVisibility(View.VISIBLE);
                tv_experience_course_title.setText(Html.fromHtml("<font color='#FFC00B'>您已成功领取</font><font color='#FFFFFF'>1对1精品试听课</font>"));
                tv_experience_course_content.setText("正在为您专属定制");
                bt_experience_course.setText("联系客服");
                tv_tep1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_tep2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_tep3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_tep4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                ViewMacthUtils.matchTextSize(tv_tep1, 20);
                ViewMacthUtils.matchTextSize(tv_tep2, 24);
                ViewMacthUtils.matchTextSize(tv_tep3, 20);
                ViewMacthUtils.matchTextSize(tv_tep4, 20);
                rl_pop.setVisibility(View.GONE);

            } else if (state == 3) {
                ll_experience_course_root.setVisibility(View.VISIBLE);
                tv_experience_course_title.setText("试听课已为您定制,请准时上课！");
                tv_experience_course_content.setText(haveExperiencedBean.getTime());
                bt_experience_course.setText("联系客服");
                tv_tep1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_tep2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_tep3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_tep4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                ViewMacthUtils.matchTextSize(tv_tep1, 20);
                ViewMacthUtils.matchTextSize(tv_tep2, 20);
                ViewMacthUtils.matchTextSize(tv_tep3, 24);
                ViewMacthUtils.matchTextSize(tv_tep4, 20);
                rl_pop.setVisibility(View.GONE);

            } else if (state == 4) {
                ll_experience_course_root.setVisibility(View.VISIBLE);
                tv_experience_course_title.setText("立即购课，即享1对1高效提升");
                tv_experience_course_content.setText("增强补弱+技巧点拨");
                bt_experience_course.setText("优惠购课");
                tv_tep1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_tep2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_tep3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_tep4.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                ViewMacthUtils.matchTextSize(tv_tep1, 20);
                ViewMacthUtils.matchTextSize(tv_tep2, 20);
                ViewMacthUtils.matchTextSize(tv_tep3, 20);
                ViewMacthUtils.matchTextSize(tv_tep4, 24);
                rl_pop.setVisibility(View.GONE);

            } else if (state == 5) {
                ll_experience_course_root.setVisibility(View.GONE);
                rl_pop.setVisibility(View.GONE);
            }
            parseTitle("免费试听", if_experience_course_title);
            // The handler reads the state from the captured haveExperiencedBean at click time.
            // State 1 opens free course selection, states 2 and 3 open customer service, and every
            // other value, including 4 and 5, opens paid selection.
            bt_experience_course.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (isLogin()) {
                        if (1 == haveExperiencedBean.getState()) {
                            Intent intent = new Intent();
                            intent.putExtra("isNeedPay", false);
                            ActivityStartUtils.checkNetStartActivity(getActivity(), intent, SelecetCourseInfoActivity.class);
                        } else if (2 == haveExperiencedBean.getState() || 3 == haveExperiencedBean.getState()) {
                            MobclickAgent.onEvent(getActivity(), "customer_service", "home_experience");
                            if (NetWorkUtils.checkNetConnected(context)) {
                                ((MainActivity) getActivity()).isShowQrDialog();
                            } else {
                                com.alrirel.xuetianxia_1v1.utils.T.s("请先检查网络！");
                            }
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("isNeedPay", true);
                            ActivityStartUtils.checkNetStartActivity(getActivity(), intent, SelecetCourseInfoActivity.class);
                        }
                    } else {
                        ActivityStartUtils.toLogin(context);
                    }
                }
            });
        }
    }

    @Override
    public void ExperiencedCourseStateFail() {
        hideLoadingDialog();
        AppLog.i("体验课接口失败");
        ll_experience_course_root.setVisibility(View.GONE);
    }

    /**
     * Shows the discounted-purchase section. The slogan line is hidden when requirement is null or
     * empty, because TextUtils.isEmpty covers both. setNewData swaps the adapter's items, so the
     * grid shows exactly this list.
     */
    @Override
    public void getCategoryCourseSuccess(String requirement, ArrayList<HomeCourseBean.CategoryBean> categoryBeanArrayList) {
        hideLoadingDialog();
        ll_order_class_title.setVisibility(View.VISIBLE);
        rl_rv.setVisibility(View.VISIBLE);
        parseTitle("优惠购课", if_order_class_title);
        if (!TextUtils.isEmpty(requirement)) {
            tv_slogan.setVisibility(View.VISIBLE);
            tv_slogan.setText(requirement);
        } else
            tv_slogan.setVisibility(View.GONE);

        gradeImageAdapter.setNewData(categoryBeanArrayList);
    }

    @Override
    public void getCategoryCourseFail() {
        hideLoadingDialog();
        ll_order_class_title.setVisibility(View.GONE);
        rl_rv.setVisibility(View.GONE);
        AppLog.i("优惠购课接口失败");
    }

    /**
     * An empty list returns before anything changes, so the section keeps whatever visibility and
     * cards it had after the previous load.
     */
    @Override
    public void getRecordCourseSuccess(ArrayList<HomeCourseBean.RecordCourseBean> recordCourseBeanArrayList) {
        hideLoadingDialog();
        if (recordCourseBeanArrayList.size() == 0) {
            return;
        }
        ll_free_course_root.setVisibility(View.VISIBLE);
        parseTitle("公开课", if_free_course_title);
        ViewMacthUtils.matchTextSize(tv_free_course_more, 24);
        ViewMacthUtils.setViewRelativeLayout(tv_free_course_more, -2, -2, 0, 0, 0, 0);
        // "More" restarts MainActivity with flag 1 and finishes this activity, the same route as
        // grid category type 5.
        tv_free_course_more.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("flag", 1);
                startActivity(intent);
                getActivity().finish();
            }
        });
        addDataToConatiner(7, recordCourseBeanArrayList);
    }

    @Override
    public void getRecordCourseFail() {
        hideLoadingDialog();
        ll_free_course_container.removeAllViews();
        ll_free_course_root.setVisibility(View.GONE);
    }

    /**
     * Case cards are capped at three by type 8 of addDataToConatiner, so "more" appears only when
     * a fourth video exists. For example, 3 videos hide it and 4 show it.
     */
    @Override
    public void getExampleVideoSuccess(ArrayList<HomeCourseBean.ExampleVideoBean> exampleVideoList) {
        hideLoadingDialog();
        ll_course_case_root.setVisibility(View.VISIBLE);
        parseTitle("1对1课程案例", if_course_case_title);
        tv_course_case_more.setVisibility(exampleVideoList.size() <= 3 ? View.GONE : View.VISIBLE);
        ViewMacthUtils.matchTextSize(tv_course_case_more, 24);
        ViewMacthUtils.setViewRelativeLayout(tv_course_case_more, -2, -2, 0, 0, 0, 0);
        tv_course_case_more.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, CourseCaseActivity.class);
                // The full list travels to CourseCaseActivity as a Serializable extra, so every
                // element must be serializable at runtime or starting the activity fails.
                intent.putExtra("exampleVideoList", exampleVideoList);
                startActivity(intent);
            }
        });
        addDataToConatiner(8, exampleVideoList);
    }

    @Override
    public void getExampleVideoFail() {
        hideLoadingDialog();
        ll_course_case_container.removeAllViews();
        ll_course_case_root.setVisibility(View.GONE);
    }

    /**
     * Stores the signing string in Session and the customer-service WeChat name, QR code and phone
     * in SmsSession. A null assistantBean keeps the earlier contact values.
     */
    @Override
    public void getAssistantContactSuccess(String sign, HomeCourseBean.AssistantBean assistantBean) {
        AppLog.i(" 获取客服联系方式成功 ---");
        Session.setString("sign", sign);
        if (assistantBean != null) {
            //联系客服
            SmsSession.setString("ContactName", assistantBean.getWeixin_num());
            SmsSession.setString("ContactQrcode", assistantBean.getWeixin_qrcode());
            SmsSession.setString("ContactTel", assistantBean.getTel());
        }
    }

    @Override
    public void getAssistantContactFail() {
        AppLog.i(" 获取客服联系方式失败 ---");
    }

    @Override
    public void getTeacherAdSuccess(ImageBean imageBean) {
        hideLoadingDialog();
        iv_teacher_ad.setVisibility(View.VISIBLE);
        // Radius 0 is passed here, while all other rounded images on this page use 5.
        showGlideRoundRectangleImage(imageBean.getImage(), 0, iv_teacher_ad);
        setImageClickListener(iv_teacher_ad, imageBean);
    }

    @Override
    public void getTeacherAdFail() {
        hideLoadingDialog();
        iv_teacher_ad.setVisibility(View.GONE);
    }

    /**
     * Sets up the about-us video with an empty title, a local cover image and no time, progress or
     * fullscreen controls. Everything stays hidden until the user starts playback.
     */
    @Override
    public void getVideoAboutUsSuccess(HomeVideoBean homeVideoBean) {
        hideLoadingDialog();
        ll_xtx_root.setVisibility(View.VISIBLE);
        parseTitle("关于我们", if_title_xtx);
        jzvideo.setUp(homeVideoBean.getUrl(), "");
        Glide.with(context).load(R.drawable.home_video_cover).into(jzvideo.posterImageView);
        jzvideo.posterImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        jzvideo.currentTimeTextView.setVisibility(View.GONE);
        jzvideo.totalTimeTextView.setVisibility(View.GONE);
        jzvideo.fullscreenButton.setVisibility(View.GONE);
        jzvideo.progressBar.setVisibility(View.GONE);
        iv_bottom_logo.setVisibility(View.VISIBLE);
    }

    @Override
    public void getVideoAboutUsFail() {
        hideLoadingDialog();
        ll_xtx_root.setVisibility(View.GONE);
    }

    @Override
    public void getImageFamouseSayingSuccess(ImageBean imageBean) {
        hideLoadingDialog();
        // Sets the same "关于我们" title as the video callback, so whichever of the two arrives first
        // labels the section.
        parseTitle("关于我们", if_title_xtx);
        iv_saying.setVisibility(View.VISIBLE);
        showGlideRoundRectangleImage(imageBean.getImage(), 5, iv_saying);
        iv_bottom_logo.setVisibility(View.VISIBLE);
    }

    @Override
    public void getImageFamouseSayingFail() {
        hideLoadingDialog();
        iv_saying.setVisibility(View.GONE);
    }

    /**
     * Inflates one card per item into the section picked by type: 1 matched 1v1 lessons, 2
     * unmatched bookings, 3 coupons, 4 activity images, 5 teachers, 6 master courses, 7 recorded
     * courses, 8 case videos. The list is raw, and each case casts its elements, so a caller must
     * pass the element type that matches the code. Each case empties its container first, so a
     * reload replaces cards instead of adding to them.
     */
    public void addDataToConatiner(int type, final ArrayList maserCourseBeans) {
        int count;
        switch (type) {
            case 1:
                ll_match_teacher_container.removeAllViews();
                boolean isBuildFirstTime = false;
                for (int i = 0; i < maserCourseBeans.size(); i++) {
                    MatchClassRoomBean matchClassRoomBean = (MatchClassRoomBean) maserCourseBeans.get(i);
                    // Status -3 marks expired lessons, which get the small card with the expiry
                    // tag. The first non-expired lesson gets the large countdown card and later
                    // ones the small card. For example, statuses [-3, 3, 4] give expired-small,
                    // large for 3, then small for 4, in list order.
                    if (matchClassRoomBean.getStatus() == -3) {//已过期
                        showMatchTeacherStyle(matchClassRoomBean, true);
                    } else {//显示正常的
                        if (!isBuildFirstTime) {
                            buildFirstMatchTeacherStyle(matchClassRoomBean);
                            isBuildFirstTime = true;
                        } else {
                            showMatchTeacherStyle(matchClassRoomBean, false);
                        }
                    }
                }
                break;
            case 2:
                if_title_course.setVisibility(View.VISIBLE);
                parseTitle("待上课程", if_title_course);
                ll_no_teacher_container.removeAllViews();
                for (int i = 0; i < maserCourseBeans.size(); i++) {
                    PaymentBean paymentBean = (PaymentBean) maserCourseBeans.get(i);
                    showUnmatchTeacherStyle(paymentBean);
                }
                break;
            case 3:
                // One coupon uses the wide single-card layout, two share the fixed row, and three
                // or more go into the horizontal scroller. Each path shows only its own container
                // and sets the matching background image.
                if (maserCourseBeans.size() == 1) {
                    ll_coupon_container_no_scroll.removeAllViews();
                    ll_coupon_container_no_scroll.setVisibility(View.VISIBLE);
                    horizontalScrollView.setVisibility(View.GONE);
                    iv_bg_coupon.setBackgroundResource(R.mipmap.bg_one_coupon);
                    for (int i = 0; i < maserCourseBeans.size(); i++) {
                        Coupon couponBean = (Coupon) maserCourseBeans.get(i);
                        // Inflated from the application context with no parent, so the card has no
                        // layout params until ViewMacthUtils sets them.
                        View view = LayoutInflater.from(MainApplication.getInstance().getApplicationContext()).inflate(R.layout.home_coupon_1, null, false);
                        RelativeLayout rl_prise = view.findViewById(R.id.rl_prise);
                        ViewMacthUtils.setViewRelativeLayout(rl_prise, 220, 187, 108, 0, 86, 0);
                        TextView tv_prise = view.findViewById(R.id.tv_prise);
                        ViewMacthUtils.matchTextSize(tv_prise, 50);
                        TextView tv_content = view.findViewById(R.id.tv_content);
                        ViewMacthUtils.matchTextSize(tv_content, 24);
                        ViewMacthUtils.setViewRelativeLayout(tv_content, -1, -2, 0, 40, 0, 40);
                        RelativeLayout rl2 = view.findViewById(R.id.rl2);
                        ViewMacthUtils.setViewRelativeLayout(rl2, 300, 245, 79, 0, 57, 0);
                        TextView tv_title = view.findViewById(R.id.tv_title);

                        ViewMacthUtils.matchTextSize(tv_title, 28);
                        ViewMacthUtils.setViewRelativeLayout(tv_title, 245, -2, 0, 0, 0, 0);
                        ImageView iv_btn = view.findViewById(R.id.iv_btn);
                        ViewMacthUtils.setViewRelativeLayout(iv_btn, 155, 48, 20, 0, 0, 0);
                        TextView tv_time = view.findViewById(R.id.tv_time);
                        ViewMacthUtils.matchTextSize(tv_time, 24);
                        ViewMacthUtils.setViewRelativeLayout(tv_time, -1, -2, 20, 0, 0, 0);
                        ImageView iv_seal = view.findViewById(R.id.iv_seal);
                        ViewMacthUtils.setViewRelativeLayout(iv_seal, 67, 72, 79, 0, 0, 0);
                        setData(couponBean, 1, tv_title, tv_prise, tv_content, iv_btn, tv_time, iv_seal);
                        ll_coupon_container_no_scroll.addView(view);
                    }
                } else if (maserCourseBeans.size() == 2) {
                    ll_coupon_container_no_scroll.removeAllViews();
                    ll_coupon_container_no_scroll.setVisibility(View.VISIBLE);
                    horizontalScrollView.setVisibility(View.GONE);
                    iv_bg_coupon.setBackgroundResource(R.mipmap.bg_multiple_coupon);
                    for (int i = 0; i < maserCourseBeans.size(); i++) {
                        Coupon couponBean = (Coupon) maserCourseBeans.get(i);
                        View view = LayoutInflater.from(MainApplication.getInstance().getApplicationContext()).inflate(R.layout.home_coupon_2, null, false);
                        RelativeLayout rl_item = view.findViewById(R.id.rl_item);
                        ViewMacthUtils.setViewLinearLayout(rl_item, 257, 292, 62, 50, 0, 0);
                        RelativeLayout rl1 = view.findViewById(R.id.rl1);
                        ViewMacthUtils.setViewRelativeLayout(rl1, 257, 149, 0, 0, 0, 0);
                        TextView tv_title = view.findViewById(R.id.tv_title);
                        ViewMacthUtils.matchTextSize(tv_title, 20);
                        ViewMacthUtils.setViewRelativeLayout(tv_title, -1, -2, 0, 32, 0, 32);
                        TextView tv_prise = view.findViewById(R.id.tv_prise);
                        ViewMacthUtils.matchTextSize(tv_prise, 50);
                        RelativeLayout rl2 = view.findViewById(R.id.rl2);
                        ViewMacthUtils.setViewRelativeLayout(rl2, 257, 141, 0, 0, 0, 0);
                        TextView tv_content = view.findViewById(R.id.tv_content);
                        ViewMacthUtils.matchTextSize(tv_content, 20);
                        ViewMacthUtils.setViewRelativeLayout(tv_content, -1, -2, 8, 10, 0, 10);
                        ImageView iv_btn = view.findViewById(R.id.iv_btn);
                        ViewMacthUtils.setViewRelativeLayout(iv_btn, 155, 48, 8, 0, 8, 0);
                        TextView tv_time = view.findViewById(R.id.tv_time);
                        ViewMacthUtils.matchTextSize(tv_time, 20);

                        ImageView iv_seal = view.findViewById(R.id.iv_seal);
                        ViewMacthUtils.setViewRelativeLayout(iv_seal, 70, 78, 57, 0, 0, 0);

                        ImageView iv_driver_line = view.findViewById(R.id.iv_driver_line);
                        ViewMacthUtils.setViewLinearLayout(iv_driver_line, 2, 283, 70, 50, 28, 0);

                        setData(couponBean, 2, tv_title, tv_prise, tv_content, iv_btn, tv_time, iv_seal);
                        // Only the last coupon hides its divider, so the dividers always fall
                        // between cards: with three coupons, the first two show a line and the
                        // third does not.
                        if (i == maserCourseBeans.size() - 1) {
                            iv_driver_line.setVisibility(View.GONE);
                        }
                        ll_coupon_container_no_scroll.addView(view);
                    }
                } else {
                    ll_coupon_container_scroll.removeAllViews();
                    ll_coupon_container_no_scroll.setVisibility(View.GONE);
                    horizontalScrollView.setVisibility(View.VISIBLE);
                    iv_bg_coupon.setBackgroundResource(R.mipmap.bg_multiple_coupon);
                    for (int i = 0; i < maserCourseBeans.size(); i++) {
                        Coupon couponBean = (Coupon) maserCourseBeans.get(i);
                        View view = LayoutInflater.from(MainApplication.getInstance().getApplicationContext()).inflate(R.layout.home_coupon_3, null, false);
                        RelativeLayout rl_item = view.findViewById(R.id.rl_item);
                        ViewMacthUtils.setViewLinearLayout(rl_item, 257, 292, 62, 12, 0, 0);
                        RelativeLayout rl1 = view.findViewById(R.id.rl1);
                        ViewMacthUtils.setViewRelativeLayout(rl1, 257, 149, 0, 0, 0, 0);
                        TextView tv_title = view.findViewById(R.id.tv_title);
                        ViewMacthUtils.matchTextSize(tv_title, 20);
                        ViewMacthUtils.setViewRelativeLayout(tv_title, -1, -2, 0, 32, 0, 32);
                        TextView tv_prise = view.findViewById(R.id.tv_prise);
                        ViewMacthUtils.matchTextSize(tv_prise, 50);
                        RelativeLayout rl2 = view.findViewById(R.id.rl2);
                        ViewMacthUtils.setViewRelativeLayout(rl2, 257, 141, 0, 0, 0, 0);
                        TextView tv_content = view.findViewById(R.id.tv_content);
                        ViewMacthUtils.matchTextSize(tv_content, 20);
                        ViewMacthUtils.setViewRelativeLayout(tv_content, -1, -2, 8, 10, 0, 10);
                        ImageView iv_btn = view.findViewById(R.id.iv_btn);
                        ViewMacthUtils.setViewRelativeLayout(iv_btn, 155, 48, 8, 0, 8, 0);
                        TextView tv_time = view.findViewById(R.id.tv_time);
                        ViewMacthUtils.matchTextSize(tv_time, 20);

                        ImageView iv_seal = view.findViewById(R.id.iv_seal);
                        ViewMacthUtils.setViewRelativeLayout(iv_seal, 69, 78, 57, 0, 0, 0);

                        ImageView iv_driver_line = view.findViewById(R.id.iv_driver_line);
                        ViewMacthUtils.setViewLinearLayout(iv_driver_line, 2, 283, 70, 12, 28, 0);
                        setData(couponBean, 3, tv_title, tv_prise, tv_content, iv_btn, tv_time, iv_seal);
                        if (i == maserCourseBeans.size() - 1) {
                            iv_driver_line.setVisibility(View.GONE);
                        }
                        ll_coupon_container_scroll.addView(view);
                    }
                }
                break;
            case 4:
                rl_activities_container.removeAllViews();
                // The layout is chosen by count. Four or more images use the four-tile layout and
                // show only the first four; an empty list leaves the container empty.
                if (maserCourseBeans.size() == 1) {
                    View view = LayoutInflater.from(MainApplication.getInstance().getApplicationContext()).inflate(R.layout.home_activities_1, null, false);
                    ImageView iv_1 = (ImageView) view.findViewById(R.id.iv_1);
                    showGlideRoundRectangleImage(((ImageBean) maserCourseBeans.get(0)).getImage(), 5, iv_1);
                    setImageClickListener(iv_1, ((ImageBean) maserCourseBeans.get(0)));
                    rl_activities_container.addView(view);
                    ViewMacthUtils.setViewRelativeLayout(view, 690, 314, 0, 0, 0, 0);
                } else if (maserCourseBeans.size() == 2) {
                    View view = LayoutInflater.from(MainApplication.getInstance().getApplicationContext()).inflate(R.layout.home_activities_2, null, false);
                    ImageView iv_1 = (ImageView) view.findViewById(R.id.iv_1);
                    ImageView iv_2 = (ImageView) view.findViewById(R.id.iv_2);
                    showGlideRoundRectangleImage(((ImageBean) maserCourseBeans.get(0)).getImage(), 5, iv_1);
                    showGlideRoundRectangleImage(((ImageBean) maserCourseBeans.get(1)).getImage(), 5, iv_2);

                    ViewMacthUtils.setViewLinearLayout(iv_1, 330, 314, 0, 15, 0, 0);
                    ViewMacthUtils.setViewLinearLayout(iv_2, 330, 314, 0, 0, 0, 15);

                    setImageClickListener(iv_1, ((ImageBean) maserCourseBeans.get(0)));
                    setImageClickListener(iv_2, ((ImageBean) maserCourseBeans.get(1)));
                    rl_activities_container.addView(view);
                    ViewMacthUtils.setViewRelativeLayout(view, 690, 314, 0, 0, 0, 0);
                } else if (maserCourseBeans.size() == 3) {
                    View view = LayoutInflater.from(MainApplication.getInstance().getApplicationContext()).inflate(R.layout.home_activities_3, null, false);

                    ImageView iv_1 = (ImageView) view.findViewById(R.id.iv_1);
                    ImageView iv_2 = (ImageView) view.findViewById(R.id.iv_2);
                    ImageView iv_3 = (ImageView) view.findViewById(R.id.iv_3);
                    showGlideRoundRectangleImage(((ImageBean) maserCourseBeans.get(0)).getImage(), 5, iv_1);
                    showGlideRoundRectangleImage(((ImageBean) maserCourseBeans.get(1)).getImage(), 5, iv_2);
                    showGlideRoundRectangleImage(((ImageBean) maserCourseBeans.get(2)).getImage(), 5, iv_3);

                    ViewMacthUtils.setViewLinearLayout(iv_1, 330, 314, 0, 15, 0, 0);
                    ViewMacthUtils.setViewRelativeLayout(iv_2, 330, 137, 0, 0, 20, 15);
                    ViewMacthUtils.setViewRelativeLayout(iv_3, 330, 137, 20, 0, 0, 15);

                    setImageClickListener(iv_1, ((ImageBean) maserCourseBeans.get(0)));
                    setImageClickListener(iv_2, ((ImageBean) maserCourseBeans.get(1)));
                    setImageClickListener(iv_3, ((ImageBean) maserCourseBeans.get(2)));
                    rl_activities_container.addView(view);
                    ViewMacthUtils.setViewRelativeLayout(view, 690, 314, 0, 0, 0, 0);
                } else if (maserCourseBeans.size() >= 4) {
                    View view = LayoutInflater.from(MainApplication.getInstance().getApplicationContext()).inflate(R.layout.home_activities_4, null, false);

                    ImageView iv_1 = (ImageView) view.findViewById(R.id.iv_1);
                    ImageView iv_2 = (ImageView) view.findViewById(R.id.iv_2);
                    ImageView iv_3 = (ImageView) view.findViewById(R.id.iv_3);
                    ImageView iv_4 = (ImageView) view.findViewById(R.id.iv_4);
                    showGlideRoundRectangleImage(((ImageBean) maserCourseBeans.get(0)).getImage(), 5, iv_1);
                    showGlideRoundRectangleImage(((ImageBean) maserCourseBeans.get(1)).getImage(), 5, iv_2);
                    showGlideRoundRectangleImage(((ImageBean) maserCourseBeans.get(2)).getImage(), 5, iv_3);
                    showGlideRoundRectangleImage(((ImageBean) maserCourseBeans.get(3)).getImage(), 5, iv_4);

                    setImageClickListener(iv_1, ((ImageBean) maserCourseBeans.get(0)));
                    setImageClickListener(iv_2, ((ImageBean) maserCourseBeans.get(1)));
                    setImageClickListener(iv_3, ((ImageBean) maserCourseBeans.get(2)));
                    setImageClickListener(iv_4, ((ImageBean) maserCourseBeans.get(3)));

                    ViewMacthUtils.setViewRelativeLayout(iv_1, 330, 137, 0, 15, 20, 0);
                    ViewMacthUtils.setViewRelativeLayout(iv_2, 330, 137, 0, 0, 20, 15);
                    ViewMacthUtils.setViewRelativeLayout(iv_3, 330, 137, 20, 15, 0, 0);
                    ViewMacthUtils.setViewRelativeLayout(iv_4, 330, 137, 20, 0, 0, 15);
                    rl_activities_container.addView(view);
                    ViewMacthUtils.setViewRelativeLayout(view, 690, 314, 0, 0, 0, 0);
                }
                break;
            case 5:
                ll_advice_teacher_container.removeAllViews();
                for (int i = 0; i < maserCourseBeans.size(); i++) {
                    TeacherShowBean teacherShowBean = (TeacherShowBean) maserCourseBeans.get(i);
                    View view = LayoutInflater.from(MainApplication.getInstance().getApplicationContext()).inflate(R.layout.home_recommend_teacher, null, false);
                    // Every teacher card leads to course selection rather than a teacher page. It
                    // follows the same login and "is_experienced" rules as the other order
                    // buttons.
                    view.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            if (isLogin()) {
                                Intent intent = new Intent();
                                if (Session.getInt("is_experienced", 0) == 1) {//体验过
                                    intent.putExtra("isNeedPay", true);
                                    MobclickAgent.onEvent(getActivity(), "order", "home_order");
                                } else {
                                    intent.putExtra("isNeedPay", false);
                                    MobclickAgent.onEvent(getActivity(), "free_order");
                                }
                                intent.setClass(getActivity(), SelecetCourseInfoActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getActivity().startActivity(intent);
                            } else {
                                MobclickAgent.onEvent(getActivity(), "login", "home_order");
                                ActivityStartUtils.toLogin(context);
                            }
                        }
                    });
                    ImageView iv_teacher_header = view.findViewById(R.id.iv_teacher_header);
                    showGlideRoundRectangleImage(teacherShowBean.getImage(), 5, iv_teacher_header);
                    LinearLayout rl_content_root2 = view.findViewById(R.id.rl_content_root2);
                    TextView tv_recommend_tec_name = view.findViewById(R.id.tv_recommend_tec_name);
                    tv_recommend_tec_name.setText(teacherShowBean.getName());
                    LinearLayout tv_recommend_tec_exp = view.findViewById(R.id.tv_recommend_tec_exp);
                    IconFont if_teach_age = view.findViewById(R.id.if_teach_age);
                    if_teach_age.setText(Html.fromHtml("<font color='#FB706C'>" + context.getString(R.string.if_flower)
                            + "</font><font color='#7D8695'> 教龄" + teacherShowBean.getSchool_age() + "年</font>"));
                    IconFont if_teacher_education = view.findViewById(R.id.if_teacher_education);
                    if_teacher_education.setText(Html.fromHtml("<font color='#FB706C'>" + context.getString(R.string.if_hat)
                            + "</font><font color='#7D8695'>  " + teacherShowBean.getGraduate_from() + "</font>"));
                    TextView tv_self_labels_container = view.findViewById(R.id.tv_self_labels_container);
                    // Shows at most three labels from the comma-separated nicklabel, joined by a
                    // separator. For "a,b,c,d" the loop writes a | b | c; for "a,b" it writes a |
                    // b. No separator follows the last label or the third one.
                    if (teacherShowBean.getNicklabel() != null && !TextUtils.isEmpty(teacherShowBean.getNicklabel())) {
                        StringBuffer labels = new StringBuffer();
                        String[] labelArr = teacherShowBean.getNicklabel().split(",");
                        AppLog.i(" lablesArr= " + labelArr.length);
                        AppLog.i(" lablesArr= " + labelArr);
                        //最多显示3个标签
                        for (int j = 0; j < labelArr.length && j < 3; j++) {
                            labels.append("<font color='#8E8E92'>" + labelArr[j] + "   </font> ");
                            if (j != labelArr.length - 1 && j != 2) {
                                labels.append("<font color='#E5E5EA'>&emsp|&emsp</font>");
                            }
                        }
                        tv_self_labels_container.setText(Html.fromHtml(labels.toString()));
                        ViewMacthUtils.matchTextSize(tv_self_labels_container, 20);
                        ViewMacthUtils.setViewLinearLayout(tv_self_labels_container, -1, 28, 13, 30, 0, 0);
                        tv_self_labels_container.setVisibility(View.VISIBLE);
                    } else {
                        tv_self_labels_container.setVisibility(View.GONE);
                    }
                    ViewMacthUtils.setViewRelativeLayout(rl_content_root2, -1, 208, 0, 0, 0, 30);
                    ViewMacthUtils.setViewRelativeLayout(iv_teacher_header, 164, 208, 0, 0, 0, 0);
                    ViewMacthUtils.matchTextSize(tv_recommend_tec_name, 32);
                    ViewMacthUtils.setViewLinearLayout(tv_recommend_tec_name, -1, -2, 30, 0, 0, 0);
                    ViewMacthUtils.matchTextSize(if_teach_age, 24);
                    ViewMacthUtils.matchTextSize(if_teacher_education, 24);
                    ViewMacthUtils.setViewLinearLayout(tv_recommend_tec_exp, -1, 33, 29, 30, 0, 0);
                    ll_advice_teacher_container.addView(view);
                    ViewMacthUtils.setViewLinearLayout(view, -1, 208, 30, 30, 0, 30);
                }
                //换一批
                View changeView = LayoutInflater.from(MainApplication.getInstance().getApplicationContext()).inflate(R.layout.home_teacher_change, null, false);
                IconFont if_change = changeView.findViewById(R.id.if_change);
                ViewMacthUtils.matchTextSize(if_change, 24);
                changeView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        MobclickAgent.onEvent(getActivity(), "recommend_teacher_change");
                        teacherPage = teacherPage + 1;
                        homePresenterImp.getRecommendTeacher(teacherPage);
                    }
                });
                ll_advice_teacher_container.addView(changeView);
                ViewMacthUtils.setViewLinearLayout(changeView, 194, 48, 46, 278, 0, 278);
                break;
            case 6:
                ll_master_course_container.removeAllViews();
                for (int i = 0; i < maserCourseBeans.size(); i++) {
                    View view = LayoutInflater.from(MainApplication.getInstance().getApplicationContext()).inflate(R.layout.home_master_course, null, false);
                    ImageView iv_course_cover = view.findViewById(R.id.iv_course_cover);
                    showGlideRoundRectangleImage(((HomeImageBean.MasterCourseBean) maserCourseBeans.get(i)).getImage(), 5, iv_course_cover);
                    ViewMacthUtils.setViewRelativeLayout(iv_course_cover, 280, 160, 0, 0, 0, 0);
                    TextView tv_course_name = view.findViewById(R.id.tv_course_name);
                    tv_course_name.setText(((HomeImageBean.MasterCourseBean) maserCourseBeans.get(i)).getTitle());
                    ViewMacthUtils.matchTextSize(tv_course_name, 28);
                    ViewMacthUtils.setViewRelativeLayout(tv_course_name, -2, -2, 0, 0, 0, 30);
                    TextView tv_course_info = view.findViewById(R.id.tv_course_info);
                    tv_course_info.setText(" 共" + ((HomeImageBean.MasterCourseBean) maserCourseBeans.get(i)).getSection_count() + "节 | " + ((HomeImageBean.MasterCourseBean) maserCourseBeans.get(i)).getStudy_count() + "人学过");
                    ViewMacthUtils.matchTextSize(tv_course_info, 24);
                    ViewMacthUtils.setViewRelativeLayout(tv_course_info, -2, -2, 0, 0, 0, 30);
                    // Copies the loop index into a final local so the click handler can look up
                    // its own course in the list later.
                    final int finalI = i;
                    view.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            MobclickAgent.onEvent(getActivity(), "master_course");
                            ActivityStartUtils.launchXTX(context, false, ((HomeImageBean.MasterCourseBean) maserCourseBeans.get(finalI)).getXtx_course_id());
                        }
                    });
                    ll_master_course_container.addView(view);
                    ViewMacthUtils.setViewLinearLayout(view, -1, 160, 0, 0, 30, 0);
                }
                break;
            case 7:
                ll_free_course_container.removeAllViews();
                for (int i = 0; i < maserCourseBeans.size(); i++) {
                    HomeCourseBean.RecordCourseBean recordCourseBean = (HomeCourseBean.RecordCourseBean) maserCourseBeans.get(i);
                    View view = LayoutInflater.from(context).inflate(R.layout.home_free_course, null, false);
                    ImageView iv_course_cover = view.findViewById(R.id.iv_course_cover);
                    // Recorded-course thumbnails are loaded from a fixed image host plus the thumb
                    // path, instead of through ImageUtils.verifyImgUrl.
                    Glide.with(context).load("http://images.edu-app.example/" + ((HomeCourseBean.RecordCourseBean) maserCourseBeans.get(i)).getThumb()).dontAnimate()
                            .transform(new GlideRoundTransform(context, 5)).into(iv_course_cover);
                    ViewMacthUtils.setViewRelativeLayout(iv_course_cover, 280, 160, 0, 0, 0, 0);
                    IconFont if_course_play = view.findViewById(R.id.if_course_play);
                    ViewMacthUtils.setViewRelativeLayout(if_course_play, -2, -2, 0, 0, 0, 0);
                    TextView tv_course_name = view.findViewById(R.id.tv_course_name);
                    tv_course_name.setText(((HomeCourseBean.RecordCourseBean) maserCourseBeans.get(i)).getName());
                    ViewMacthUtils.matchTextSize(tv_course_name, 28);
                    ViewMacthUtils.setViewRelativeLayout(tv_course_name, -2, -2, 12, 0, 0, 30);
                    TextView tv_course_info = view.findViewById(R.id.tv_course_info);
                    tv_course_info.setText(((HomeCourseBean.RecordCourseBean) maserCourseBeans.get(i)).getCategory_name() + " " + ((HomeCourseBean.RecordCourseBean) maserCourseBeans.get(i)).getStudy_count() + "人在学");
                    ViewMacthUtils.matchTextSize(tv_course_info, 24);
                    ViewMacthUtils.setViewRelativeLayout(tv_course_info, -2, -2, 20, 0, 0, 30);
                    TextView tv_course_price = view.findViewById(R.id.tv_course_price);
                    // A real price of 0 shows "免费"; anything else is formatted by
                    // MathematicsUtils.formatPrice behind a "￥" sign.
                    if (((HomeCourseBean.RecordCourseBean) maserCourseBeans.get(i)).getRel_price() == 0) {
                        tv_course_price.setText("免费");
                    } else {
                        tv_course_price.setText("￥" + MathematicsUtils.formatPrice(((HomeCourseBean.RecordCourseBean) maserCourseBeans.get(i)).getRel_price()));
                    }
                    ViewMacthUtils.matchTextSize(tv_course_price, 24);
                    ViewMacthUtils.setViewRelativeLayout(tv_course_price, -2, -2, 20, 0, 0, 30);
                    // Opening a recorded course needs login. The result code
                    // LAST_SECTION_ID_REQUEST_CODE lets onActivityResult keep lastSectionId for
                    // the next launch.
                    view.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            MobclickAgent.onEvent(getActivity(), "record_course");
                            if (!isLogin()) {//跳登录
                                ActivityStartUtils.toLogin(context);
                                return;
                            }
                            Intent intent = new Intent(context, RecordCourseDetailActivity.class);
                            intent.putExtra("xtx_id", recordCourseBean.getXtx_id());
                            intent.putExtra("lastSectionId", lastSectionId);
                            startActivityForResult(intent, LAST_SECTION_ID_REQUEST_CODE);
                        }
                    });
                    ll_free_course_container.addView(view);
                    ViewMacthUtils.setViewLinearLayout(view, -1, 160, 0, 0, 30, 0);
                }
                break;
            case 8:
                ll_course_case_container.removeAllViews();
                // Builds at most three cards: min(size, 3). For example, 5 videos give 3 cards and
                // 2 videos give 2.
                count = maserCourseBeans.size() < 3 ? maserCourseBeans.size() : 3;
                for (int i = 0; i < count; i++) {
                    View view = LayoutInflater.from(context).inflate(R.layout.home_course_case, null, false);
                    ImageView iv_course_cover = view.findViewById(R.id.iv_course_cover);
                    showGlideRoundRectangleImage(((HomeCourseBean.ExampleVideoBean) maserCourseBeans.get(i)).getCover(), 5, iv_course_cover);
                    ViewMacthUtils.setViewRelativeLayout(iv_course_cover, 280, 160, 0, 0, 0, 0);
                    IconFont if_course_play = view.findViewById(R.id.if_course_play);
                    ViewMacthUtils.setViewRelativeLayout(if_course_play, -2, -2, 0, 0, 0, 0);
                    TextView tv_course_name = view.findViewById(R.id.tv_course_name);
                    tv_course_name.setText(((HomeCourseBean.ExampleVideoBean) maserCourseBeans.get(i)).getTitle());
                    ViewMacthUtils.matchTextSize(tv_course_name, 28);
                    ViewMacthUtils.setViewRelativeLayout(tv_course_name, -2, -2, 28, 0, 0, 30);
                    TextView tv_course_info = view.findViewById(R.id.tv_course_info);
                    tv_course_info.setText(((HomeCourseBean.ExampleVideoBean) maserCourseBeans.get(i)).getSubtitle());
                    ViewMacthUtils.matchTextSize(tv_course_info, 24);
                    ViewMacthUtils.setViewRelativeLayout(tv_course_info, -2, -2, 35, 0, 0, 30);
                    final int finalI = i;
                    view.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            MobclickAgent.onEvent(getActivity(), "1v1_course_case");
                            JzvdStd.startFullscreenDirectly(context, JzvdStd.class
                                    , ((HomeCourseBean.ExampleVideoBean) maserCourseBeans.get(finalI)).getVideo_url()
                                    , ((HomeCourseBean.ExampleVideoBean) maserCourseBeans.get(finalI)).getTitle());
                        }
                    });
                    ll_course_case_container.addView(view);
                    ViewMacthUtils.setViewLinearLayout(view, -1, 160, 0, 0, 30, 0);
                }
                break;
        }
    }

    /**
     * Fills one coupon card and wires its button. type matches the layout chosen in case 3: the
     * single-coupon layout (type 1) gets a yellow button and a title broken after seven
     * characters, and the others get a red button. For example, the 10-character title
     * "ABCDEFGHIJ" becomes "ABCDEFG" and "HIJ" on two lines.
     */
    private void setData(Coupon couponBean, int type, TextView tv_title, TextView tv_prise, TextView tv_content, ImageView iv_btn, TextView tv_time, ImageView iv_seal) {
        if (type == 1) {
            if (couponBean.getTitle().length() > 7) {
                tv_title.setText(couponBean.getTitle().substring(0, 7) + "\n" + couponBean.getTitle().substring(7));
            } else {
                tv_title.setText(couponBean.getTitle());
            }
        } else {
            tv_title.setText(couponBean.getTitle());
        }
        // The amount is divided by 100 as an integer, so any remainder is dropped: 1999 shows as
        // "¥19". parseText then makes the "¥" smaller than the number.
        tv_prise.setText(parseText("¥" + couponBean.getAmount() / 100));
        tv_content.setText(couponBean.getDescription());
        // Unclaimed coupons (isreceive 0) hide the seal. The validity line says "N days after
        // claiming" for expire_type 0 or shows an end date for expire_type 1. Claimed coupons
        // (isreceive 1) get the dark button, the seal and their end date.
        if (0 == couponBean.getIsreceive()) {
            if (type == 1) {
                iv_btn.setBackgroundResource(R.mipmap.button_yellow);
            } else {
                iv_btn.setBackgroundResource(R.mipmap.button_red);
            }
            iv_seal.setVisibility(View.GONE);
            if (0 == couponBean.getExpire_type()) {
                tv_time.setText("领取" + couponBean.getExpire_days() + "天内有效");
            } else if (1 == couponBean.getExpire_type()) {
                tv_time.setText("有效期至：" + CalendarUtils.getDate(couponBean.getExpire_end_at(), true, false));
            }
        } else if (1 == couponBean.getIsreceive()) {
            iv_btn.setBackgroundResource(R.mipmap.button_black);
            iv_seal.setVisibility(View.VISIBLE);
            tv_time.setText("有效期至：" + CalendarUtils.getDate(couponBean.getExpire_end_at(), true, false));
        }
        iv_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isLogin()) {
                    // Claiming passes this card's own views to the presenter, so
                    // receiveCouponSuccess can update exactly this card. That callback also
                    // replaces this listener, so the isreceive captured here never goes stale
                    // after a claim.
                    if (0 == couponBean.getIsreceive()) {
                        homePresenterImp.putReceiveCoupon(iv_btn, tv_time, iv_seal, couponBean.getId());
                    } else if (1 == couponBean.getIsreceive()) {
                        Intent intent = new Intent();
                        if (Session.getInt("is_experienced", 0) == 1) {//体验过
                            intent.putExtra("isNeedPay", true);
                            MobclickAgent.onEvent(getActivity(), "order", "home_order");
                        } else {
                            intent.putExtra("isNeedPay", false);
                            MobclickAgent.onEvent(getActivity(), "free_order");
                        }
                        intent.setClass(getActivity(), SelecetCourseInfoActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    }
                } else {
                    MobclickAgent.onEvent(getActivity(), "login", "home_coupon");
                    ActivityStartUtils.toLogin(context);
                }
            }
        });
    }

    /**
     * Sends one device identifier to the user record: key is "imei" or "oaid". The value is added
     * with addEncoded, so OkHttp sends it without percent-encoding it. The user id comes from
     * Session, with -1 when none is stored.
     */
    private void putImei(String key, String imeiStr) {
        FormBody formBody = new FormBody.Builder()
                .addEncoded(key, imeiStr)
                .build();
        AppLog.i("key=" + key);
        RequestObsservableApi requestServerApi = RetrofitInstance.getInstance().create(RequestObsservableApi.class);
        requestServerApi
                .put_user_info(Session.getInt("id", -1), formBody)
                .subscribeOn(Schedulers.io())//请求数据的事件发送的线程
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(new CustomObserver(1) {
                    @Override
                    public void onFailure(String message_debug) {
                        AppLog.i("更新用户信息失败 = " + message_debug);
                    }

                    @Override
                    public void onSuccess(String t, int serverCode) {
                        if (serverCode == 1) {
                            AppLog.i("测试更新用户信息成功");
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Clears the "isShowImeiPermission" flag first, so this runs once even if the user closes the
     * app mid-prompt. From Android M, READ_PHONE_STATE is requested at runtime, without the
     * system-settings fallback. When granted, M to P read the IMEI and Q and later read the OAID.
     * Both results dismiss the explanation popup.
     */
    public void checkPermission() {
        SmsSession.setBoolean("isShowImeiPermission", false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermission = {Manifest.permission.READ_PHONE_STATE};
            PermissionsUtils.showSystemSetting = false;//是否支持显示系统设置权限设置窗口跳转
            PermissionsUtils.getInstance().chekPermissions(this, mPermission, new PermissionsUtils.IPermissionsResult() {
                @Override
                public void passPermissons() {
                    SmsSession.setBoolean("agreePermission", true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        imei = DeviceUtils.getIMEI(context);
                        AppLog.i("测试imei=" + imei);
                        putImei("imei", imei);
                    } else {
                        oaid = DeviceUtils.getOAID(context);
                        AppLog.i("测试oaid=" + oaid);
                        putImei("oaid", oaid);
                    }
                    popupWindow.dismiss();
                }

                @Override
                public void forbitPermissons() {
                    AppLog.i("权限不通过-----");
                    SmsSession.setBoolean("agreePermission", false);
                    popupWindow.dismiss();
                }
            });
        } else {//6.0才用动态权限
            imei = DeviceUtils.getIMEI(context);
            AppLog.i("测试imei=" + imei);
            putImei("imei", imei);
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Entry to a live classroom. It requires login, then camera and microphone, with the
     * system-settings fallback allowed. item picks the bean type: "1v1" expects a
     * MatchClassRoomBean and opens NewClassRoomActivity with teacher details, and "1vn" expects a
     * MatchSmallClassRoomBean and passes only the classroom id.
     */
    private void checkPositionAndenterCourse(final Object object, final String item) {//1v1、1vn
        if (!isLogin()) {
            ActivityStartUtils.toLogin(context);
            return;
        }
        String[] mPermission = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        PermissionsUtils.showSystemSetting = true;//是否支持显示系统设置权限设置窗口跳转
        PermissionsUtils.getInstance().chekPermissions(this, mPermission, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                if ("1v1".equals(item)) {
                    MatchClassRoomBean matchClassRoomBean = (MatchClassRoomBean) object;
                    AppLog.i("class_room_id = " + matchClassRoomBean.getId());
                    AppLog.i("teacherName = " + matchClassRoomBean.getTeacher().getNickname());
                    AppLog.i("teacherID = " + matchClassRoomBean.getTeacher().getId());
                    AppLog.i("teacherGravatar = " + matchClassRoomBean.getTeacher().getGravatar());
                    AppLog.i("courseName = " + matchClassRoomBean.getCourse().getGrade_name() + matchClassRoomBean.getCourse().getSubject_name());
                    boolean isExperence;
                    // isExperence is true only when the course's is_experience equals 1.
                    isExperence = matchClassRoomBean.getCourse().is_experience() == 1;
                    Intent intent = new Intent();
                    intent.putExtra("classroom_id", matchClassRoomBean.getId());
                    intent.putExtra("classroom_status", matchClassRoomBean.getStatus());
                    intent.putExtra("teacherName", matchClassRoomBean.getTeacher().getNickname());
                    intent.putExtra("teacherID", matchClassRoomBean.getTeacher().getId());
                    intent.putExtra("teacherGravatar", matchClassRoomBean.getTeacher().getGravatar());
                    intent.putExtra("isExperence", isExperence);
                    ActivityStartUtils.checkNetStartActivity(getActivity(), intent, NewClassRoomActivity.class);
                } else if ("1vn".equals(item)) {
                    MatchSmallClassRoomBean matchClassRoomBean = (MatchSmallClassRoomBean) object;
                    Intent intent = new Intent();
                    intent.putExtra("classroom_id", matchClassRoomBean.getId());
                    ActivityStartUtils.checkNetStartActivity(getActivity(), intent, SmallNewClassRoomActivity.class);
                }
            }

            @Override
            public void forbitPermissons() {
                AppLog.i("权限不通过-----");
            }
        });
    }

    /**
     * 权限申请结果交给 PermissionsUtils 处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AppLog.i("====Fragment 接受到权限回掉=======");
        // Forwards the result so that the pending IPermissionsResult from checkPermission or
        // checkPositionAndenterCourse receives its pass or forbid call.
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Rebuilds bannerList and imgesUrl together, with one checked URL per banner at the same
     * index, and then sets the pages. The indicator is restyled each time, with grey dots and the
     * selected dot in the main color.
     */
    private void addContentToBanner(ArrayList<ADBean> arrayList) {
        imgesUrl.clear();
        bannerList.clear();
        bannerList.addAll(arrayList);
        for (int i = 0; i < bannerList.size(); i++) {
            imgesUrl.add(ImageUtils.verifyImgUrl(MainApplication.getInstance().getApplicationContext(), bannerList.get(i).getImage()));
        }
        banner
                .setIndicator(indicator.setIndicatorColor(context.getResources().getColor(R.color.grey3)).setIndicatorStyle(2).setIndicatorSelectedRatio(2f).setIndicatorSelectorColor(context.getResources().getColor(R.color.main_color1)), false)
                .setHolderCreator(new ImageHolderCreator())
                .setPages(imgesUrl);
    }


    /**
     * Makes the first character 16sp and the rest 25sp, the boolean meaning the sizes are in
     * dip-independent units. For "¥50", "¥" is 16sp and "50" is 25sp. The content must have at
     * least one character; setData always passes a string starting with "¥".
     */
    private SpannableString parseText(String content) {
        SpannableString spannableString = new SpannableString(content);
        AppLog.i("长度 = " + spannableString.length());
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//sp
        spannableString.setSpan(new AbsoluteSizeSpan(25, true), 1, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//sp
        return spannableString;
    }

    /**
     * Builds each banner page for the banner library, which calls createView with the page index.
     * It implements both the library's HolderCreator and the nested interface of the same shape.
     */
    public class ImageHolderCreator implements HolderCreator, com.to.aboomy.banner.HolderCreator {

        @Override
        public View createView(final Context context, final int index, Object object) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            showGlideRoundRectangleImage(imgesUrl.get(index), 5, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Banners with need_login 1 send logged-out users to login and stop. All other
                    // clicks log an analytics event and open the ad target through
                    // ActivityStartUtils.startAdActivity.
                    if (bannerList.get(index).getNeed_login() == 1) {
                        if (!isLogin()) {
                            MobclickAgent.onEvent(getActivity(), "login", "home_banner");
                            ActivityStartUtils.toLogin(context);
                            return;
                        }
                    }
                    MobclickAgent.onEvent(getActivity(), "banner");
                    ActivityStartUtils.startAdActivity(getActivity(), bannerList.get(index));
                }
            });
            return imageView;
        }

    }

    public interface HolderCreator {
        View createView(Context context, final int index, Object object);
    }

    @Override
    public void getImageFreeCourseSuccess(ImageBean imageBean) {
    }

    /**
     * Loads a checked URL with a rounded-corner transform and no animation. Off the main thread
     * the call does nothing at all, so the image simply stays empty.
     */
    private void showGlideRoundRectangleImage(String imgUrl, int round, ImageView imageView) {
        if (Util.isOnMainThread()) {
            Glide.with(context).load(ImageUtils.verifyImgUrl(context, imgUrl)).dontAnimate()
                    .transform(new GlideRoundTransform(context, round))
                    .into(imageView);
        }
    }

    @Override
    public void getImageFreeFail() {
    }

    /**
     * Logs an analytics event chosen by the clicked view's id, then opens the bean's link in
     * HtmlActivity. The iv_1 to iv_4 ids are shared by all four activity layouts, so the same
     * event is logged whatever the tile count. need_login 0, or a logged-in user, opens the page;
     * otherwise the user is sent to login.
     */
    private void setImageClickListener(View view, final ImageBean bean) {
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (v.getId() == R.id.iv_1v1_about1) {
                    MobclickAgent.onEvent(getActivity(), "about_xtx");
                } else if (v.getId() == R.id.iv_course_process1) {
                    MobclickAgent.onEvent(getActivity(), "course_steps");
                } else if (v.getId() == R.id.iv_1) {
                    Map<String, String> map = new HashMap<>();
                    map.put("url", bean.getLink());
                    map.put("title", bean.getTitle());
                    MobclickAgent.onEvent(getActivity(), "marketing_activity", map);
                } else if (v.getId() == R.id.iv_2) {
                    Map<String, String> map = new HashMap<>();
                    map.put("url", bean.getLink());
                    map.put("title", bean.getTitle());
                    MobclickAgent.onEvent(getActivity(), "marketing_activity", map);
                } else if (v.getId() == R.id.iv_3) {
                    Map<String, String> map = new HashMap<>();
                    map.put("url", bean.getLink());
                    map.put("title", bean.getTitle());
                    MobclickAgent.onEvent(getActivity(), "marketing_activity", map);
                } else if (v.getId() == R.id.iv_4) {
                    Map<String, String> map = new HashMap<>();
                    map.put("url", bean.getLink());
                    map.put("title", bean.getTitle());
                    MobclickAgent.onEvent(getActivity(), "marketing_activity", map);
                } else if (v.getId() == R.id.iv_teacher_ad) {
                    MobclickAgent.onEvent(getActivity(), "recommend_teacher_ad");
                }
                if (bean.getNeed_login() == 0 || isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), HtmlActivity.class);
                    intent.putExtra("link", bean.getLink());
                    intent.putExtra("title", bean.getTitle());
                    startActivity(intent);
                } else {
                    ActivityStartUtils.toLogin(context);
                }
            }
        });
    }

    /**
     * This callback and getImageAboutXTXSuccess share ll_about_root1. Either one's failure hides
     * the whole row, even if the other image has already loaded.
     */
    @Override
    public void getImageAbout1V1Success(ImageBean imageBean) {
        hideLoadingDialog();
        ll_about_root1.setVisibility(View.VISIBLE);
        showGlideRoundRectangleImage(imageBean.getImage(), 5, iv_course_process1);
        setImageClickListener(iv_course_process1, imageBean);
    }

    @Override
    public void getImageAbout1V1Fail() {
        hideLoadingDialog();
        ll_about_root1.setVisibility(View.GONE);
    }

    @Override
    public void getImageAboutXTXSuccess(ImageBean imageBean) {
        hideLoadingDialog();
        ll_about_root1.setVisibility(View.VISIBLE);
        showGlideRoundRectangleImage(imageBean.getImage(), 5, iv_1v1_about1);
        setImageClickListener(iv_1v1_about1, imageBean);
    }

    @Override
    public void getImageAboutXTXFail() {
        hideLoadingDialog();
        ll_about_root1.setVisibility(View.GONE);
    }

    @Override
    public void getImageActivitiesSuccess(ArrayList<ImageBean> imageActivityArrayList) {
        hideLoadingDialog();
        rl_activities_container.setVisibility(View.VISIBLE);
        if_title_activities.setVisibility(View.VISIBLE);
        parseTitle("热门活动", if_title_activities);
        addDataToConatiner(4, imageActivityArrayList);
    }

    @Override
    public void getImageActivitiesFail() {
        hideLoadingDialog();
        rl_activities_container.setVisibility(View.GONE);
        if_title_activities.setVisibility(View.GONE);
    }

    @Override
    public void getMaserCourseSuccess(ArrayList<HomeImageBean.MasterCourseBean> masterCourseBeanArrayList) {
        hideLoadingDialog();
        ll_master_course_root.setVisibility(View.VISIBLE);
        parseTitle("大师课", if_master_course_title);
        addDataToConatiner(6, masterCourseBeanArrayList);
    }

    @Override
    public void getMaserCourseFail() {
        hideLoadingDialog();
        ll_master_course_container.removeAllViews();
        ll_master_course_root.setVisibility(View.GONE);
    }


    /**
     * Builds a section title as HTML: a red icon-font glyph, a space, then the title in black, at
     * matched size 32. Every section header on the page goes through here.
     */
    private void parseTitle(String title, IconFont if1) {
        String str = "<font color='#F75251'>&#xe7ec;</font>" + " <font color='#000000'>" + title + "</font>";
        ViewMacthUtils.matchTextSize(if1, 32);
        if1.setText(Html.fromHtml(str));
    }

    /**
     * A null list and an empty list both hide the teacher section; only a non-empty list rebuilds
     * the cards through type 5.
     */
    @Override
    public void getHomeTeacherTeacherSuccess(ArrayList<TeacherShowBean> teacherShows) {
        hideLoadingDialog();
        if (teacherShows != null) {
            if (teacherShows.size() == 0) {
                AppLog.i("名师展示 = " + teacherShows.size());
                ll_teacher_root.setVisibility(View.GONE);
            } else {
                ll_teacher_root.setVisibility(View.VISIBLE);
                parseTitle("名师展示", if_title_teacher);
                addDataToConatiner(5, teacherShows);
            }
        } else {
            ll_teacher_root.setVisibility(View.GONE);
        }
    }

    @Override
    public void getHomeTeacherTeacherFail(String message) {
        hideLoadingDialog();
        ll_advice_teacher_container.removeAllViews();
        ll_teacher_root.setVisibility(View.GONE);
    }

    /**
     * The network-error screen's retry entry simply reruns the full load.
     */
    @Override
    public void onEntryClickListener() {
        getAllData();
    }

    /**
     * Builds the large card for the first non-expired 1v1 lesson, with a countdown and an enter
     * button. The class-zone text uses every_duration / 60, or 50 when every_duration is 0. For
     * example, 2700 gives 45 and 0 gives 50.
     */
    private void buildFirstMatchTeacherStyle(final MatchClassRoomBean matchClassRoomBean) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_course_waiting_layout_new, ll_match_teacher_container, false);
        PointLine pl = view.findViewById(R.id.pl);
        pl.setVisibility(View.GONE);
        RelativeLayout rl_top = view.findViewById(R.id.rl_top);
        final TextView tv_coursetime = view.findViewById(R.id.tv_coursetime);
        cdv_time = view.findViewById(R.id.cdv_time);
        final TextView tv_course_name = view.findViewById(R.id.tv_course_name);
        final TextView tv_label = view.findViewById(R.id.tv_label);
        tv_label.setVisibility(View.VISIBLE);
        final TextView tv_class_hour = view.findViewById(R.id.tv_class_hour);
        final TextView tv_total_class = view.findViewById(R.id.tv_total_class);
        final CircleImageView civ_gravatar = view.findViewById(R.id.civ_gravatar);
        final TextView tv_teacher_info = view.findViewById(R.id.tv_teacher_info);
        TextView tv_enter = view.findViewById(R.id.tv_enter);
        RelativeLayout rl_container = view.findViewById(R.id.rl_container);

        ViewMacthUtils.setViewRelativeLayout(rl_top, -1, -2, 0, 0, 0, 30);
        ViewMacthUtils.setViewRelativeLayout(cdv_time, -1, -2, 0, 0, 0, 140);

        ViewMacthUtils.matchTextSize(tv_coursetime, 24);
        ViewMacthUtils.matchTextSize(tv_course_name, 32);
        ViewMacthUtils.matchTextSize(tv_class_hour, 24);
        ViewMacthUtils.matchTextSize(tv_total_class, 24);
        ViewMacthUtils.setViewRelativeLayout(civ_gravatar, 48, 48, 0, 0, 0, 0);
        ViewMacthUtils.setViewRelativeLayout(tv_teacher_info, -2, -2, 0, 0, 0, 12);
        ViewMacthUtils.matchTextSize(tv_teacher_info, 24);
        ViewMacthUtils.setViewRelativeLayout(tv_enter, -2, -2, 0, 44, 0, 181);
        ViewMacthUtils.matchTextSize(tv_enter, 24);

        ViewMacthUtils.setViewRelativeLayout(rl_container, 690, 248, 20, 0, 0, 0);


        tv_coursetime.setText("上课时间：" + CalendarUtils.getDate(matchClassRoomBean.getClass_time(), true, false) + " " +
                CalendarUtils.getExpectClassZone(matchClassRoomBean.getClass_time(), matchClassRoomBean.getEvery_duration()==0?50:matchClassRoomBean.getEvery_duration()/60));
        int status = matchClassRoomBean.getStatus();
        // Status 3 starts the countdown only when the class begins within 43,200,000 ms (12
        // hours); otherwise the countdown is hidden. Status 4 shows a paused countdown set to
        // zero. Other statuses leave the countdown as the layout defines it.
        switch (status) {
            case 3:
                long mills = Long.valueOf(CalendarUtils.timeToMill(matchClassRoomBean.getClass_time())) - System.currentTimeMillis();
                if (mills > 43200000) {
                    cdv_time.setVisibility(View.GONE);
                } else {
                    cdv_time.start(mills);
                    cdv_time.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                cdv_time.setVisibility(View.VISIBLE);
                cdv_time.pause();
                cdv_time.allShowZero();
                break;
        }

        tv_course_name.setText(matchClassRoomBean.getCourse().getGrade_name() + matchClassRoomBean.getCourse().getSubject_name() +
                (matchClassRoomBean.getCourse().is_experience() == 1 ? "【体验课】" : ""));
        if (matchClassRoomBean.getCourse().getClass_hours() == 1) {
            tv_class_hour.setText(" 1课时 >");
        } else {
            // The two ints are added before the string joins them, so 2 studied lessons of 10
            // shows "3/10课时 >", the lesson about to happen.
            tv_class_hour.setText(matchClassRoomBean.getTrade().getStudy_class_count() + 1 + "/" + matchClassRoomBean.getCourse().getClass_hours() + "课时 >");
        }
        tv_total_class.setText(matchClassRoomBean.getCourse().getClass_hours() + "课时  " + matchClassRoomBean.getCourse().getEvery_duration() + "分钟/课时");
        String imageUrl = ImageUtils.verifyImgUrl(context, matchClassRoomBean.getTeacher().getGravatar());
        Glide.with(context).load(imageUrl).into(civ_gravatar);
        tv_teacher_info.setText(matchClassRoomBean.getTeacher().getNickname());
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isLogin()) {
                    MobclickAgent.onEvent(getActivity(), "course_details", "home_deatils");
                    Intent intent = new Intent();
                    intent.putExtra("course_id", matchClassRoomBean.getCourse().getId());
                    intent.putExtra("isSelectFinish", false);
                    ActivityStartUtils.checkNetStartActivity(context, intent, CourseInfoDetailActivity.class);
                } else {
                    MobclickAgent.onEvent(getActivity(), "login", "home_enter_details");
                    ActivityStartUtils.toLogin(context);
                    return;
                }
            }
        });
        tv_enter.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(getActivity(), "enter_classroom", "home_enter");
                if (isLogin()) {
                    int status = matchClassRoomBean.getStatus();
                    // Status 4 enters directly. Status 3 enters only when the start time is at
                    // most ten minutes (600,000 ms) away; after the start the difference is
                    // negative, which also passes. For example, 8 minutes ahead gives 480,000 and
                    // enters. Statuses -3, 0, 1, 2 and 5 never reach checkPositionAndenterCourse.
                    switch (status) {
                        case -3:
                            T.s("课程已过期");
                            break;
                        case 0:
                            T.s("分配老师中,请耐心等待!");
                            break;
                        case 1:
                        case 2:
                            T.s("等待分配老师");
                            break;
                        case 3:
                            Long mills = CalendarUtils.timeToMill(matchClassRoomBean.getClass_time());
                            AppLog.i("开课时间--" + matchClassRoomBean.getClass_time() + "  mills = " + mills);
                            AppLog.i("当前时间-- mills = " + System.currentTimeMillis());
                            mills = mills - System.currentTimeMillis();
                            AppLog.i("  mills = " + mills);
                            if (mills > 10 * 60 * 1000) {
                                T.s("开课前后10分钟方可进入课堂");
                            } else {
                                checkPositionAndenterCourse(matchClassRoomBean, "1v1");
                            }
                            break;
                        case 4:
                            checkPositionAndenterCourse(matchClassRoomBean, "1v1");//直接进入课堂
                            break;
                        case 5:
                            T.s("课堂已结束,请刷新页面");
                            break;
                    }
                } else {
                    ActivityStartUtils.toLogin(context);
                    return;
                }
            }
        });
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                DeviceUtils.dip2px(context, 190));
        // The first card in the container gets no top margin. Each later card gets -25 px, so it
        // overlaps the card above it slightly.
        if (ll_match_teacher_container.getChildCount() == 0) {
            p.setMargins(DeviceUtils.dip2px(context, 14), 0, 0, 0);
        } else {
            p.setMargins(DeviceUtils.dip2px(context, 14), -25, 0, 0);
        }
        view.setLayoutParams(p);
        ll_match_teacher_container.addView(view);
        ViewMacthUtils.setViewLinearLayout(view, -1, 330, 20, 30, 0, 30);
    }

    /**
     * Small card for expired lessons (isExpire shows the tv_lack tag) and for any lesson after the
     * first normal one. It has no enter button, so the only action is opening course details. Its
     * duration line divides per_class_duration by 60, while the large card shows every_duration as
     * it is.
     */
    private void showMatchTeacherStyle(final MatchClassRoomBean matchClassRoomBean, boolean isExpire) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_no_teacher_layout_new, ll_match_teacher_container, false);
        PointLine pl = view.findViewById(R.id.pl);
        final TextView tv_coursetime = view.findViewById(R.id.tv_coursetime);
        final TextView tv_course_name = view.findViewById(R.id.tv_course_name);
        final TextView tv_lack = view.findViewById(R.id.tv_lack);
        RelativeLayout rl_container = view.findViewById(R.id.rl_container);

        final TextView tv_class_hour = view.findViewById(R.id.tv_class_hour);
        final TextView tv_total_class = view.findViewById(R.id.tv_total_class);
        final CircleImageView civ_gravatar = view.findViewById(R.id.civ_gravatar);
        final TextView tv_teacher_info = view.findViewById(R.id.tv_teacher_info);
        TextView tv_details = view.findViewById(R.id.tv_details);

        ViewMacthUtils.setViewRelativeLayout(pl, 20, 350, 0, 46, 0, 0);
        ViewMacthUtils.matchTextSize(tv_coursetime, 24);
        ViewMacthUtils.setViewRelativeLayout(rl_container, 690, 268, 30, 5, 0, 0);
        ViewMacthUtils.matchTextSize(tv_course_name, 32);
        ViewMacthUtils.matchTextSize(tv_class_hour, 24);
        ViewMacthUtils.matchTextSize(tv_total_class, 24);
        ViewMacthUtils.setViewRelativeLayout(civ_gravatar, 48, 48, 0, 0, 0, 0);
        ViewMacthUtils.setViewRelativeLayout(tv_teacher_info, -2, -2, 0, 0, 0, 12);
        ViewMacthUtils.matchTextSize(tv_teacher_info, 24);


        tv_coursetime.setText("上课时间：" + CalendarUtils.getDate(matchClassRoomBean.getClass_time(), true, false) + " " +
                CalendarUtils.getExpectClassZone(matchClassRoomBean.getClass_time(), matchClassRoomBean.getEvery_duration()==0?50:matchClassRoomBean.getEvery_duration()/60));

        if (isExpire) {
            tv_lack.setVisibility(View.VISIBLE);
        } else {
            tv_lack.setVisibility(View.GONE);
        }

        tv_course_name.setText(matchClassRoomBean.getCourse().getGrade_name() + matchClassRoomBean.getCourse().getSubject_name() +
                (matchClassRoomBean.getCourse().is_experience() == 1 ? "【体验课】" : ""));
        if (matchClassRoomBean.getCourse().getClass_hours() == 1) {
            tv_class_hour.setText(" 1课时 >");
        } else {
            tv_class_hour.setText(matchClassRoomBean.getTrade().getStudy_class_count() + 1 + "/" + matchClassRoomBean.getCourse().getClass_hours() + "课时 >");
        }
        tv_total_class.setText(matchClassRoomBean.getCourse().getClass_hours() + "课时  " + matchClassRoomBean.getCourse().getPer_class_duration() / 60 + "分钟/课时");
        String imageUrl = ImageUtils.verifyImgUrl(context, matchClassRoomBean.getTeacher().getGravatar());
        Glide.with(context).load(imageUrl).into(civ_gravatar);
        tv_teacher_info.setText(matchClassRoomBean.getTeacher().getNickname());
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isLogin()) {
                    MobclickAgent.onEvent(getActivity(), "course_details", "home_deatils");
                    Intent intent = new Intent();
                    intent.putExtra("course_id", matchClassRoomBean.getCourse().getId());
                    intent.putExtra("isSelectFinish", false);
                    ActivityStartUtils.checkNetStartActivity(context, intent, CourseInfoDetailActivity.class);
                } else {
                    MobclickAgent.onEvent(getActivity(), "login", "home_enter_details");
                    ActivityStartUtils.toLogin(context);
                    return;
                }
            }
        });
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                DeviceUtils.dip2px(context, 180));
        if (ll_match_teacher_container.getChildCount() == 0) {
            p.setMargins(DeviceUtils.dip2px(context, 14), 0, 0, 0);
        } else {
            p.setMargins(DeviceUtils.dip2px(context, 14), -25, 0, 0);
        }
        view.setLayoutParams(p);
        ll_match_teacher_container.addView(view);
        ViewMacthUtils.setViewLinearLayout(view, -1, 350, -15, 25, 0, 52);
    }

    /**
     * Card for a paid booking with no teacher yet. It shows the booking time instead of a class
     * time, a "1/N" lesson count, no avatar and a "matching" text. It is inflated against
     * ll_match_teacher_container only to build layout params, which are replaced below before the
     * card is added to ll_no_teacher_container.
     */
    private void showUnmatchTeacherStyle(final PaymentBean paymentBean) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_no_teacher_layout_new, ll_match_teacher_container, false);
        TextView tv_coursetime = view.findViewById(R.id.tv_coursetime);
        TextView tv_course_name = view.findViewById(R.id.tv_course_name);
        final TextView tv_lack = view.findViewById(R.id.tv_lack);
        TextView tv_class_hour = view.findViewById(R.id.tv_class_hour);
        TextView tv_total_class = view.findViewById(R.id.tv_total_class);
        CircleImageView civ_gravatar = view.findViewById(R.id.civ_gravatar);
        TextView tv_teacher_info = view.findViewById(R.id.tv_teacher_info);
        TextView tv_details = view.findViewById(R.id.tv_details);

        tv_coursetime.setText("预约时间：" + CalendarUtils.getDate(paymentBean.getCreated_at(), true, false) + " " + CalendarUtils.millToate(paymentBean.getCreated_at()));
        tv_lack.setVisibility(View.GONE);
        tv_course_name.setText(paymentBean.getCourse().getGrade_name() + paymentBean.getCourse().getSubject_name() + (paymentBean.getCourse().is_experience() == 1 ? "【体验课】" : ""));
        if (paymentBean.getCourse().getClass_hours() == 1) {
            tv_class_hour.setText(" 1课时 >");
        } else {
            tv_class_hour.setText(" 1/" + paymentBean.getCourse().getClass_hours() + "课时 >");
        }
        tv_total_class.setText(paymentBean.getCourse().getClass_hours() + "课时  " + paymentBean.getCourse().getEvery_duration() + "分钟/课时");
        civ_gravatar.setVisibility(View.GONE);
        tv_teacher_info.setText("老师正在匹配中...");
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Session.getBoolean("is_login")) {
                    Intent intent = new Intent();
                    intent.putExtra("course_id", paymentBean.getCourse().getId());
                    intent.putExtra("isSelectFinish", false);
                    ActivityStartUtils.checkNetStartActivity(context, intent, CourseInfoDetailActivity.class);
                } else {
                    ActivityStartUtils.toLogin(context);
                    return;
                }
            }
        });
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                DeviceUtils.dip2px(context, 185));
        if (ll_no_teacher_container.getChildCount() == 0) {
            p.setMargins(DeviceUtils.dip2px(context, 14), 0, 0, 0);
        } else {
            // Later unmatched cards overlap by 42 px, more than the 25 px used for matched cards.
            p.setMargins(DeviceUtils.dip2px(context, 14), -42, 0, 0);
        }
        view.setLayoutParams(p);
        ll_no_teacher_container.addView(view);
    }

    /**
     * Small-class version of the large waiting card. Its class-zone length is fixed at 50, the
     * lesson counter is hidden, and the label reads "小班课". Tapping the card opens
     * ProgressingCourseDetailsActivity by small_class_id; the enter button follows the same
     * ten-minute rule as 1v1 status 3 and goes in through the "1vn" path.
     */
    private void buildFirstSmallMatchTeacherStyle(final MatchSmallClassRoomBean matchSmallClassRoomBean) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_course_waiting_layout_new, ll_match_teacher_container, false);
        PointLine pl = view.findViewById(R.id.pl);
        pl.setVisibility(View.GONE);
        RelativeLayout rl_top = view.findViewById(R.id.rl_top);
        TextView tv_coursetime = view.findViewById(R.id.tv_coursetime);
        cdv_time = view.findViewById(R.id.cdv_time);
        final TextView tv_course_name = view.findViewById(R.id.tv_course_name);
        final TextView tv_label = view.findViewById(R.id.tv_label);
        tv_label.setVisibility(View.VISIBLE);
        final TextView tv_class_hour = view.findViewById(R.id.tv_class_hour);
        tv_class_hour.setVisibility(View.GONE);
        TextView tv_total_class = view.findViewById(R.id.tv_total_class);
        CircleImageView civ_gravatar = view.findViewById(R.id.civ_gravatar);
        final TextView tv_teacher_info = view.findViewById(R.id.tv_teacher_info);
        TextView tv_enter = view.findViewById(R.id.tv_enter);
        RelativeLayout rl_container = view.findViewById(R.id.rl_container);


        ViewMacthUtils.setViewRelativeLayout(rl_top, -1, -2, 0, 0, 0, 30);
        ViewMacthUtils.setViewRelativeLayout(cdv_time, -1, -2, 0, 0, 0, 140);
        ViewMacthUtils.matchTextSize(tv_coursetime, 24);
        ViewMacthUtils.matchTextSize(tv_course_name, 32);
        ViewMacthUtils.matchTextSize(tv_class_hour, 24);
        ViewMacthUtils.matchTextSize(tv_total_class, 24);
        ViewMacthUtils.setViewRelativeLayout(civ_gravatar, 48, 48, 0, 0, 0, 0);
        ViewMacthUtils.setViewRelativeLayout(tv_teacher_info, -2, -2, 0, 0, 0, 12);
        ViewMacthUtils.matchTextSize(tv_teacher_info, 24);
        ViewMacthUtils.setViewRelativeLayout(tv_enter, -2, -2, 0, 44, 0, 181);
        ViewMacthUtils.matchTextSize(tv_enter, 24);

        ViewMacthUtils.setViewRelativeLayout(rl_container, 690, 248, 20, 0, 0, 0);


        tv_coursetime.setText("上课时间：" + CalendarUtils.getDate(matchSmallClassRoomBean.getClasstime(), true, false) + " " +
                CalendarUtils.getExpectClassZone(matchSmallClassRoomBean.getClasstime(), 50));
        int status = matchSmallClassRoomBean.getState();
        // Only state 1, waiting for class, runs the countdown, and the 12-hour cutoff is the same
        // as for 1v1 cards. Other states leave the countdown view untouched.
        switch (status) {
            case 1://等待上课
                long mills = Long.valueOf(CalendarUtils.timeToMill(matchSmallClassRoomBean.getClasstime())) - System.currentTimeMillis();
                if (mills > 43200000) {
                    cdv_time.setVisibility(View.GONE);
                } else {
                    cdv_time.start(mills);
                    cdv_time.setVisibility(View.VISIBLE);
                }
                break;
        }

        tv_course_name.setText(matchSmallClassRoomBean.getSection());
        tv_label.setText("小班课");
        tv_total_class.setText(matchSmallClassRoomBean.getClass_hours() + "课时  " + matchSmallClassRoomBean.getDuration() + "分钟/课时");
        String imageUrl = ImageUtils.verifyImgUrl(context, matchSmallClassRoomBean.getTeacher().getGravatar());
        Glide.with(context).load(imageUrl).into(civ_gravatar);
        tv_teacher_info.setText(matchSmallClassRoomBean.getTeacher().getNickname());
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isLogin()) {
                    MobclickAgent.onEvent(getActivity(), "course_details", "home_deatils");
                    Intent intent = new Intent();
                    intent.putExtra("classId", matchSmallClassRoomBean.getSmall_class_id());
                    ActivityStartUtils.checkNetStartActivity(context, intent, ProgressingCourseDetailsActivity.class);
                } else {
                    MobclickAgent.onEvent(getActivity(), "login", "home_enter_details");
                    ActivityStartUtils.toLogin(context);
                    return;
                }
            }
        });
        tv_enter.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(getActivity(), "enter_classroom", "home_enter");
                if (isLogin()) {
                    Long mills = CalendarUtils.timeToMill(matchSmallClassRoomBean.getClasstime());
                    AppLog.i("开课时间--" + matchSmallClassRoomBean.getClasstime() + "  mills = " + mills);
                    AppLog.i("当前时间-- mills = " + System.currentTimeMillis());
                    mills = mills - System.currentTimeMillis();
                    AppLog.i("  mills = " + mills);
                    if (mills > 10 * 60 * 1000) {
                        T.s("开课前后10分钟方可进入课堂");
                    } else {
                        checkPositionAndenterCourse(matchSmallClassRoomBean, "1vn");
                    }
                } else {
                    ActivityStartUtils.toLogin(context);
                    return;
                }
            }
        });
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                DeviceUtils.dip2px(context, 190));
        if (ll_small_match_teacher_container.getChildCount() == 0) {
            p.setMargins(DeviceUtils.dip2px(context, 14), 0, 0, 0);
        } else {
            p.setMargins(DeviceUtils.dip2px(context, 14), -25, 0, 0);
        }
        view.setLayoutParams(p);
        ll_small_match_teacher_container.addView(view);
        ViewMacthUtils.setViewLinearLayout(view, -1, 330, 20, 30, 0, 30);
    }

    /**
     * Explanation popup shown before the phone-state request. It spans the screen width minus 10dp
     * on each side, is focusable, which the last constructor argument sets, and hangs from the top
     * of rl_header. It keeps a reference in popupWindow so the permission callbacks can dismiss
     * it.
     */
    public PopupWindow showPopupMenu() {
        View popv = LayoutInflater.from(context).inflate(R.layout.pop_permistion, null, false);
        TextView tv_info = popv.findViewById(R.id.tv_info);
        tv_info.setText("用于识别设备，进行通话设备和移动网络信息的读取。不授权上述权限，不影响APP其他功能使用。");
        popupWindow = new PopupWindow(popv,
                DeviceUtils.getScreenWidth(context) - DeviceUtils.dip2px(context, 10) * 2
                , ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.PermissionAnim);
        popupWindow.showAtLocation(rl_header, Gravity.TOP, 0, 0);
        return popupWindow;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the recorded-course request code updates lastSectionId; cancelled
        // results keep the previous value.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == LAST_SECTION_ID_REQUEST_CODE) {
                lastSectionId = data.getIntExtra("lastSectionId", -1);
            }
        }
    }

    /**
     * EventBus handler. Payment, login, logout, classroom-exit and cancel messages reload the
     * whole page. "breakRoom" only asks for the 1v1 waiting lessons again, and
     * "appointment_success" only reruns getHomeCourse. Any other message is ignored.
     */
    @Subscribe
    public void fillData(TTEvent ttEvent) {
        AppLog.i("HomeTab  收到 EventBus 信息 TTEven.getMessage = " + ttEvent.getMessage());
        if ("pay_success".equals(ttEvent.getMessage()) || "exitRoom".equals(ttEvent.getMessage())
                || "login".equals(ttEvent.getMessage()) || "cancel_payment".equals(ttEvent.getMessage())
                || "pay_experence_success".equals(ttEvent.getMessage())) {
            AppLog.i("---------重新请求课程--------" + ttEvent.getMessage());
            getAllData();
        } else if ("unlogin".equals(ttEvent.getMessage())) {
            getAllData();
        } else if ("breakRoom".equals(ttEvent.getMessage())) {
            AppLog.i("重新请求课程状态");
            homePresenterImp.getWaitingCourse();
        } else if ("appointment_success".equals(ttEvent.getMessage())) {
            AppLog.i("appointment_success=" + ttEvent.getMessage());
            homePresenterImp.getHomeCourse();
        }
    }

    /**
     * Empties both 1v1 waiting containers. Unlike the logged-out branch of getAllData, it leaves
     * the small-class container and the shared title untouched.
     */
    private void setUnLoginView() {
        ll_match_teacher_container.removeAllViews();
        ll_no_teacher_container.removeAllViews();
        recentlyAllCourseNum(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initData, so a destroyed fragment no longer receives
        // events or triggers reloads.
        EventBus.getDefault().unregister(this);
    }
}
