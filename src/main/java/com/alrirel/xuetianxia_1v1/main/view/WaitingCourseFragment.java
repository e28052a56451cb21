/*
 * Shows a student's upcoming one-to-one lessons on a pull-to-refresh screen. Lessons that already
 * have a teacher go in one container, bookings still waiting for a teacher go in another, and a
 * placeholder view appears when both are empty. Loading starts once the view exists and the
 * fragment is visible, or on pull-down, a retry tap or a bus event; getAllData checks the network
 * and login, then asks the presenter for both lists. The list callbacks hand each list to
 * addCourseToConatiner, which clears the matching container, inflates one card per item and
 * decides between the cards and the placeholder. The first matched lesson not in status -3 gets a
 * larger card with a countdown and an enter button, and entering goes through a permission check
 * before the classroom screen opens. Login state, an audit flag and the experience flag are read
 * from the two session stores when cards are built and when they are clicked.
 */
package com.alrirel.xuetianxia_1v1.main.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.agora.view.NewClassRoomActivity;
import com.alrirel.xuetianxia_1v1.base.BaseFragment;
import com.alrirel.xuetianxia_1v1.bean.MatchClassRoomBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.bean.UnmatchClassRoomBean;
import com.alrirel.xuetianxia_1v1.course.view.SelecetCourseInfoActivity;
import com.alrirel.xuetianxia_1v1.customview.CircleImageView;
import com.alrirel.xuetianxia_1v1.http.exception.ExceptionEnginer;
import com.alrirel.xuetianxia_1v1.main.MainApplication;
import com.alrirel.xuetianxia_1v1.main.presenter.WaitingPresenterIpm;
import com.alrirel.xuetianxia_1v1.menu.view.CourseInfoDetailActivity;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.CalendarUtils;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.alrirel.xuetianxia_1v1.utils.NetWorkUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.PermissionsUtils;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.SmsSession;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the view handed to WaitingPresenterIpm and as the retry handler for the network error
 * UI. The two boolean flags below gate automatic loading, so it happens only when the view exists
 * and the fragment is shown.
 */
public class WaitingCourseFragment extends BaseFragment implements IWaitingView, ExceptionEnginer.ErrorEntryInterface {


    /**
     * Wraps the list area. getAllData also uses it as the anchor for the error UI, and both
     * getAllData and addCourseToConatiner stop its refresh.
     */
    private SmartRefreshLayout refreshLayout;
    private WaitingPresenterIpm waitingPresenterIpm;
    /**
     * Matched lesson cards go into ll_match_teacher_container and unmatched booking cards into
     * ll_no_teacher_container. no_data_container holds at most one placeholder, because the
     * placeholder is only inflated when the container is empty.
     */
    private LinearLayout no_data_container, ll_match_teacher_container, ll_no_teacher_container;
    /**
     * Both flags must be true before changeWatiingCourseList loads anything. isViewCreated is
     * reset in onDestroyView so that a later visibility hint cannot load into views that no longer
     * exist.
     */
    private boolean isViewCreated = false;//界面是否已创建完成
    private boolean isUIVisible = false;//界面是否可见

    /**
     * Records the visibility hint. Becoming visible tries a load, but the load only runs if the
     * view already exists; a hint that arrives before onViewCreated is picked up later by
     * onViewCreated or onActivityCreated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUIVisible = true;
            changeWatiingCourseList();
        } else {
            isUIVisible = false;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag stops visibility hints from loading into destroyed views.
        // onViewCreated sets it again when a new view is built.
        isViewCreated = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        changeWatiingCourseList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        changeWatiingCourseList();
    }

    /**
     * 界面已创建且可见时刷新等待课程列表
     */
    public void changeWatiingCourseList() {
        // Example: a hint of true that arrives before the view exists sets isUIVisible but loads
        // nothing. The later onViewCreated then finds both flags true and loads.
        if (isViewCreated && isUIVisible) { //在这个判断里面刷新数据
            getAllData();
        }
    }

    @Override
    public int setFragmentLayout() {
        // The layout must contain the four ids looked up in initView.
        return R.layout.layout_unstart_course_list;
    }

    @Override
    public void initView() {
        // Looks the views up in rootView. initData and initEvent both dereference refreshLayout,
        // so this must run before them.
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        ll_match_teacher_container = (LinearLayout) rootView.findViewById(R.id.ll_match_teacher_container);
        ll_no_teacher_container = (LinearLayout) rootView.findViewById(R.id.ll_no_teacher_container);
        no_data_container = (LinearLayout) rootView.findViewById(R.id.no_data_container);
    }

    @Override
    public void initData() {
        // Registers this fragment so that fillData receives posted TTEvent objects.
        EventBus.getDefault().register(this);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        // The presenter receives this fragment as its view. waitingPresenterIpm stays null until
        // this line runs, so getAllData and fillData depend on initData having run.
        waitingPresenterIpm = new WaitingPresenterIpm(this);
    }

    @Override
    public void initEvent() {
        /**
         * 下拉刷新
         */
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getAllData();
            }
        });
    }


    @Override
    public void getMatchTeacherSuccess(ArrayList list) {
        // The list is a raw type, and addCourseToConatiner casts each element to
        // MatchClassRoomBean under type 1, so any other element type fails with
        // ClassCastException. A null list throws here at list.size().
        AppLog.i("[Success]匹配了教师的课程列表获取成功" + " list.size = " + list.size());
        hideLoadingDialog();
        addCourseToConatiner(1, list);
    }

    @Override
    public void getMatchTeacherFail(String info) {
        AppLog.i("[Fail]我的课程1v1匹配了教师的课程列表获取失败" + info);
        // On failure the containers keep the cards they already showed; nothing is cleared and no
        // placeholder is shown.
        hideLoadingDialog();
    }

    @Override
    public void getNoTeacherSuccess(ArrayList<UnmatchClassRoomBean> list) {
        AppLog.i("[Success]未匹配教师的课程列表获取成功" + " list.size = " + list.size());
        hideLoadingDialog();
        // Passed as type 2, which rebuilds only the unmatched container.
        addCourseToConatiner(2, list);
    }

    @Override
    public void getNoTeacherFail(String info) {
        AppLog.i("[Fail]我的课程1v1未匹配教师的课程列表获取失败");
        hideLoadingDialog();
    }


    /**
     * 填充我的课程
     *
     * @param type  课程类型：1.匹配了教师，2：未匹配了教师， 3：无数据
     * @param array 数据源
     */
    public void addCourseToConatiner(int type, final ArrayList array) {
        // Stops a pull-down that is still running, so the header closes as soon as either list
        // arrives.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        // Types 1 and 2 each rebuild one container and then reach the empty check after the
        // switch. Type 3 returns early, so that check recurses at most once. Types 1 and 2 need a
        // non-null array; type 3 ignores the array and is called with null.
        switch (type) {
            case 1:
                ll_match_teacher_container.removeAllViews();
                // Tracks whether the large card has been used; it goes to the first lesson whose
                // status is not -3. Example: statuses -3, 3, 4 give a compact card with the
                // tv_lack label, then the large card, then a compact card without the label.
                boolean hasFirstShow = false;
                for (int i = 0; i < array.size(); i++) {
                    MatchClassRoomBean matchClassRoomBean = (MatchClassRoomBean) array.get(i);
                    if (matchClassRoomBean.getStatus() == -3) {
                        showMatchTeacherStyle(matchClassRoomBean, true);
                    } else {
                        if (!hasFirstShow) {
                            hasFirstShow = true;
                            buildFirstMatchTeacherStyle(matchClassRoomBean);
                        } else {
                            showMatchTeacherStyle(matchClassRoomBean, false);
                        }
                    }
                }
                break;
            case 2:
                // Each element is cast to UnmatchClassRoomBean; the matched container is left
                // untouched.
                ll_no_teacher_container.removeAllViews();
                for (int i = 0; i < array.size(); i++) {
                    UnmatchClassRoomBean unmatchClassRoomBean = (UnmatchClassRoomBean) array.get(i);
                    showUnmatchTeacherStyle(unmatchClassRoomBean);
                }

                break;

            case 3:
                refreshLayout.finishRefresh();
                //清除全部课程
                ll_match_teacher_container.removeAllViews();
                ll_no_teacher_container.removeAllViews();
                //显示无数据UI
                if (no_data_container.getChildCount() == 0) {
                    View noDataView = inflater.inflate(R.layout.layout_no_data, null);
                    TextView tv_order = (TextView) noDataView.findViewById(R.id.tv_order);
                    tv_order.setVisibility(SmsSession.getBoolean("is_examine") ? View.GONE : View.VISIBLE);
                    tv_order.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            if (isLogin()) {
                                Intent intent = new Intent();
                                // An is_experienced value of 1 sends the booking screen isNeedPay
                                // true and logs the order event. Any other value, including the
                                // default 0 when unset, sends false and logs the free order event.
                                if (Session.getInt("is_experienced", 0) == 1) {
                                    intent.putExtra("isNeedPay", true);
                                    MobclickAgent.onEvent(getActivity(), "order", "waiting_nodate__order");
                                } else {
                                    intent.putExtra("isNeedPay", false);
                                    MobclickAgent.onEvent(getActivity(), "free_order");
                                }
                                ActivityStartUtils.checkNetStartActivity(getActivity(), intent, SelecetCourseInfoActivity.class);
                            } else {
                                ActivityStartUtils.toLogin(context);
                            }
                        }
                    });
                    no_data_container.addView(noDataView);
                }
                return;
        }

        // Example: a type 2 call with an empty list while the matched container is also empty
        // calls this method again with type 3, which shows the placeholder. If either container
        // has cards, any placeholder still shown is removed instead.
        if (ll_match_teacher_container.getChildCount() == 0 && ll_no_teacher_container.getChildCount() == 0) {
            addCourseToConatiner(3, null);
        } else {
            no_data_container.removeAllViews();
        }
    }


    /**
     * 匹配了教师的课程列表
     *
     * @param matchClassRoomBean
     **/
    private void buildFirstMatchTeacherStyle(final MatchClassRoomBean matchClassRoomBean) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_course_waiting_layout_new, ll_match_teacher_container, false);
        //上课时间
        TextView tv_coursetime = (TextView) itemView.findViewById(R.id.tv_coursetime);
        //上课状态
        CountdownView countdownView = (CountdownView) itemView.findViewById(R.id.cdv_time);
        //课程科目
        TextView tv_course_name = (TextView) itemView.findViewById(R.id.tv_course_name);
        //第几课时
        TextView tv_class_hour = (TextView) itemView.findViewById(R.id.tv_class_hour);
        //总课时数
        TextView tv_total_class = (TextView) itemView.findViewById(R.id.tv_total_class);
        //老师头像
        CircleImageView civ_gravatar = (CircleImageView) itemView.findViewById(R.id.civ_gravatar);
        //老师名字和职位
        TextView tv_teacher_info = (TextView) itemView.findViewById(R.id.tv_teacher_info);
        //进入上课
        TextView tv_enter = (TextView) itemView.findViewById(R.id.tv_enter);


        // The slot length passed to getExpectClassZone is 50 when every_duration is 0. Otherwise
        // it is every_duration divided by 60 using integer division, so 2700 gives 45 and 3000
        // gives 50.
        tv_coursetime.setText("上课时间：" + CalendarUtils.getDate(matchClassRoomBean.getClass_time(), true, false) + " "
                + CalendarUtils.getExpectClassZone(matchClassRoomBean.getClass_time(), matchClassRoomBean.getEvery_duration() == 0 ? 50 : matchClassRoomBean.getEvery_duration() / 60));
        // Only statuses 3 and 4 change the countdown; any other status leaves it as the layout
        // defines it.
        switch (matchClassRoomBean.getStatus()) {
            case 3:
                // Milliseconds left until class starts; the value turns negative once the start
                // time has passed.
                long mills = Long.valueOf(CalendarUtils.timeToMill(matchClassRoomBean.getClass_time())) - System.currentTimeMillis();
                // 12 * 60 * 60 * 1000 is 43,200,000 ms, or twelve hours. A class 13 hours away
                // hides the countdown; one 2 hours away starts it from 7,200,000 ms.
                if (mills > 12 * 60 * 60 * 1000) {
                    countdownView.setVisibility(View.GONE);
                } else {
                    countdownView.start(mills);
                    countdownView.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                // Status 4 shows a stopped countdown with every field at zero.
                countdownView.setVisibility(View.VISIBLE);
                countdownView.pause();
                countdownView.allShowZero();
                break;
        }

        boolean isAudit = SmsSession.getBoolean("is_examine");
        //是否是体验课
        String isExperiencedCourse = matchClassRoomBean.getCourse().is_experience() == 1 ? "【体验课】" : "";
        String titleName = matchClassRoomBean.getCourse().getGrade_name() + matchClassRoomBean.getCourse().getSubject_name() + isExperiencedCourse;
        // With the audit flag set, an experience course shows only the experience tag and other
        // courses show grade and subject. Without the flag, grade and subject are shown, followed
        // by the tag when is_experience is 1.
        tv_course_name.setText(isAudit ? matchClassRoomBean.getCourse().is_experience() == 1 ? "【体验课】" : matchClassRoomBean.getCourse().getGrade_name() + matchClassRoomBean.getCourse().getSubject_name() : titleName);

        if (matchClassRoomBean.getCourse().getClass_hours() == 1) {
            tv_class_hour.setText(" 1课时" + " >");
        } else {
            // Shows the next lesson number over the total. With a numeric study_class_count, the +
            // 1 is evaluated before the string concatenation, so a count of 2 with 10 hours gives
            // "3/10课时 >". A one-hour course always shows " 1课时 >".
            tv_class_hour.setText(matchClassRoomBean.getTrade().getStudy_class_count() + 1 + "/" + matchClassRoomBean.getCourse().getClass_hours() + "课时" + " >");
        }
        // This card prints the course's every_duration directly as minutes; the compact card
        // instead divides per_class_duration by 60.
        tv_total_class.setText(matchClassRoomBean.getCourse().getClass_hours() + "课时  " + matchClassRoomBean.getCourse().getEvery_duration() + "分钟/课时");
        String url = ImageUtils.verifyImgUrl(getActivity(), matchClassRoomBean.getTeacher().getGravatar());
        Glide.with(getActivity()).load(url).into(civ_gravatar);
        tv_teacher_info.setText(matchClassRoomBean.getTeacher().getNickname());


        // Opens the course detail screen for this course id only when both isLogin() and the
        // is_login session flag hold; otherwise it goes to login.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isLogin()) {
                    if (Session.getBoolean("is_login")) {
                        MobclickAgent.onEvent(getActivity(), "course_details", "waiting_deatils");
                        Intent intent = new Intent();
                        intent.putExtra("course_id", matchClassRoomBean.getCourse().getId());
                        intent.putExtra("isSelectFinish", false);
                        ActivityStartUtils.checkNetStartActivity(getActivity(), intent, CourseInfoDetailActivity.class);
                    } else {
                        ActivityStartUtils.toLogin(context);
                    }
                } else {
                    ActivityStartUtils.toLogin(context);
                }
            }
        });

        tv_enter.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The analytics event is sent before the login check, so it is also logged for
                // taps that end at the login screen.
                MobclickAgent.onEvent(getActivity(), "enter_classroom", "waiting_enter");
                if (isLogin()) {
                    // Statuses without a case here do nothing after the login check.
                    switch (matchClassRoomBean.getStatus()) {
                        case -3:
                            T.s("课程已过期");
                            break;
                        case 0:
                            T.s("分配老师中,请耐心等待!");
                            break;
                        case 3:
                            Long mills = CalendarUtils.timeToMill(matchClassRoomBean.getClass_time());
                            AppLog.i("开课时间--" + matchClassRoomBean.getClass_time() + "  mills = " + mills);
                            AppLog.i("当前时间-- mills = " + System.currentTimeMillis());
                            mills = mills - System.currentTimeMillis();
                            AppLog.i("  mills = " + mills);
                            // Entry is allowed from 10 minutes (600,000 ms) before the start
                            // onward, with no later cutoff, because mills turns negative after the
                            // start. 15 minutes ahead gives 900,000 and only shows the toast; 5
                            // minutes ahead gives 300,000 and enters.
                            if (mills <= 10 * 60 * 1000) {
                                checkPositionAndenterCourse(matchClassRoomBean);
                            } else {
                                T.s("开课前后10分钟方可进入课堂");
                            }
                            break;
                        case 4:
                            // Status 4 enters with no time check.
                            checkPositionAndenterCourse(matchClassRoomBean);
                            break;
                        case 5:
                            T.s("课堂已结束,请刷新页面");
                            break;
                        case 1:
                        case 2:
                            T.s("等待分配老师");
                            break;
                    }
                } else {
                    ActivityStartUtils.toLogin(context);
                }
            }
        });

        // Cards are 190 dp high with 14 dp side margins. The child count is read before addView,
        // so only a card added to an empty container gets a zero top margin. Later cards get -25,
        // a raw pixel value not converted from dp, which makes them overlap the card above.
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DeviceUtils.dip2px(getActivity(), 190));
        if (ll_match_teacher_container.getChildCount() == 0) {
            itemLayoutParams.setMargins(DeviceUtils.dip2px(context, 14), 0, DeviceUtils.dip2px(context, 14), 0);
        } else {
            itemLayoutParams.setMargins(DeviceUtils.dip2px(context, 14), -25, DeviceUtils.dip2px(context, 14), 0);
        }
        itemView.setLayoutParams(itemLayoutParams);
        ll_match_teacher_container.addView(itemView);
    }

    /**
     * Builds the compact 180 dp card for a matched lesson. isNeedShowThisLayout shows the tv_lack
     * label and is true only for status -3 lessons. This card has no enter handler, so it only
     * leads to the detail screen.
     */
    private void showMatchTeacherStyle(final MatchClassRoomBean matchClassRoomBean, boolean isNeedShowThisLayout) {

        View itemView = inflater.inflate(R.layout.item_no_teacher_layout_new, ll_match_teacher_container, false);
        //上课时间
        TextView tv_coursetime = (TextView) itemView.findViewById(R.id.tv_coursetime);
        //课程科目
        TextView tv_course_name = (TextView) itemView.findViewById(R.id.tv_course_name);
        //第几课时
        TextView tv_class_hour = (TextView) itemView.findViewById(R.id.tv_class_hour);
        //总课时数
        TextView tv_total_class = (TextView) itemView.findViewById(R.id.tv_total_class);
        //老师头像
        CircleImageView civ_gravatar = (CircleImageView) itemView.findViewById(R.id.civ_gravatar);
        //老师名字和职位
        TextView tv_teacher_info = (TextView) itemView.findViewById(R.id.tv_teacher_info);
        //查看详情
        TextView tv_details = (TextView) itemView.findViewById(R.id.tv_details);

        TextView tv_lack = (TextView) itemView.findViewById(R.id.tv_lack);
        tv_coursetime.setText("上课时间：" + CalendarUtils.getDate(matchClassRoomBean.getClass_time(), true, false) + " "
                + CalendarUtils.getExpectClassZone(matchClassRoomBean.getClass_time(), matchClassRoomBean.getEvery_duration() == 0 ? 50 : matchClassRoomBean.getEvery_duration() / 60));

        if (isNeedShowThisLayout) {
            tv_lack.setVisibility(View.VISIBLE);
        } else {
            tv_lack.setVisibility(View.GONE);
        }

        boolean isAudit = SmsSession.getBoolean("is_examine");
        //是否是体验课
        String isExperiencedCourse = matchClassRoomBean.getCourse().is_experience() == 1 ? "【体验课】" : "";
        String titleName = matchClassRoomBean.getCourse().getGrade_name() + matchClassRoomBean.getCourse().getSubject_name() + isExperiencedCourse;
        tv_course_name.setText(isAudit ? matchClassRoomBean.getCourse().is_experience() == 1 ? "【体验课】" : matchClassRoomBean.getCourse().getGrade_name() + matchClassRoomBean.getCourse().getSubject_name() : titleName);

        if (matchClassRoomBean.getCourse().getClass_hours() == 1) {
            tv_class_hour.setText(" 1课时" + " >");
        } else {
            tv_class_hour.setText(matchClassRoomBean.getTrade().getStudy_class_count() + 1 + "/" + matchClassRoomBean.getCourse().getClass_hours() + "课时" + " >");
        }
        // Minutes per lesson come from per_class_duration divided by 60 using integer division, so
        // 2700 gives 45.
        tv_total_class.setText(matchClassRoomBean.getCourse().getClass_hours() + "课时  " + matchClassRoomBean.getCourse().getPer_class_duration() / 60 + "分钟/课时");
        String url = ImageUtils.verifyImgUrl(getActivity(), matchClassRoomBean.getTeacher().getGravatar());
        Glide.with(getActivity()).load(url).into(civ_gravatar);
        tv_teacher_info.setText(matchClassRoomBean.getTeacher().getNickname());

        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isLogin()) {
                    if (Session.getBoolean("is_login")) {
                        MobclickAgent.onEvent(getActivity(), "course_details", "waiting_deatils");
                        Intent intent = new Intent();
                        intent.putExtra("course_id", matchClassRoomBean.getCourse().getId());
                        intent.putExtra("isSelectFinish", false);
                        ActivityStartUtils.checkNetStartActivity(getActivity(), intent, CourseInfoDetailActivity.class);
                    } else {
                        ActivityStartUtils.toLogin(context);
                    }
                } else {
                    ActivityStartUtils.toLogin(context);
                }
            }
        });

        // Same margin rule as the large card: the first card in the matched container gets a top
        // margin of 0, and later cards get -25 pixels.
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DeviceUtils.dip2px(getActivity(), 180));
        if (ll_match_teacher_container.getChildCount() == 0) {
            itemLayoutParams.setMargins(DeviceUtils.dip2px(context, 14), 0, DeviceUtils.dip2px(context, 14), 0);
        } else {
            itemLayoutParams.setMargins(DeviceUtils.dip2px(context, 14), -25, DeviceUtils.dip2px(context, 14), 0);
        }
        itemView.setLayoutParams(itemLayoutParams);
        ll_match_teacher_container.addView(itemView);
    }

    /**
     * 未匹配老师的课堂
     *
     * @param unmatchClassRoomBean
     **/
    private void showUnmatchTeacherStyle(final UnmatchClassRoomBean unmatchClassRoomBean) {

        View itemView = inflater.inflate(R.layout.item_no_teacher_layout_new, ll_match_teacher_container, false);
        //上课时间/预约时间
        TextView tv_coursetime = (TextView) itemView.findViewById(R.id.tv_coursetime);
        //课程科目
        TextView tv_course_name = (TextView) itemView.findViewById(R.id.tv_course_name);
        //第几课时
        TextView tv_class_hour = (TextView) itemView.findViewById(R.id.tv_class_hour);
        //总课时数
        TextView tv_total_class = (TextView) itemView.findViewById(R.id.tv_total_class);
        //老师头像
        CircleImageView civ_gravatar = (CircleImageView) itemView.findViewById(R.id.civ_gravatar);
        //老师名字和职位
        TextView tv_teacher_info = (TextView) itemView.findViewById(R.id.tv_teacher_info);
        //查看详情
        TextView tv_details = (TextView) itemView.findViewById(R.id.tv_details);
        //匹配提醒
        TextView tv_lack = (TextView) itemView.findViewById(R.id.tv_lack);
        // Shows the trade's created_at as the booking time, formatted by getDate and millToate,
        // instead of a class time.
        tv_coursetime.setText("预约时间：" + CalendarUtils.getDate(unmatchClassRoomBean.getTrade().getCreated_at(), true, false) + " "
                + CalendarUtils.millToate(unmatchClassRoomBean.getTrade().getCreated_at()));

        tv_lack.setVisibility(View.GONE);


        boolean isAudit = SmsSession.getBoolean("is_examine");
        //是否是体验课
        String isExperiencedCourse = unmatchClassRoomBean.getCourse().is_experience() == 1 ? "【体验课】" : "";
        String titleName = unmatchClassRoomBean.getCourse().getGrade_name() + unmatchClassRoomBean.getCourse().getSubject_name() + isExperiencedCourse;
        tv_course_name.setText(isAudit ? unmatchClassRoomBean.getCourse().is_experience() == 1 ? "【体验课】" : unmatchClassRoomBean.getCourse().getGrade_name() + unmatchClassRoomBean.getCourse().getSubject_name() : titleName);

        if (unmatchClassRoomBean.getCourse().getClass_hours() == 1) {
            tv_class_hour.setText(" 1课时" + " >");
        } else {
            tv_class_hour.setText(unmatchClassRoomBean.getTrade().getStudy_class_count() + 1 + "/" + unmatchClassRoomBean.getCourse().getClass_hours() + "课时" + " >");
        }
        tv_total_class.setText(unmatchClassRoomBean.getCourse().getClass_hours() + "课时  " + unmatchClassRoomBean.getCourse().getEvery_duration() + "分钟/课时");

        // With no teacher assigned yet, the avatar is hidden and a matching notice replaces the
        // teacher name.
        civ_gravatar.setVisibility(View.GONE);

        tv_teacher_info.setText("老师正在匹配中...");

        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Unlike the matched cards, this checks only the is_login session flag, not
                // isLogin().
                if (Session.getBoolean("is_login")) {
                    MobclickAgent.onEvent(getActivity(), "course_details", "waiting_deatils");
                    Intent intent = new Intent();
                    intent.putExtra("course_id", unmatchClassRoomBean.getCourse().getId());
                    intent.putExtra("isSelectFinish", false);
                    ActivityStartUtils.checkNetStartActivity(getActivity(), intent, CourseInfoDetailActivity.class);
                } else {
                    ActivityStartUtils.toLogin(context);
                }
            }
        });

        // Unmatched cards are 185 dp high and overlap by -42 pixels. The first-card check reads
        // ll_no_teacher_container, the container they are added to.
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DeviceUtils.dip2px(context, 185));
        if (ll_no_teacher_container.getChildCount() == 0) {
            itemLayoutParams.setMargins(DeviceUtils.dip2px(context, 14), 0, DeviceUtils.dip2px(context, 14), 0);
        } else {
            itemLayoutParams.setMargins(DeviceUtils.dip2px(context, 14), -42, DeviceUtils.dip2px(context, 14), 0);
        }
        itemView.setLayoutParams(itemLayoutParams);
        ll_no_teacher_container.addView(itemView);
    }

    /**
     * 根据权限进入课堂
     *
     * @param matchClassRoomBean
     */
    private void checkPositionAndenterCourse(final MatchClassRoomBean matchClassRoomBean) {
        // Computed once outside the callback so that passPermissons can read it as a final local.
        final boolean isExperence = matchClassRoomBean.getCourse().is_experience() == 1;
        // Camera, microphone and storage access are all requested; the classroom screen opens only
        // from passPermissons.
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // This assigns a static field on PermissionsUtils, which is shared with every other caller
        // rather than scoped to this request.
        PermissionsUtils.showSystemSetting = true;//支持显示跳转到权限设置
        PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                Intent intent = new Intent();
                // The classroom id and status, plus the teacher's name, id and avatar, are passed
                // as extras to the classroom screen.
                intent.putExtra("classroom_id", matchClassRoomBean.getId());
                intent.putExtra("classroom_status", matchClassRoomBean.getStatus());
                intent.putExtra("teacherName", matchClassRoomBean.getTeacher().getNickname());
                intent.putExtra("teacherID", matchClassRoomBean.getTeacher().getId());
                intent.putExtra("teacherGravatar", matchClassRoomBean.getTeacher().getGravatar());
                intent.putExtra("isExperence", isExperence);//是否是体验课
                ActivityStartUtils.checkNetStartActivity(getActivity(), intent, NewClassRoomActivity.class);
            }

            @Override
            public void forbitPermissons() {
                // A denial only logs; the user stays on this list and can tap enter again.
                AppLog.i("权限不通过-----");

            }
        };
        PermissionsUtils.getInstance().chekPermissions(getActivity(), permissions, permissionsResult);
    }


    /**
     * 收到支付、登录、退出课堂等事件后刷新数据
     *
     * @param event
     */
    @Subscribe
    public void fillData(TTEvent event) {
        // Messages are compared as exact strings. Pay, login and exitRoom events reload both
        // lists, unlogin shows the placeholder, and any other message is ignored.
        AppLog.i("---------获取到--------------" + event.getMessage());
        if ("pay_success".equals(event.getMessage()) || "pay_experence_success".equals(event.getMessage())) {
            // These calls go straight to the presenter, skipping the network and login checks in
            // getAllData and the visibility gate, so an event reloads the lists even while the
            // fragment is hidden.
            waitingPresenterIpm.getMatchTeacherClassRoom();
            waitingPresenterIpm.getNoTeacherClassRoom();
        }

        if ("login".equals(event.getMessage()) || "exitRoom".equals(event.getMessage())) {
            AppLog.i(" 这里是怎么回事-------");
            waitingPresenterIpm.getMatchTeacherClassRoom();
            waitingPresenterIpm.getNoTeacherClassRoom();
        }

        if ("unlogin".equals(event.getMessage())) {
            // Type 3 clears both containers, so a logged-out user sees only the placeholder.
            addCourseToConatiner(3, null);
        }
    }

    @Override
    public void onEntryClickListener() {
        // Called from the error UI's retry entry. It reruns the full load, which shows the error
        // UI again if the device is still offline.
        getAllData();
    }

    private void getAllData() {
        // Without a connection, the error UI with a retry entry is shown over refreshLayout, and
        // its button calls onEntryClickListener, which runs this method again. The requests below
        // are then not issued.
        if (!NetWorkUtils.checkNetConnected(MainApplication.getInstance())) {
            ExceptionEnginer.builder().setTitleContent("网络异常").setMessageContent("请检查网络连接，稍候重试！").
                    setEntryContent("重试", this).showErrorUI(refreshLayout);
            return;
        }
        // Logged-in users get both requests. Each result rebuilds only its own container, so the
        // two lists can arrive in either order.
        if (isLogin()) {
            waitingPresenterIpm.getMatchTeacherClassRoom();
            waitingPresenterIpm.getNoTeacherClassRoom();
        } else {
            addCourseToConatiner(3, null);
        }
        // These run right after the requests are issued and do not wait for results, so the
        // pull-down header closes at once.
        refreshLayout.finishRefresh();//结束下拉刷新
        refreshLayout.finishLoadMore();//结束上拉加载
    }
}
