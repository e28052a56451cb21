/*
 * Shows the classes a parent supervises as a vertical list of cards and lets the parent join a
 * class. initData registers with EventBus and asks the presenter for the list. Pull-to-refresh,
 * the error view's retry button and an exitRoom event all rerun getAllData. On success,
 * addCourseToConatiner rebuilds the container: classes starting within 12 hours get a countdown
 * card with an enter button, later ones get a plain card, and an empty-state view appears when no
 * card is added. Entering a class first checks camera, microphone and storage permissions, then
 * opens the classroom screen.
 */
package com.alrirel.xuetianxia_1v1.supervise.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.agora.view.NewClassRoomActivity;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.ParentBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.customview.CircleImageView;
import com.alrirel.xuetianxia_1v1.http.exception.ExceptionEnginer;
import com.alrirel.xuetianxia_1v1.main.MainApplication;
import com.alrirel.xuetianxia_1v1.supervise.presenter.ParentPresenterImp;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.CalendarUtils;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.alrirel.xuetianxia_1v1.utils.NetWorkUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.PermissionsUtils;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ParentActivity extends BaseActivity implements IParentView, ExceptionEnginer.ErrorEntryInterface {

    /**
     * Holds one card per class; it is cleared and refilled on every successful load.
     */
    private LinearLayout ll_match_teacher_container;
    /**
     * Holds the empty-state view; it is filled only when the card container ends up empty, and
     * emptied otherwise.
     */
    private LinearLayout no_data_container;
    private SmartRefreshLayout refreshLayout;

    /**
     * Created in initData; getAllData dereferences it, so no load may start before initData has
     * run.
     */
    private ParentPresenterImp parentPresenterImp;

    @Override
    public int initLayout() {
        return R.layout.layout_supervise_course_list;
    }

    @Override
    public void initView() {
        initTitelBar("我的监课", getResources().getString(R.string.if_back));
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        ll_match_teacher_container = (LinearLayout) findViewById(R.id.ll_match_teacher_container);
        no_data_container = (LinearLayout) findViewById(R.id.no_data_container);
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy; fillData receives the posted TTEvents.
        EventBus.getDefault().register(this);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // The presenter must exist before getAllData below. This method also needs initView to
        // have set refreshLayout already.
        parentPresenterImp = new ParentPresenterImp(this);
        getAllData();
    }

    @Override
    public void initEvent() {
        // Pull-to-refresh reloads the whole list through the same path as the first load.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getAllData();
            }
        });
    }

    /**
     * When offline, the error UI is shown and the request is not sent. The list is redrawn
     * later, only from getParentSuccess.
     */
    private void getAllData() {
        // Checked against the application context, so this works even before the activity's own
        // views are ready.
        boolean isNetWorkConnected = NetWorkUtils.checkNetConnected(MainApplication.getInstance());
        if (!isNetWorkConnected) {
            // The activity is passed as the retry handler, so tapping 重试 calls
            // onEntryClickListener, which runs this method again.
            ExceptionEnginer.builder().setTitleContent("网络异常").setMessageContent("请检查网络连接，稍候重试！").setEntryContent("重试", ParentActivity.this).showErrorUI(refreshLayout);
            return;
        }
        // Asynchronous: the result arrives later in getParentSuccess or getParentFail.
        parentPresenterImp.getParentList();

        // Ends the refresh animation right after the request is sent, not when the result arrives;
        // addCourseToConatiner also ends it if it is still running then.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void getParentSuccess(ArrayList<ParentBean> parentBeans) {
        // parentBeans is read here, so the model must deliver a non-null list.
        AppLog.i("[Success]监课列表获取成功 list.size = " + parentBeans.size());
        hideLoadingDialog();
        // Type 1 redraws the cards; an empty list falls through to the empty-state view.
        addCourseToConatiner(1, parentBeans);
    }

    @Override
    public void getParentFail(String msg) {
        AppLog.i("[Fail]监课列表获取失败" + msg);
        // Only the loading dialog is closed; cards from an earlier load stay on screen.
        hideLoadingDialog();
    }

    /**
     *
     * @param type type = 1  展示数据
     *             2  没有数据的时候展示统一的有效
     */
    public void addCourseToConatiner(final int type, final ArrayList coursePreviewInfItems) {
        // Stops a pull-to-refresh that is still showing once data is about to be drawn.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        long mills = 0;
        switch (type) {
            case 1:
                // Old cards are removed first so a reload never duplicates entries.
                ll_match_teacher_container.removeAllViews();
                for (int i = 0; i < coursePreviewInfItems.size(); i++) {
                    ParentBean parentBean = (ParentBean) coursePreviewInfItems.get(i);
                    // Milliseconds until the class starts; the value is negative once the start
                    // time has passed, and that case also goes to buildStyle1.
                    mills = Long.valueOf(CalendarUtils.timeToMill(parentBean.getClass_time()))
                            - System.currentTimeMillis();
                    AppLog.i("classTime="+parentBean.getClass_time() + " 当前时间="+System.currentTimeMillis() + " mills="+ mills);
                    // Limit is 43,200,000 ms (12 h). Example: a class three hours ahead gives
                    // 10,800,000 and gets the countdown card; one thirteen hours ahead gives
                    // 46,800,000 and gets showStyle2.
                    if (mills > 12 * 60 * 60 * 1000) {
                        showStyle2(parentBean, false);
                    } else {
                        buildStyle1(parentBean);
                    }
                }
                break;
            case 2:
                // Ends the refresh animation on this path too, since it returns before the tail
                // below.
                refreshLayout.finishRefresh();
                ll_match_teacher_container.removeAllViews();
                // The empty-state view is built only once; a later empty load keeps the one
                // already added.
                if (no_data_container.getChildCount() == 0) {

                    // Inflated without a parent, so the layout's root parameters are not applied
                    // when it is added.
                    View noDataView = getLayoutInflater().inflate(R.layout.layout_no_data, null);
                    TextView tvTips = noDataView.findViewById(R.id.tv_tips);
                    tvTips.setText("暂无上课数据");
                    tvTips.setTextColor(Color.parseColor("#FF999999"));
                    ((TextView) noDataView.findViewById(R.id.tv_content)).setVisibility(View.GONE);
                    ((TextView) noDataView.findViewById(R.id.tv_order)).setVisibility(View.GONE);
                    no_data_container.addView(noDataView);
                }
                // Returns so the emptiness check below is skipped and the recursion ends here.
                return;
        }
        // After a type-1 pass: no cards means show the empty state, and any card means drop a
        // leftover empty-state view.
        if (ll_match_teacher_container.getChildCount() == 0) {
            addCourseToConatiner(2, null);
        } else {
            no_data_container.removeAllViews();
        }
    }


    /**
     * 1.距离当前时间有12个小时以内,展示
     * 2.展示底部按钮
     * 3.显示距离上课时间的时间差
     */
    private void buildStyle1(ParentBean parentBean) {
        // Inflated against the container without attaching; its layout params are replaced below
        // before addView.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_course_waiting_layout_new, ll_match_teacher_container, false);
        TextView tvTime = itemView.findViewById(R.id.tv_coursetime);
        CountdownView cdvTime = itemView.findViewById(R.id.cdv_time);
        TextView tvCourseName = itemView.findViewById(R.id.tv_course_name);
        TextView tvClassHour = itemView.findViewById(R.id.tv_class_hour);
        TextView tvTotalClass = itemView.findViewById(R.id.tv_total_class);
        CircleImageView civTeacherGravatar = itemView.findViewById(R.id.civ_gravatar);
        TextView tvTeacherInfo = itemView.findViewById(R.id.tv_teacher_info);
        CircleImageView civStudentGravatar = itemView.findViewById(R.id.civ_student_gravatar);
        civStudentGravatar.setVisibility(View.VISIBLE);
        TextView tvStudentName = itemView.findViewById(R.id.tv_student_name);
        tvStudentName.setVisibility(View.VISIBLE);
        TextView tvEnter = itemView.findViewById(R.id.tv_enter);

        // Duration passed to getExpectClassZone is 50 when every_duration is 0, otherwise
        // every_duration divided by 60; for example, 2700 gives 45.
        tvTime.setText("上课时间："+ CalendarUtils.getDate(parentBean.getClass_time(), true, false) + " " + CalendarUtils.getExpectClassZone(parentBean.getClass_time(),
                parentBean.getEvery_duration().intValue() == 0 ? 50 : parentBean.getEvery_duration().intValue()/60));
        // Only statuses -3, 3 and 4 touch the countdown; any other status leaves cdvTime as the
        // layout defines it.
        switch (parentBean.getStatus()) {
            case -3: //-3已过期
                break;
            case 3:
                // Remaining milliseconds are read again here and drive the countdown started
                // below.
                long mills = Long.valueOf(CalendarUtils.timeToMill(parentBean.getClass_time()))
                        - System.currentTimeMillis();
                AppLog.i("classTime="+parentBean.getClass_time() + " 当前时间="+System.currentTimeMillis() + " mills="+ mills);
                if (mills > 12 * 60 * 60 * 1000) {
                    cdvTime.setVisibility(View.GONE);
                } else {
                    cdvTime.start(mills);
                    cdvTime.setVisibility(View.VISIBLE);
                }
                break;
            case 4://4上课中
                // A class in progress shows a paused, all-zero countdown.
                cdvTime.setVisibility(View.VISIBLE);
                cdvTime.pause();
                cdvTime.allShowZero();
                break;
        }
        // A course whose is_experience is 1 gets the 【体验课】 suffix after grade and subject.
        tvCourseName.setText(parentBean.getCourse().getGrade_name() + parentBean.getCourse().getSubject_name() +
                (parentBean.getCourse().is_experience() == 1 ? "【体验课】" : ""));
        // Single-hour courses show a fixed label. Otherwise the card shows the next lesson number
        // over the total; for example, 2 lessons studied of 10 gives 3/10课时.
        if (parentBean.getCourse().getClass_hours() == 1) {
            tvClassHour.setText(" 1课时 ");
        } else {
            tvClassHour.setText((parentBean.getTrade().getStudy_class_count() + 1) + "/" + parentBean.getCourse().getClass_hours() + "课时 ");
        }
        // The course's every_duration is shown as is here, while showStyle2 divides
        // per_class_duration by 60.
        tvTotalClass.setText(parentBean.getCourse().getClass_hours() + "课时  " + parentBean.getCourse().getEvery_duration() + "分钟/课时");
        String teacherAvatarUrl = ImageUtils.verifyImgUrl(mContext, parentBean.getTeacher().getGravatar());
        Glide.with(mContext).load(teacherAvatarUrl).into(civTeacherGravatar);
        tvTeacherInfo.setText(parentBean.getTeacher().getNickname());
        String studentAvatarUrl = ImageUtils.verifyImgUrl(mContext, parentBean.getUser().getGravatar());
        Glide.with(mContext).load(studentAvatarUrl).into(civStudentGravatar);
        tvStudentName.setText(parentBean.getUser().getNickname());
        // Each tap is first logged as an analytics event. A user who is not logged in is sent to
        // the login screen; otherwise the status decides the outcome.
        tvEnter.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                MobclickAgent.onEvent(mContext, "enter_classroom", "waiting_enter");
                if (isLogin()) {
                    // Status comes from the bean captured when the card was built, so it is only
                    // as current as the last load.
                    switch (parentBean.getStatus()) {
                        case -3: //-3已过期
                            T.s("课程已过期");
                            break;
                        case 0://0老师分配
                            T.s("分配老师中,请耐心等待!");
                            break;

                        case 3:
                            // Unboxed in the subtraction below, so timeToMill must not return null
                            // for this class time.
                            Long classMills = CalendarUtils.timeToMill(parentBean.getClass_time());
                            AppLog.i("开课时间--"+parentBean.getClass_time() + "  mills = " + classMills);
                            AppLog.i("当前时间-- mills = " + System.currentTimeMillis());
                            long spaceMills = classMills - System.currentTimeMillis();
                            AppLog.i("  mills = " + spaceMills );
                            // Entry is allowed from 10 minutes (600,000 ms) before start onward,
                            // including after start when spaceMills is negative. For example, 8
                            // minutes ahead enters, while 15 minutes ahead shows the toast.
                            if (spaceMills <= 10 * 60 * 1000) {
                                checkPositionAndenterCourse(parentBean);
                            } else {
                                T.s("开课前后10分钟方可进入课堂");
                            }
                            break;
                        case 4://4上课中
                            checkPositionAndenterCourse(parentBean);
                            break;
                        case 5://5上课结束
                            T.s("课堂已结束,请刷新页面");
                            break;
                        case 1:
                        case 2:
                            T.s("等待分配老师");
                            break;
                    }

                } else {
                    ActivityStartUtils.toLogin(mContext);
                }
            }
        });

        // Fixed 190 dp card height; showStyle2 cards use 180 dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceUtils.dip2px(mContext, 190));
        // Only the first card has no top margin. Later cards get a -25 top margin in raw pixels,
        // not converted from dp, which pulls each one up over the previous card.
        if (ll_match_teacher_container.getChildCount() == 0) {
            params.setMargins(DeviceUtils.dip2px(mContext, 14), 0, DeviceUtils.dip2px(mContext, 14), 0);
        } else {
            params.setMargins(DeviceUtils.dip2px(mContext, 14), -25, DeviceUtils.dip2px(mContext, 14), 0);
        }
        itemView.setLayoutParams(params);
        ll_match_teacher_container.addView(itemView);
    }

    /**
     * 距离上课超过12个小时的课程,不显示查看详情和进入按钮
     */
    private void showStyle2(ParentBean parentBean, boolean isShowLackTips) {
        // Same container and margin rules as buildStyle1, but with a different layout and no click
        // handling.
        View itemView = getLayoutInflater().inflate(R.layout.item_no_teacher_layout_new, ll_match_teacher_container, false);
        TextView tvTime = itemView.findViewById(R.id.tv_coursetime);
        TextView tvCourseName = itemView.findViewById(R.id.tv_course_name);
        TextView tvLack = itemView.findViewById(R.id.tv_lack);
        TextView tvClassHour = itemView.findViewById(R.id.tv_class_hour);
        TextView tvTotalClass = itemView.findViewById(R.id.tv_total_class);
        CircleImageView civTeacherGravatar = itemView.findViewById(R.id.civ_gravatar);
        TextView tvTeacherInfo = itemView.findViewById(R.id.tv_teacher_info);
        CircleImageView civStudentGravatar = itemView.findViewById(R.id.civ_student_gravatar);
        civStudentGravatar.setVisibility(View.VISIBLE);
        TextView tvStudentName = itemView.findViewById(R.id.tv_student_name);
        tvStudentName.setVisibility(View.VISIBLE);
        // The details view is hidden on these cards.
        itemView.findViewById(R.id.tv_details).setVisibility(View.GONE);


        tvTime.setText("上课时间："+CalendarUtils.getDate(parentBean.getClass_time(), true, false) + " " + CalendarUtils.getExpectClassZone(parentBean.getClass_time(),
                parentBean.getEvery_duration().intValue() == 0 ? 50 : parentBean.getEvery_duration().intValue()/60));
        // addCourseToConatiner always passes false, so tvLack stays hidden on cards built from
        // there.
        if (isShowLackTips) {
            tvLack.setVisibility(View.VISIBLE);
        } else {
            tvLack.setVisibility(View.GONE);
        }
        tvCourseName.setText(parentBean.getCourse().getGrade_name() + parentBean.getCourse().getSubject_name() + (parentBean.getCourse().is_experience() == 1 ? "【体验课】" : ""));
        if (parentBean.getCourse().getClass_hours() == 1) {
            tvClassHour.setText(" 1课时 ");
        } else {
            tvClassHour.setText((parentBean.getTrade().getStudy_class_count() + 1) + "/" + parentBean.getCourse().getClass_hours() + "课时 ");
        }
        // per_class_duration is divided by 60 for the minutes label; for example, 2700 gives 45.
        tvTotalClass.setText(parentBean.getCourse().getClass_hours() + "课时  " + parentBean.getCourse().getPer_class_duration() / 60 + "分钟/课时");
        String teacherAvatarUrl = ImageUtils.verifyImgUrl(mContext, parentBean.getTeacher().getGravatar());
        Glide.with(mContext).load(teacherAvatarUrl).into(civTeacherGravatar);
        tvTeacherInfo.setText(parentBean.getTeacher().getNickname());
        String studentAvatarUrl = ImageUtils.verifyImgUrl(mContext, parentBean.getUser().getGravatar());
        Glide.with(mContext).load(studentAvatarUrl).into(civStudentGravatar);
        tvStudentName.setText(parentBean.getUser().getNickname());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceUtils.dip2px(mContext, 180));
        if (ll_match_teacher_container.getChildCount() == 0) {
            params.setMargins(DeviceUtils.dip2px(mContext, 14), 0, DeviceUtils.dip2px(mContext, 14), 0);
        } else {
            params.setMargins(DeviceUtils.dip2px(mContext, 14), -25, DeviceUtils.dip2px(mContext, 14), 0);
        }
        itemView.setLayoutParams(params);
        ll_match_teacher_container.addView(itemView);
    }


    private void checkPositionAndenterCourse(ParentBean parentBean) {
        boolean isExperence = parentBean.getCourse().is_experience() == 1;
        // Captured by the permission callback below and sent to the classroom as isExperence.
        final boolean isExperenceCourse = isExperence;
        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        // A static field, so this setting is shared state on PermissionsUtils rather than scoped
        // to this request.
        PermissionsUtils.showSystemSetting = true;//支持显示跳转到权限设置界面
        PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                // The extras identify the classroom, its status, the teacher and the student, and
                // flag the entry with isParent set to true.
                Intent intent = new Intent();
                intent.putExtra("classroom_id", parentBean.getId());
                intent.putExtra("classroom_status", parentBean.getStatus());
                intent.putExtra("teacherName", parentBean.getTeacher().getNickname());
                intent.putExtra("teacherID", parentBean.getTeacher().getId());
                intent.putExtra("teacherGravatar", parentBean.getTeacher().getGravatar());
                intent.putExtra("isExperence", isExperenceCourse);
                intent.putExtra("student_id", parentBean.getUser().getId());
                intent.putExtra("isParent", true);
                // The target class is passed separately to checkNetStartActivity rather than set
                // on the intent.
                ActivityStartUtils.checkNetStartActivity(mContext, intent, NewClassRoomActivity.class);
            }

            @Override
            public void forbitPermissons() {
                AppLog.i("权限不通过-----");
            }
        };
        // passPermissons or forbitPermissons runs once PermissionsUtils has the outcome for all
        // three permissions.
        PermissionsUtils.getInstance().chekPermissions(this, permissions, permissionsResult);
    }

    /**
     * The answer to 进入教室's permission request goes back to PermissionsUtils, which opens the
     * classroom once all are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after the base handling so PermissionsUtils sees each result.
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onEntryClickListener() {
        getAllData();
    }

    /**
     * Every TTEvent posted to the default bus reaches this method; only the exitRoom message
     * triggers a reload.
     */
    @Subscribe
    public void fillData(TTEvent event) {
        AppLog.i("---------获取到--------------"+event.getMessage());
        if ("exitRoom".equals(event.getMessage())) {
            AppLog.i( " 这里是怎么回事-------");
            getAllData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked first because registration happens only in initData.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        // Pauses requests on the application-level Glide manager, which is not tied to this
        // activity alone.
        Glide.with(getApplicationContext()).pauseRequests();
    }
}
