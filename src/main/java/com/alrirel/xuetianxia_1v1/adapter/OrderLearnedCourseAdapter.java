/*
 * Fills each learned-course row with the lesson time, course title, hour progress and teacher, and
 * wires five tap targets that open the replay or course-detail screens. Each click handler
 * captures its row's item, so handlers are reattached on every bind and a recycled view acts on
 * its current row. Replay, courseware and the row tap require the Session "is_login" flag and
 * otherwise go to login. The key-points and teacher-comment targets skip that check and only test
 * is_comment. Screens are started through ActivityStartUtils.checkNetStartActivity.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.LearnedCourseBean;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.menu.view.CourseInfoDetailActivity;
import com.alrirel.xuetianxia_1v1.replay.v.ReplayActivity;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.CalendarUtils;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class OrderLearnedCourseAdapter extends BaseQuickAdapter<LearnedCourseBean, BaseViewHolder> {

    private Context mContext;
    private ArrayList<LearnedCourseBean> arrayList;

    public OrderLearnedCourseAdapter(Context context, ArrayList<LearnedCourseBean> arrayList) {
        super(R.layout.item_course_learned_layout_new, arrayList);
        this.mContext = context;
        this.arrayList = arrayList;
    }


    @Override
    protected void convert(BaseViewHolder helper, final LearnedCourseBean item) {
        // The time label is the CalendarUtils date for start_at, followed by
        // CalendarUtils.millToate of the same start_at value.
        helper.setText(R.id.tv_course_time, "上课时间：" + CalendarUtils.getDate(item.getStart_at(), true, false) + " " + CalendarUtils.millToate(item.getStart_at()));
        // The title is grade name plus subject name, with the trial-lesson tag appended only when
        // is_experience() is 1.
        helper.setText(R.id.tv_course_name, item.getCourse().getGrade_name() + item.getCourse().getSubject_name() + (item.getCourse().is_experience() == 1 ? "【体验课】" : ""));
        // A one-hour course always shows the fixed single-hour label; otherwise progress is the
        // trade's studied count over total hours, e.g. 3 studied of 10 gives "3/10课时 >".
        if (item.getCourse().getClass_hours() == 1) {
            helper.setText(R.id.tv_hours_progress, " 1课时 >");
        } else {
            helper.setText(R.id.tv_hours_progress, item.getTrade().getStudy_class_count() + "/" + item.getCourse().getClass_hours() + "课时 >");
        }
        IconFont if_teacher_name = helper.getView(R.id.if_teacher_name);
        // A null teacher falls back to the bundled header image and a confidential name, so the
        // previous row's teacher is not left showing on a recycled view.
        if (item.getTeacher() != null) {
            // The avatar URL passes through ImageUtils.verifyImgUrl before Glide loads it.
            String url_grav = ImageUtils.verifyImgUrl(mContext, item.getTeacher().getGravatar());
            Glide.with(mContext).load(url_grav).into((ImageView) helper.getView(R.id.civ_teacher_gravatar));
            if_teacher_name.setText(mContext.getResources().getString(R.string.if_hat) + " 授课教师 ：" + item.getTeacher().getNickname());
        } else {
            Glide.with(mContext).load(R.drawable.header).into((ImageView) helper.getView(R.id.civ_teacher_gravatar));
            if_teacher_name.setText(mContext.getResources().getString(R.string.if_hat) + " 授课教师 ：保密");
        }
        //已学课程回看
        helper.getView(R.id.ll_replay).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Session.getBoolean("is_login")) {
                    MobclickAgent.onEvent(mContext, "replay_course", "learned_tab");
                    if (item.is_review() == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("courseId", item.getCourse().getId());
                        intent.putExtra("classroomId", item.getId());
                        intent.putExtra("gradeName", item.getCourse().getGrade_name());
                        intent.putExtra("subjectName", item.getCourse().getSubject_name());
                        intent.putExtra("is_experience", item.getCourse().is_experience());
                        ActivityStartUtils.checkNetStartActivity(mContext, intent, ReplayActivity.class);
                    } else {
                        T.s("暂无回看");
                    }
                } else {
                    ActivityStartUtils.toLogin(mContext);
                }
            }
        });
        //已学课程查看课件
        helper.getView(R.id.ll_courseware).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Session.getBoolean("is_login")) {
                    MobclickAgent.onEvent(mContext, "scan_courseware", "learned_tab");
                    if (item.getCourseware_status() == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("course_id", item.getCourse().getId());
                        intent.putExtra("isSelectFinish", true);
                        ActivityStartUtils.checkNetStartActivity(mContext, intent, CourseInfoDetailActivity.class);
                    } else {
                        T.s("暂无课件！");
                    }
                } else {
                    ActivityStartUtils.toLogin(mContext);
                }
            }
        });
        //重点解析
        helper.getView(R.id.ll_important).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(mContext, "course_details", "learned_tab_important");
                if (item.is_comment() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("course_id", item.getCourse().getId());
                    intent.putExtra("isSelectFinish", true);
                    ActivityStartUtils.checkNetStartActivity(mContext, intent, CourseInfoDetailActivity.class);
                } else {
                    AppLog.i("-----------------AAA");
                    T.s("暂无重点解析！");
                }

            }
        });
        //教师点评
        helper.getView(R.id.ll_iteacher_comment).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(mContext, "course_details", "learned_tab_teacher_comment");
                if (item.is_comment() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("course_id", item.getCourse().getId());
                    intent.putExtra("isSelectFinish", true);
                    ActivityStartUtils.checkNetStartActivity(mContext, intent, CourseInfoDetailActivity.class);
                } else {
                    AppLog.i("-----BBB");
                    T.s("暂无教师点评！");
                }
            }
        });
        //已学课程item点击事件
        helper.getView(R.id.ll_details).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                AppLog.i("点击了复习单 course_id" + item.getCourse().getId());
                AppLog.i("点击了复习单 classroom_id" + item.getId());
                if (Session.getBoolean("is_login")) {
                    MobclickAgent.onEvent(mContext, "course_details", "learned_tab_item");
                    Intent intent = new Intent();
                    intent.putExtra("course_id", item.getCourse().getId());
                    intent.putExtra("isSelectFinish", true);
                    ActivityStartUtils.checkNetStartActivity(mContext, intent, CourseInfoDetailActivity.class);
                } else {
                    ActivityStartUtils.toLogin(mContext);
                }
            }
        });


    }


}
