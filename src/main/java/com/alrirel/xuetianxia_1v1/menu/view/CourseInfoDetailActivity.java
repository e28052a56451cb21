/*
 * Shows the detail screen for one course, identified by the course_id intent extra. getAllData
 * asks the presenter for the course detail and the teacher info, and the presenter's success and
 * fail callbacks fill the screen. The detail callback builds a horizontal lesson selector and
 * chooses currentTimeTable, the lesson on display. changeStartTimeStyle then refreshes the top
 * time line, the bottom status bar with its countdown and enter button, and the replay,
 * courseware, key-picture and comment sections. Click handlers and the EventBus subscriber read or
 * change currentTimeTable. The subscriber is registered in initData and unregistered in
 * exitActivity.
 */
package com.alrirel.xuetianxia_1v1.menu.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.adapter.MenuTopGuideAdapter;
import com.alrirel.xuetianxia_1v1.adapter.OnItemClickLitener;
import com.alrirel.xuetianxia_1v1.adapter.TeacherImageAdapter;
import com.alrirel.xuetianxia_1v1.agora.view.NewClassRoomActivity;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.AnswerBean;
import com.alrirel.xuetianxia_1v1.bean.CourseDetailBean;
import com.alrirel.xuetianxia_1v1.bean.CourseWareDownLoadBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.bean.TeacherBean;
import com.alrirel.xuetianxia_1v1.bean.TimeTableBean;
import com.alrirel.xuetianxia_1v1.customview.CircleImageView;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.http.exception.ExceptionEnginer;
import com.alrirel.xuetianxia_1v1.main.MainApplication;
import com.alrirel.xuetianxia_1v1.menu.presenter.CourseInfoDetailPresenterImp;
import com.alrirel.xuetianxia_1v1.replay.v.ReplayActivity;
import com.alrirel.xuetianxia_1v1.scan.ScanningActivity;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.CalendarUtils;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.PermissionsUtils;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.SmsSession;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the presenter's view callbacks, and the error-entry interface so that the retry
 * button on the error overlay calls onEntryClickListener, which re-runs both initial requests.
 */
public class CourseInfoDetailActivity extends BaseActivity implements ICourseInfoDetailView, ExceptionEnginer.ErrorEntryInterface {

    private NestedScrollView nsc;
    private RelativeLayout rl_titleBar;
    private IconFont if_back;
    private TextView tv_title_name;
    private CircleImageView civ_student_gravatar;
    private TextView tv_course_name, tv_student_name;
    private RelativeLayout rl_content_root;
    private TextView tv_hour_num;//n课时item
    private RecyclerView rv_classroom_list;
    private TextView tv_class_time_top;//上课时间
    private View view_1;
    private RelativeLayout rl_teacher;
    private TextView tv_teacher_title;//授课教师标题
    private CircleImageView civ_teacher_gravatar;
    private TextView tv_teacher_name;
    private IconFont if_introduce_switch;
    private TextView tv_introduce;//简介
    private TextView tv_courseware_title;//上课课件
    private LinearLayout ll_courseware_container;
    private TextView tv_replay_title;//回放
    private LinearLayout ll_replay_container;
    private TextView tv_key_pic_title;//重点解析
    private LinearLayout ll_key_pic_container;
    private TextView tv_teacher_comment_title;//点评
    private TextView tv_teacher_comment;
    private RelativeLayout if_bottom_container;//底部
    private TextView tv_course_status;//底部 课程状态
    private TextView tv_time_bottom;//底部 时间
    private CountdownView cdv_time;//倒计时
    private TextView tv_enter;//进入教室按钮
    private RelativeLayout rl_que;//提问

    /**
     * Tracks whether the teacher introduction is expanded; reset to false whenever teacher info
     * with an introduction arrives.
     */
    private boolean isIntroduceOpen = false;
    private ImageView iv_finish_pic;
    /**
     * Raw trial flag from the course detail, where 1 marks a trial lesson; it is forwarded as-is
     * to the replay screen.
     */
    private int is_experience;//是否是体验课
    /**
     * Read from the intent and only passed on to the presenter when it builds the selector list.
     */
    private boolean isSelectFinish;
    /**
     * Built by the presenter from the course detail; the same list object is handed to the
     * selector adapter, and the click handler flips the select flags on its items.
     */
    private ArrayList<TimeTableBean> allTimeTableBeans;
    private MenuTopGuideAdapter menuTopGuideAdapter;
    /**
     * Stays -1 when the intent carries no course_id, and is still sent to the presenter in that
     * case.
     */
    private int course_id;//课程的ID
    private CourseInfoDetailPresenterImp courseInfoDetailPresenterImp;
    /**
     * Null until the detail callback sets it, or when the presenter finds no current lesson; the
     * click handlers and refresh methods check for null before reading it.
     */
    private TimeTableBean currentTimeTable;//当前显示的课堂
    private TeacherBean teacherBean;
    /**
     * Boolean form of the trial flag, sent to the classroom screen as "isExperence".
     */
    private boolean isExperence;//是否是体验课
    /**
     * Total lesson count from the detail; a value of 1 hides the lesson selector.
     */
    private int class_hours;
    private String courseGrade;
    private String courseSubject;

    @Override
    public int initLayout() {
        return R.layout.layout_menu_list_new;
    }

    @Override
    public void initView() {
        // Every view field must be bound here before initData runs, because initData writes the
        // student name and avatar into these views.
        nsc = findViewById(R.id.nsc);
        rl_titleBar = findViewById(R.id.rl_titleBar);
        if_back = findViewById(R.id.if_back);
        tv_title_name = findViewById(R.id.tv_title_name);
        civ_student_gravatar = findViewById(R.id.civ_student_gravatar);
        tv_course_name = findViewById(R.id.tv_course_name);
        tv_student_name = findViewById(R.id.tv_student_name);
        rl_content_root = findViewById(R.id.rl_content_root);
        tv_hour_num = findViewById(R.id.tv_hour_num);
        rv_classroom_list = findViewById(R.id.rv_classroom_list);
        tv_class_time_top = findViewById(R.id.tv_class_time);
        view_1 = findViewById(R.id.view_1);
        rl_teacher = findViewById(R.id.rl_teacher);
        tv_teacher_title = findViewById(R.id.tv_teacher_title);
        civ_teacher_gravatar = findViewById(R.id.civ_teacher_gravatar);
        tv_teacher_name = findViewById(R.id.tv_teacher_name);
        iv_finish_pic = findViewById(R.id.iv_finish_pic);
        if_introduce_switch = findViewById(R.id.if_introduce_switch);
        tv_introduce = findViewById(R.id.tv_introduce);
        tv_courseware_title = findViewById(R.id.tv_courseware_title);
        ll_courseware_container = findViewById(R.id.ll_courseware_container);
        tv_replay_title = findViewById(R.id.tv_replay_title);
        ll_replay_container = findViewById(R.id.ll_replay_container);
        tv_key_pic_title = findViewById(R.id.tv_key_pic_title);
        ll_key_pic_container = findViewById(R.id.ll_key_pic_container);
        tv_teacher_comment_title = findViewById(R.id.tv_teacher_comment_title);
        tv_teacher_comment = findViewById(R.id.tv_teacher_comment);
        if_bottom_container = findViewById(R.id.if_bottom_container);
        tv_course_status = findViewById(R.id.tv_course_status);
        tv_time_bottom = findViewById(R.id.tv_time_bottom);
        cdv_time = findViewById(R.id.cdv_time);
        tv_enter = findViewById(R.id.tv_enter);
        rl_que = findViewById(R.id.rl_que);
    }

    @Override
    public void initData() {
        initStatusBar(R.drawable.bg_gradient);
        // Registers so fillData receives TTEvent posts; exitActivity undoes this.
        EventBus.getDefault().register(this);
        course_id = getIntent().getIntExtra("course_id", -1);
        isSelectFinish = getIntent().getBooleanExtra("isSelectFinish", false);
        tv_student_name.setText(Session.getString("nickname"));
        // Falls back to "default_gravatar_2.jpg" when the session has no avatar, and normalises it
        // with ImageUtils.verifyImgUrl before Glide loads it.
        String currentGravatar = Session.getString("gravatar", "default_gravatar_2.jpg");
        currentGravatar = ImageUtils.verifyImgUrl(this, currentGravatar);
        Glide.with(this).load(currentGravatar).into(civ_student_gravatar);
        // The presenter must exist before getAllData, which calls into it.
        courseInfoDetailPresenterImp = new CourseInfoDetailPresenterImp(this);
        // Starts the detail and teacher requests; each screen section fills in when its callback
        // arrives.
        getAllData();
        //set "1.授课老师"样式
        pareTitle(1);
        //set "2.上课课堂"样式
        pareTitle(2);
        //set "3.课程回放"样式
        pareTitle(3);
        //set "4.重点解析"样式
        pareTitle(4);
        //set "5.老师点评"样式
        pareTitle(5);
    }

    @Override
    public void initEvent() {
        // Toggles the introduction text and the arrow glyph in the label. When there is no teacher
        // or no introduction it does nothing, so the label keeps "暂无简介".
        if_introduce_switch.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (teacherBean != null && teacherBean.getTeacher_profile() != null && !TextUtils.isEmpty(teacherBean.getTeacher_profile().getIntroduction())) {
                    if (isIntroduceOpen) {
                        if_introduce_switch.setText("简介" + getResources().getString(R.string.if_down_arrow));
                        isIntroduceOpen = false;
                        tv_introduce.setVisibility(View.GONE);
                    } else {
                        if_introduce_switch.setText("简介" + getResources().getString(R.string.if_up_arrow));
                        isIntroduceOpen = true;
                        tv_introduce.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Shows the title-bar name once the content has scrolled down past 30dp and hides it again
        // when scrolling up under 30dp. For example, moving down to a position of 45dp shows it,
        // and moving back up to 20dp hides it. The visibility checks keep each direction from
        // setting the same state twice.
        nsc.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if ((oldScrollY > scrollY) && (oldScrollY - scrollY > 0)) {//表示滚动条向上移动

                    if (tv_title_name.getVisibility() == View.VISIBLE) {
                        if (DeviceUtils.px2dp(mContext, scrollY) < 30) {
                            tv_title_name.setVisibility(View.GONE);
                        }
                    }
                } else if ((oldScrollY < scrollY) && (scrollY - oldScrollY > 0)) {//表示滚动条向下移动
                    if (tv_title_name.getVisibility() == View.GONE) {
                        if (DeviceUtils.px2dp(mContext, scrollY) > 30) {
                            tv_title_name.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        if_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                exitActivity();
            }
        });
        // Requires a logged-in session and a current lesson, then opens MyQuestionActivity with
        // the course id, lesson id, formatted lesson time, total hours, lesson name and status.
        // Without a login it goes to the login flow instead.
        rl_que.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Computed before the login check; passing true adds the weekday to the time text.
                String paresTimeInfoText = paresTimeInfo(true);
                if (Session.getBoolean("is_login")) {
                    if (currentTimeTable == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("course_id", course_id);
                    intent.putExtra("classroom_id", currentTimeTable.getId());
                    intent.putExtra("class_time", paresTimeInfoText);
                    intent.putExtra("class_hours", class_hours);
                    intent.putExtra("current_hours", currentTimeTable.getName());
                    intent.putExtra("status", currentTimeTable.getStatus());
                    ActivityStartUtils.checkNetStartActivity(mContext, intent, MyQuestionActivity.class);
                } else {
                    ActivityStartUtils.toLogin(mContext);
                }
            }
        });
        // Decides from the current lesson's status whether the classroom may be entered. Statuses
        // 3 and 4 continue to checkPositionAndenterCourse; every other status only produces a
        // message.
        tv_enter.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (currentTimeTable == null) {
                    T.s("还不能进入教室哦");
                    return;
                }
                switch (currentTimeTable.getStatus()) {
                    case -3://课程已过期
                        T.s("课程已过期");
                        break;
                    case 0://待定
                        T.s("分配老师中,请耐心等待!");
                        break;
                    case 1:
                    case 2://等待分配老师
                        T.s("等待分配老师");
                        break;
                    // Entry is allowed once the class start is at most ten minutes away. For
                    // example, with a 14:00 start, at 13:52 the duration is 480000 ms, which is
                    // within 600000, so entry goes ahead; at 13:45 it is 900000 and entry is
                    // refused. A start already in the past gives a negative duration and also
                    // passes.
                    case 3://待上课，开课前10分钟内可进入
                        Long millis = CalendarUtils.timeToMill(currentTimeTable.getClass_time());
                        AppLog.i("开课时间--" + currentTimeTable.getClass_time() + "  mills = " + millis);
                        AppLog.i("当前时间--" + "mills = " + System.currentTimeMillis());
                        long ten_minute = 10 * 60 * 1000;
                        long duration = millis - System.currentTimeMillis();
                        AppLog.i("  mills = " + duration);
                        if (duration <= ten_minute) {
                            checkPositionAndenterCourse();
                        } else {
                            T.s("开课前后10分钟方可进入课堂");
                        }
                        break;
                    case 4://授课中
                        checkPositionAndenterCourse();
                        break;
                    case 5://已结束
                        T.s("课堂已结束,请刷新页面");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //获取上课时间信息
    private String paresTimeInfo(boolean needWeek) {
        StringBuffer stringBuffer = new StringBuffer();
        AppLog.i("currentTimeTable.getClass_time() =" + (currentTimeTable != null ? currentTimeTable.getClass_time() : null));
        if (currentTimeTable != null) {
            int status = currentTimeTable.getStatus();
            switch (status) {
                case 3://课堂信息 从class_time和every_duration 中获取
                case 4://授课中--课堂信息 从class_time和every_duration 中获取
                    stringBuffer.append(CalendarUtils.getIntTimeFieldIgnore0(1, currentTimeTable.getClass_time()));
                    stringBuffer.append("月");
                    stringBuffer.append(CalendarUtils.getIntTimeFieldIgnore0(2, currentTimeTable.getClass_time()));
                    stringBuffer.append("日");
                    stringBuffer.append(" ");
                    if (needWeek) {
                        stringBuffer.append(CalendarUtils.weekIntToString(currentTimeTable.getClass_time(), "星期") + " ");
                    }
                    stringBuffer.append(CalendarUtils.getExpectClassZone(currentTimeTable.getClass_time(), currentTimeTable.getEvery_duration() != 0 ? currentTimeTable.getEvery_duration() / 60 : 50));
                    break;
                case -3://课程过期--课堂信息 从class_time和every_duration 中获取
                    if (TextUtils.isEmpty(currentTimeTable.getClass_time())) {
                        stringBuffer.append("课程已过期，未设置开课时间");
                    } else {
                        stringBuffer.append(CalendarUtils.getIntTimeFieldIgnore0(1, currentTimeTable.getClass_time()));
                        stringBuffer.append("月");
                        stringBuffer.append(CalendarUtils.getIntTimeFieldIgnore0(2, currentTimeTable.getClass_time()));
                        stringBuffer.append("日");
                        stringBuffer.append(" ");
                        if (needWeek) {
                            stringBuffer.append(CalendarUtils.weekIntToString(currentTimeTable.getClass_time(), "星期") + " ");
                        }
                        stringBuffer.append(CalendarUtils.getExpectClassZone(currentTimeTable.getClass_time(), currentTimeTable.getEvery_duration() != 0 ? currentTimeTable.getEvery_duration() / 60 : 50));
                    }
                    break;
                case 5://授课结束--课堂信息 从start_at和end_at 中获取
                    stringBuffer.append(CalendarUtils.getIntTimeFieldIgnore0(1, currentTimeTable.getStart_at()));
                    stringBuffer.append("月");
                    stringBuffer.append(CalendarUtils.getIntTimeFieldIgnore0(2, currentTimeTable.getStart_at()));
                    stringBuffer.append("日");
                    stringBuffer.append(" ");
                    if (needWeek) {
                        stringBuffer.append(CalendarUtils.weekIntToString(currentTimeTable.getStart_at(), "星期") + " ");
                    }
                    stringBuffer.append(CalendarUtils.getRealClassZone(currentTimeTable.getStart_at(), currentTimeTable.getEnd_at()));
                    break;
                default:
                    break;
            }
            AppLog.i("UI展示上课时间 ：" + currentTimeTable);
            return stringBuffer.toString();
        }
        return stringBuffer.append("未设置开课时间").toString();
    }

    @Override
    public void getCourseInfoDetailSuccess(CourseDetailBean courseDetailBean) {
        courseGrade = courseDetailBean.getGrade_name();
        courseSubject = courseDetailBean.getSubject_name();
        is_experience = courseDetailBean.is_experience();
        // In examine mode a trial course shows only "【体验课】" and a regular course shows grade plus
        // subject. Otherwise the trial tag is appended, so grade "三年级" with subject "数学" gives
        // "三年级数学【体验课】".
        if (SmsSession.getBoolean("is_examine")) {
            tv_course_name.setText(is_experience == 1 ? "【体验课】" : courseGrade + courseSubject);
        } else {
            tv_course_name.setText(courseGrade + courseSubject + (is_experience == 1 ? "【体验课】" : ""));
        }

        tv_title_name.setText(courseGrade + courseSubject);
        class_hours = courseDetailBean.getClass_hours();
        tv_hour_num.setText("共" + class_hours + "课时");

        isExperence = courseDetailBean.is_experience() == 1;

        ArrayList<CourseDetailBean.TimeTable> timeTables = courseDetailBean.getTimetables();
        // The presenter turns the server timetables, the hour count and isSelectFinish into the
        // selector items, including their disabled and select flags.
        allTimeTableBeans = courseInfoDetailPresenterImp.initTopAllGuideList(isSelectFinish, class_hours, timeTables);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_classroom_list.setLayoutManager(linearLayoutManager);
        menuTopGuideAdapter = new MenuTopGuideAdapter(this, allTimeTableBeans);
        rv_classroom_list.setAdapter(menuTopGuideAdapter);
        // Rejects disabled lessons. Otherwise it clears every select flag, marks the tapped item
        // and tells the adapter which position is selected.
        menuTopGuideAdapter.setOnItemClickLitener(new OnItemClickLitener() {//点击后选择器选择改变显示ui
            @Override
            public void onItemClick(View view, int position) {
                if (allTimeTableBeans.get(position).isDisable()) {
                    T.s("课程还未开始！" + position);
                    return;
                }
                for (int i = 0; i < allTimeTableBeans.size(); i++) {
                    allTimeTableBeans.get(i).setSelect(false);
                }
                allTimeTableBeans.get(position).setSelect(true);
                menuTopGuideAdapter.setSelect(position);

                // currentTimeTable is re-derived by the presenter from the updated list rather
                // than taken from the tapped item. The refresh runs only when there was no current
                // lesson or the tapped id differs, so re-tapping the shown lesson changes nothing.
                if (currentTimeTable == null) {
                    currentTimeTable = courseInfoDetailPresenterImp.getCurrentTimeTable(allTimeTableBeans);
                    changeStartTimeStyle();
                }
                //点击不是最新数据 需要改变状态
                if (currentTimeTable != null && allTimeTableBeans.get(position).getId() != currentTimeTable.getId()) {
                    currentTimeTable = courseInfoDetailPresenterImp.getCurrentTimeTable(allTimeTableBeans);
                    changeStartTimeStyle();
                }
            }
        });

        // A single-lesson course has nothing to choose between, so the selector is hidden.
        if (class_hours == 1) {//列表只有一条的时候隐藏掉
            rv_classroom_list.setVisibility(View.GONE);
        } else {
            rv_classroom_list.setVisibility(View.VISIBLE);
        }
        // Scrolls the selector so the chosen lesson's stored position is in view.
        currentTimeTable = courseInfoDetailPresenterImp.getCurrentTimeTable(allTimeTableBeans);
        if (currentTimeTable != null) {
            //设置选中的列表位置
            rv_classroom_list.scrollToPosition(currentTimeTable.getPosition());
        }
        // Returns at once when no current lesson was found, leaving the lesson sections untouched.
        changeStartTimeStyle();
    }

    @Override
    public void getCourseInfoDetailFail(String msg) {
        T.s("[Fail]课程详情" + msg);
        ExceptionEnginer.builder()
                .setTitleContent("网络异常")
                .setMessageContent("请检查网络连接，稍候重试！")
                .setEntryContent("重试", this)
                .showErrorUI(rl_content_root);
    }

    @Override
    public void getAnswerSuccess(AnswerBean answerBean) {
        setTeacherResponse(answerBean);
    }

    @Override
    public void getAnswerFail(String msg) {
        setNoKeyPicTips();
        setNoCommentTips();
    }

    @Override
    public void getTeacherInfoSuccess(TeacherBean teacherData) {
        AppLog.i("-------" + teacherData);
        this.teacherBean = teacherData;
        if (teacherData != null) {//有老师
            showAllView();
            String currentGravatar = ImageUtils.verifyImgUrl(ContextUtil.getContext(), TextUtils.isEmpty(teacherBean.getGravatar()) ? "default_gravatar_2.jpg" : teacherBean.getGravatar());
            Glide.with(ContextUtil.getContext()).load(currentGravatar).into(civ_teacher_gravatar);
            tv_teacher_name.setText(TextUtils.isEmpty(teacherBean.getNickname()) ? "暂无姓名" : teacherBean.getNickname());
            if (teacherBean.getTeacher_profile() != null && !TextUtils.isEmpty(teacherBean.getTeacher_profile().getIntroduction())) {
                tv_introduce.setText(teacherBean.getTeacher_profile().getIntroduction());
                if_introduce_switch.setText("简介" + getResources().getString(R.string.if_down_arrow));
                // Only the label and the flag are reset here; the introduction text becomes
                // visible through the toggle.
                isIntroduceOpen = false;
            } else {
                if_introduce_switch.setText("暂无简介");
            }
            // The question entry is shown only when a teacher exists; the no-teacher path hides
            // it.
            rl_que.setVisibility(View.VISIBLE);
        } else {//无老师
            showNoTeacherUi();
        }
    }

    @Override
    public void getTeacherInfoFail(String msg) {
        T.s(msg);
        ExceptionEnginer.builder()
                .setTitleContent("网络异常")
                .setMessageContent("请检查网络连接，稍候重试！")
                .setEntryContent("重试", this)
                .showErrorUI(rl_content_root);
    }

    /**
     * Replaces every child of rl_content_root with the no-teacher picture and tips, then refreshes
     * the bottom bar, which shows "未分配老师" when no lesson is current.
     */
    private void showNoTeacherUi() {
        //移除正常的部分 仅显示图片-暂无老师
        rl_content_root.removeAllViews();
        // Inflated with no parent; its layout params are set explicitly below before it is added.
        View layout = LayoutInflater.from(MainApplication.getInstance().getApplicationContext()).inflate(R.layout.layout_no_data, null, false);
        ImageView iv = layout.findViewById(R.id.iv);
        TextView tv_tips = layout.findViewById(R.id.tv_tips);
        TextView tv_content = layout.findViewById(R.id.tv_content);
        TextView tv_order = layout.findViewById(R.id.tv_order);
        iv.setImageDrawable(getResources().getDrawable(R.mipmap.pic_no_teacher));
        tv_tips.setText("亲，老师正在匹配中，请稍候…");
        tv_content.setText("请保持手机畅通，注意接听来电!");
        tv_order.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Margins are raw pixel values, not dp, so the visible card size depends on screen
        // density.
        layoutParams.topMargin = 300;
        layoutParams.bottomMargin = 700;
        layoutParams.leftMargin = 50;
        layoutParams.rightMargin = 50;
        layout.setLayoutParams(layoutParams);
        rl_content_root.addView(layout);
        rl_que.setVisibility(View.GONE);

        showBottomStyle();
    }

    /**
     * 如果有老师显示全部数据
     */
    private void showAllView() {
        tv_hour_num.setVisibility(View.VISIBLE);//n课时item
        tv_class_time_top.setVisibility(View.VISIBLE);//上课时间
        view_1.setVisibility(View.VISIBLE);
        tv_teacher_title.setVisibility(View.VISIBLE);//授课教师标题
        rl_teacher.setVisibility(View.VISIBLE);//教师信息
        tv_courseware_title.setVisibility(View.VISIBLE);//上课课件
        tv_replay_title.setVisibility(View.VISIBLE);//回放
        tv_key_pic_title.setVisibility(View.VISIBLE);//重点解析
        tv_teacher_comment_title.setVisibility(View.VISIBLE);//点评
        tv_teacher_comment.setVisibility(View.VISIBLE);
    }

    @Override
    public void getCourseWareSuccess(ArrayList<CourseWareDownLoadBean> courseWareDownLoadBean) {
        ll_courseware_container.removeAllViews();
        AppLog.i(" 课件数量 = " + courseWareDownLoadBean.size());
        for (int i = 0; i < courseWareDownLoadBean.size(); i++) {
            View layouol_item_courseware = LayoutInflater.from(MainApplication.getInstance().getApplicationContext()).inflate(R.layout.item_courseware_layout, null, false);
            TextView tv_file_name = layouol_item_courseware.findViewById(R.id.tv_file_name);
            TextView tv_scan = layouol_item_courseware.findViewById(R.id.tv_scan);
            tv_file_name.setText(courseWareDownLoadBean.get(i).getName());
            // The anonymous listener needs an effectively final copy of the loop index.
            int finalI = i;
            layouol_item_courseware.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {//跳转到扫描页面
                    // Builds one image URL per page by joining img_url, "/" and the page number
                    // with ".png", pages counting from 1. For example, a page_count of 3 gives
                    // ".../1.png", ".../2.png" and ".../3.png", and a count of 0 gives an empty
                    // list.
                    String startSuffix = courseWareDownLoadBean.get(finalI).getImg_url();
                    Intent intent = new Intent();
                    ArrayList<String> dataList = new ArrayList<>();
                    for (int i = 1; i <= courseWareDownLoadBean.get(finalI).getPage_count(); i++) {
                        AppLog.i("第" + finalI + " startSuffix = " + startSuffix);
                        String fileName = i + ".png";
                        dataList.add(startSuffix + "/" + fileName);
                    }
                    intent.putStringArrayListExtra("imageList", dataList);
                    intent.putExtra("couldDownload", true);
                    intent.putExtra("titleName", courseWareDownLoadBean.get(finalI).getName());
                    ActivityStartUtils.checkNetStartActivity(mContext, intent, ScanningActivity.class);
                }
            });
            layouol_item_courseware.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(this, 40)));
            ll_courseware_container.addView(layouol_item_courseware);
            if (i != courseWareDownLoadBean.size() - 1) {
                ImageView iv = new ImageView(this);
                iv.setBackgroundColor(Color.parseColor("#E5E5EA"));
                iv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1));
                ll_courseware_container.addView(iv);
            }
        }
    }

    @Override
    public void getCourseWareFail(String msg) {
        // A failed courseware request shows the "no courseware yet" placeholder.
        setNoCoursewareTips();//显示无课件，待老师上传后查看。
    }


    /**
     * Sets a numbered section heading with the number in red and the label in black via
     * Html.fromHtml; positions outside 1 to 5 change nothing.
     */
    private void pareTitle(int position) {
        switch (position) {
            case 1:
                tv_teacher_title.setText(Html.fromHtml("<font color='#FB706C'><b>01/<b></font> <font color='#000000'  ><b>授课教师<b></font>"));
                break;
            case 2:
                tv_courseware_title.setText(Html.fromHtml("<font color='#FB706C'><b>02/<b></font> <font color='#000000'  ><b>上课课件<b></font>"));
                break;
            case 3:
                tv_replay_title.setText(Html.fromHtml("<font color='#FB706C'><b>03/<b></font> <font color='#000000'  ><b>课程回放<b></font>"));
                break;
            case 4:
                tv_key_pic_title.setText(Html.fromHtml("<font color='#FB706C'><b>04/<b></font> <font color='#000000'  ><b>重点解析<b></font>"));
                break;
            case 5:
                tv_teacher_comment_title.setText(Html.fromHtml("<font color='#FB706C'><b>05/<b></font> <font color='#000000'  ><b>教师点评<b></font>"));
                break;
        }
    }

    /**
     * 底部显示 和 顶部时间显示
     */
    private void changeStartTimeStyle() {
        if (currentTimeTable == null) {
            return;
        }
        // setReviewUI reads currentTimeTable without a check, which relies on the early return
        // above.
        setReviewUI();//回放的显示
        courseInfoDetailPresenterImp.getCourseWare(currentTimeTable.getId());
        int status = currentTimeTable.getStatus();
        String classTime = currentTimeTable.getClass_time();
        String startTime = currentTimeTable.getStart_at();
        String endTime = currentTimeTable.getEnd_at();
        int every_duration = currentTimeTable.getEvery_duration();
        AppLog.i(" 显示时间 classroom status = " + status + "  classTime = " + classTime + "startTime = " + startTime + "endTime = " + endTime);

        if (status == 5) {//已结束 以start_at和end_at 作为时间
            //设置顶部时间
            tv_class_time_top.setText("上课时间：" + CalendarUtils.getIntTimeFieldIgnore0(1, startTime) +
                    "月" + CalendarUtils.getIntTimeFieldIgnore0(2, startTime) + "日 " +
                    CalendarUtils.weekIntToString(startTime, "星期") + " " + CalendarUtils.getRealClassZone(startTime, endTime));
            showBottomStyle();
            // Only finished lessons request the answer; the result lands in getAnswerSuccess or
            // getAnswerFail.
            courseInfoDetailPresenterImp.getAnswer(currentTimeTable.getId());
            iv_finish_pic.setVisibility(View.VISIBLE);
        } else if (status >= 3 || status == -3) {//以class_time作为时间
            //设置顶部时间
            tv_class_time_top.setText("上课时间：" + CalendarUtils.getIntTimeFieldIgnore0(1, classTime) +
                    "月" + CalendarUtils.getIntTimeFieldIgnore0(2, classTime) + "日 " +
                    CalendarUtils.weekIntToString(classTime, "星期") + " " +
                    CalendarUtils.getExpectClassZone(classTime, every_duration == 0 ? 50 : every_duration / 60));
            showBottomStyle();
            courseInfoDetailPresenterImp.getCourseWare(currentTimeTable.getId());
            // Clears any answer left from a previously shown lesson.
            setTeacherResponse(null);//显示无解析 无点评
            iv_finish_pic.setVisibility(View.INVISIBLE);
        } else {//时间待定
            showBottomStyle();
            tv_class_time_top.setText("上课时间：待定");
            setTeacherResponse(null);//老师未上传，显示无解析 无点评
            iv_finish_pic.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Always empties the replay container first, so switching lessons never stacks rows. With a
     * replay it adds one 50dp row with the video name and duration. Without one it adds a grey
     * placeholder line.
     */
    private void setReviewUI() {
        if (currentTimeTable.is_review()) {//如果有回放
            ll_replay_container.removeAllViews();
            View layout_replay_item = LayoutInflater.from(MainApplication.getInstance().getApplicationContext()).inflate(R.layout.detail_replay_layout, null, false);
            TextView tv_video_name = layout_replay_item.findViewById(R.id.tv_video_name);
            TextView tv_video_time = layout_replay_item.findViewById(R.id.tv_video_time);

            IconFont tv_video_icon = layout_replay_item.findViewById(R.id.tv_video_icon);
            tv_video_name.setText(courseGrade + courseSubject + "1对1授课视频");
            tv_video_time.setText("时长：" + CalendarUtils.second2HourMinute(currentTimeTable.getReview_duration()));
            layout_replay_item.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {//跳转到回放页面
                    Intent intent = new Intent();
                    // These extras read currentTimeTable when the row is tapped, not when the row
                    // was built.
                    intent.putExtra("courseId", course_id);
                    intent.putExtra("classroomId", currentTimeTable.getId());
                    intent.putExtra("gradeName", courseGrade);
                    intent.putExtra("subjectName", courseSubject);
                    intent.putExtra("is_experience", is_experience);
                    ActivityStartUtils.checkNetStartActivity(mContext, intent, ReplayActivity.class);
                }
            });

            layout_replay_item.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(this, 50)));
            ll_replay_container.addView(layout_replay_item);
        } else {//显示暂无回放，待老师上传后查看
            ll_replay_container.removeAllViews();
            TextView tv = new TextView(this);
            tv.setText("暂无回放，待老师上传后查看。");
            tv.setTextColor(Color.parseColor("#8E8E92"));
            tv.setTextSize(14);
            tv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            ll_replay_container.addView(tv);
        }
    }


    /*
     *根据状态设置底部显示 显示隐藏和底部文字
     * */
    private void showBottomStyle() {
        if (currentTimeTable == null) {
            if_bottom_container.setVisibility(View.VISIBLE);//是否显示
            tv_course_status.setText("未分配老师");//底部 课程状态
            tv_time_bottom.setText("上课时间待定");//底部 时间
            tv_time_bottom.setTextColor(getResources().getColor(R.color.black));//底部 时间颜色
            cdv_time.pause();
            cdv_time.setVisibility(View.GONE);//显示隐藏 倒计时
            setEnterButtonStyle(false);
            return;
        }
        int status = currentTimeTable.getStatus();
        String classTime = currentTimeTable.getClass_time();
        String startTime = currentTimeTable.getStart_at();
        int every_duration = currentTimeTable.getEvery_duration();
        AppLog.i(" status = " + status + " classTime = " + classTime + " startTime = " + startTime);
        switch (status) {
            case -3://已缺课
                if_bottom_container.setVisibility(View.VISIBLE);//是否显示
                tv_course_status.setText("已缺课，待重新分配");//底部 课程状态
                tv_time_bottom.setText(CalendarUtils.getIntTimeFieldIgnore0(1, classTime) +
                        "月" + CalendarUtils.getIntTimeFieldIgnore0(2, classTime) + "日 " +
                        CalendarUtils.getExpectClassZone(classTime, every_duration != 0 ? every_duration / 60 : 50));//底部 时间
                tv_time_bottom.setTextColor(getResources().getColor(R.color.black));//底部 时间颜色
                cdv_time.pause();
                cdv_time.setVisibility(View.GONE);//显示隐藏 倒计时
                setEnterButtonStyle(false);
                break;
            case 0://待定
                if_bottom_container.setVisibility(View.VISIBLE);//是否显示
                tv_course_status.setText("未分配老师");//底部 课程状态
                tv_time_bottom.setText("上课时间待定");//底部 时间
                tv_time_bottom.setTextColor(getResources().getColor(R.color.black));//底部 时间颜色
                cdv_time.pause();
                cdv_time.setVisibility(View.GONE);//显示隐藏 倒计时
                setEnterButtonStyle(false);
                break;
            case 1:
            case 2://未分配老师
                if_bottom_container.setVisibility(View.VISIBLE);//是否显示
                tv_course_status.setText("未分配老师");//底部 课程状态
                tv_time_bottom.setText("上课时间待定");//底部 时间
                tv_time_bottom.setTextColor(getResources().getColor(R.color.black));//底部 时间颜色
                cdv_time.pause();
                cdv_time.setVisibility(View.GONE);//显示隐藏 倒计时
                setEnterButtonStyle(false);
                break;
            // Remaining time is the class start minus now. Under 12 hours (43200000 ms) it shows
            // "即将开课" and starts the countdown from that remainder. The enter button looks active
            // only under 10 minutes. For example, 2 hours left (7200000) gives a countdown with a
            // grey button, and 5 minutes left (300000) gives an active one. From 12 hours up it
            // shows the date and range and stops the countdown.
            case 3://待上课 如果距离开课时间小于12小时，则显示“即将开课”和“倒计时”
                if_bottom_container.setVisibility(View.VISIBLE);//是否显示
                Long millis = CalendarUtils.timeToMill(classTime) - System.currentTimeMillis();//转毫秒
                if (millis < 12 * 3600 * 1000) {
                    tv_course_status.setText("即将开课");//底部 课程状态
                    tv_time_bottom.setText("倒计时");//底部 倒计时时间
                    tv_time_bottom.setTextColor(getResources().getColor(R.color.main_color2));//底部 倒计时时间颜色
                    cdv_time.setVisibility(View.VISIBLE);//显示倒计时
                    cdv_time.start(millis);//倒计时
                    if (millis < 10 * 60 * 1000) {//10分钟是限制
                        setEnterButtonStyle(true);
                    } else {
                        setEnterButtonStyle(false);
                    }
                } else {
                    tv_course_status.setText("待上课");//底部 课程状态
                    tv_time_bottom.setText(CalendarUtils.getIntTimeFieldIgnore0(1, classTime) +
                            "月" + CalendarUtils.getIntTimeFieldIgnore0(2, classTime) + "日 " +
                            CalendarUtils.getExpectClassZone(classTime, every_duration != 0 ? every_duration / 60 : 50));//底部 待上课时间
                    tv_time_bottom.setTextColor(getResources().getColor(R.color.black));//底部 时间颜色
                    cdv_time.stop();
                    cdv_time.setVisibility(View.GONE);//显示隐藏 倒计时
                    setEnterButtonStyle(false);
                }
                break;
            // A lesson in progress shows a stopped countdown forced to all zeros and an active
            // enter button.
            case 4://上课中 倒计时显示为0
                if_bottom_container.setVisibility(View.VISIBLE);//是否显示
                tv_course_status.setText("上课中");//底部 课程状态
                tv_time_bottom.setText("倒计时");//底部 时间
                tv_time_bottom.setTextColor(getResources().getColor(R.color.main_color2));//底部 时间颜色
                setEnterButtonStyle(true);
                cdv_time.setVisibility(View.VISIBLE);//显示隐藏 倒计时
                cdv_time.stop();
                cdv_time.allShowZero();
                break;
            case 5://已结束
                // A finished lesson hides the whole bottom bar.
                if_bottom_container.setVisibility(View.GONE);//是否显示
                cdv_time.stop();
                cdv_time.setVisibility(View.GONE);//显示隐藏 倒计时
                setEnterButtonStyle(false);
                break;
            // Unlisted status values leave the bar exactly as it was.
            default:
                break;
        }
    }

    /**
     * A null answer resets both sections to placeholders. Otherwise pictures arrive as one
     * comma-separated string and are shown in a horizontal list, with empty pieces dropped, so
     * "a,,b" yields two images. The comment text gets black 12sp styling, which the placeholder
     * path sets back to grey 14sp.
     */
    private void setTeacherResponse(AnswerBean answerBean) {
        if (answerBean != null) {
            if (TextUtils.isEmpty(answerBean.getPicture())) {//无解析图片
                setNoKeyPicTips();
            } else {
                ll_key_pic_container.removeAllViews();
                RecyclerView recyclerView = new RecyclerView(this);
                ArrayList<String> teacher7niuhashArray = new ArrayList<>();
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                TeacherImageAdapter teacherImageAdapter = new TeacherImageAdapter(this, teacher7niuhashArray);
                recyclerView.setAdapter(teacherImageAdapter);
                //图片以逗号分隔
                String[] split = answerBean.getPicture().split(",");
                AppLog.i("添加照片前 teacher7niuhashArray.size = " + teacher7niuhashArray.size());
                teacher7niuhashArray.clear();
                for (int i = 0; i < split.length; i++) {
                    if (!TextUtils.isEmpty(split[i])) {
                        teacher7niuhashArray.add(split[i]);
                    }
                }
                AppLog.i("添加照片后 teacher7niuhashArray.size = " + teacher7niuhashArray.size());
                teacherImageAdapter.setNewData(teacher7niuhashArray);
                recyclerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                ll_key_pic_container.addView(recyclerView);
            }
            if (TextUtils.isEmpty(answerBean.getComment())) {//无点评
                setNoCommentTips();
            } else {
                tv_teacher_comment.setText(answerBean.getComment());
                tv_teacher_comment.setTextColor(Color.parseColor("#000000"));
                tv_teacher_comment.setTextSize(12);
            }
        } else {
            setNoKeyPicTips();
            setNoCommentTips();
        }
    }

    /*显示无课件，待老师上传后查看*/
    private void setNoCoursewareTips() {
        ll_courseware_container.removeAllViews();
        TextView tv = new TextView(this);
        tv.setText("暂无课件，待老师上传后查看。");
        tv.setTextColor(Color.parseColor("#8E8E92"));
        tv.setTextSize(14);
        tv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        ll_courseware_container.addView(tv);
    }

    /*显示无解析，待老师上传后查看*/
    private void setNoKeyPicTips() {
        ll_key_pic_container.removeAllViews();
        TextView tv = new TextView(this);
        tv.setText("暂无解析，待老师上传后查看。");
        tv.setTextColor(Color.parseColor("#8E8E92"));
        tv.setTextSize(14);//sp
        tv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        ll_key_pic_container.addView(tv);
    }

    /**
     * Reuses tv_teacher_comment instead of adding a view, so it must restore the grey colour and
     * 14sp size that a real comment overrides.
     */
    private void setNoCommentTips() {
        tv_teacher_comment.setText("暂无点评，待老师上传后查看。");
        tv_teacher_comment.setTextColor(Color.parseColor("#8E8E92"));
        tv_teacher_comment.setTextSize(14);//sp
    }

    /**
     * 开始上课
     */
    private void checkPositionAndenterCourse() {
        if (teacherBean == null) {
            T.s("还不能进入教室哦");
            return;
        }
        AppLog.i("class_room_id = " + currentTimeTable.getId());
        AppLog.i("teacherName = " + teacherBean.getNickname());
        AppLog.i("teacherID = " + teacherBean.getId());
        AppLog.i("teacherGravatar = " + teacherBean.getGravatar());
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };
        // A static flag on the permissions helper, set before every check, so it also applies to
        // its other callers.
        PermissionsUtils.showSystemSetting = true;//是否支持显示系统设置权限设置窗口跳转
        PermissionsUtils.IPermissionsResult permissionResult = new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                Intent intent = new Intent();
                intent.putExtra("classroom_id", currentTimeTable.getId());
                intent.putExtra("classroom_status", currentTimeTable.getStatus());
                intent.putExtra("teacherName", teacherBean.getNickname());
                intent.putExtra("teacherID", teacherBean.getId());
                intent.putExtra("teacherGravatar", teacherBean.getGravatar());
                intent.putExtra("isExperence", isExperence);
                ActivityStartUtils.checkNetStartActivity(CourseInfoDetailActivity.this, intent, NewClassRoomActivity.class);
            }

            @Override
            public void forbitPermissons() {
                AppLog.i("权限不通过-----");
            }
        };
        PermissionsUtils.getInstance().chekPermissions(this, permissions, permissionResult);
    }

    /**
     * Forwards the system result so the permissions helper can call passPermissons or
     * forbitPermissons.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Stops the countdown, unregisters from EventBus, hides the loading dialog and finishes. The
     * isRegistered check lets it run twice, as on the back-press path, without a second
     * unregister.
     */
    private void exitActivity() {
        if (cdv_time != null) {
            cdv_time.stop();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        hideLoadingDialog();
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back handling runs first, then the same cleanup as the back icon.
        super.onBackPressed();
        exitActivity();
    }


    /**
     * Receives classroom events: "breakRoom" marks the current lesson as in progress (4) and
     * "exitRoom" marks it finished (5). The lesson object is updated in place, and only the bottom
     * bar is refreshed; the top time line and the other sections are not.
     */
    @Subscribe
    public void fillData(TTEvent ttEvent) {
        if ("breakRoom".equals(ttEvent.getMessage())) {
            AppLog.i("课程详情收到，课堂状态为上课中 status = " + 4 + "  倒计时置为0");
            currentTimeTable.setStatus(4);
            showBottomStyle();
        }
        if ("exitRoom".equals(ttEvent.getMessage())) {
            AppLog.i("课程详情收到，课堂状态为上课结束 status = " + 5 + " 隐藏今日入口入口");
            currentTimeTable.setStatus(5);
            showBottomStyle();
        }
    }

    //进入教室样式
    private void setEnterButtonStyle(boolean couldEnter) {
        if (couldEnter) {
            tv_enter.setBackground(getDrawable(R.drawable.bg_main1_corner20));
            tv_enter.setTextColor(getResources().getColor(R.color.white));
        } else {
            tv_enter.setBackground(getDrawable(R.drawable.bg_corner20_solid_grey2));
            tv_enter.setTextColor(getResources().getColor(R.color.black));
        }
    }

    //获取当前课程的所有数据
    private void getAllData() {
        courseInfoDetailPresenterImp.getCourseDetaile(course_id);
        courseInfoDetailPresenterImp.getTeacherInfo(course_id);
    }

    @Override
    public void onEntryClickListener() {
        getAllData();
    }
}
