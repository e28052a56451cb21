/*
 * Binds upcoming small-class lessons to item_small_waiting_course rows. For each row it decides
 * whether the enter-classroom button and a countdown appear, by comparing the lesson's classtime
 * (converted to milliseconds by CalendarUtils.timeToMill) with the clock at bind time. A tap on
 * enter requires the Session login flag and checks the clock again. It then requests camera and
 * microphone permission before SmallNewClassRoomActivity opens with the classroom id.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.iwgang.countdownview.CountdownView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.agora.view.SmallNewClassRoomActivity;
import com.alrirel.xuetianxia_1v1.bean.SmallCourseDetailBean;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.CalendarUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.PermissionsUtils;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.mobile.auth.gatewayauth.utils.ReflectionUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SmallWaitingCourseAdapter extends BaseQuickAdapter<SmallCourseDetailBean.ReadyBean, BaseViewHolder> {
    private ArrayList<SmallCourseDetailBean.ReadyBean> arrayList;
    private Context mContext;

    public SmallWaitingCourseAdapter(Context context, ArrayList<SmallCourseDetailBean.ReadyBean> arrayList) {
        super(R.layout.item_small_waiting_course, arrayList);
        this.mContext = context;
        this.arrayList = arrayList;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SmallCourseDetailBean.ReadyBean item) {
        // Each text is set when non-empty. Otherwise the view is cleared.
        if (!TextUtils.isEmpty(item.getChapter())) {
            helper.setText(R.id.tv_type, item.getChapter());
        } else {
            helper.setText(R.id.tv_type, "");
        }
        if (!TextUtils.isEmpty(item.getNumber())) {
            helper.setText(R.id.tv_course_count, item.getNumber());
        } else {
            helper.setText(R.id.tv_course_count, "");
        }
        if (!TextUtils.isEmpty(item.getSection())) {
            helper.setText(R.id.tv_course_name, item.getSection());
        } else {
            helper.setText(R.id.tv_course_name, "");
        }
        // Without a classtime, the time text, enter button, countdown and the tv label are all
        // hidden because there is nothing to count down to.
        if (!TextUtils.isEmpty(item.getClasstime()) && !"".equals(item.getClasstime())) {
            helper.getView(R.id.tv_course_time).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_course_time, CalendarUtils.getDate(item.getClasstime(), true, true) + "·" + CalendarUtils.millToate(item.getClasstime()) + "·" + item.getTeacher());
            Long classTimeMill = CalendarUtils.timeToMill(item.getClasstime());
            AppLog.i("classTime=" + item.getClasstime());
            // mills is the time left until the start, and it goes negative once the lesson has
            // begun.
            long mills = classTimeMill - System.currentTimeMillis();
            AppLog.i("mills=" + mills);
            // 开课前 12 小时内显示进入课堂和倒计时
            if (mills < 12 * 60 * 60 * 1000 && item.getState() == 1) {
                helper.getView(R.id.tv_enter_classroom).setVisibility(View.VISIBLE);
                CountdownView mCvCountdownView = helper.getView(R.id.cv_countdownView);
                helper.getView(R.id.tv).setVisibility(View.VISIBLE);
                mCvCountdownView.setVisibility(View.VISIBLE);
                // The countdown starts from mills as computed at bind time, so each rebind
                // restarts it from the current remaining time.
                mCvCountdownView.start(mills);
            } else {
                helper.getView(R.id.tv_enter_classroom).setVisibility(View.GONE);
                CountdownView mCvCountdownView = helper.getView(R.id.cv_countdownView);
                helper.getView(R.id.tv).setVisibility(View.GONE);
                mCvCountdownView.setVisibility(View.GONE);
            }
        } else {
            helper.getView(R.id.tv_course_time).setVisibility(View.GONE);
            helper.getView(R.id.tv_enter_classroom).setVisibility(View.GONE);
            CountdownView mCvCountdownView = helper.getView(R.id.cv_countdownView);
            helper.getView(R.id.tv).setVisibility(View.GONE);
            mCvCountdownView.setVisibility(View.GONE);
        }
        // The listener is attached even when the button is hidden, and it reads the item captured
        // at this bind.
        helper.getView(R.id.tv_enter_classroom).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // A user who is not logged in is sent to login before any time check.
                if (Session.getBoolean("is_login")) {
                    MobclickAgent.onEvent(mContext,"small_wait_course_detail","enter_class_room");
                    Long classTimeMill;
                    classTimeMill = CalendarUtils.timeToMill(item.getClasstime());
                    AppLog.i("开课时间--" + item.getClasstime() + "  mills = " + classTimeMill);
                    AppLog.i("当前时间-- " + "mills = " + System.currentTimeMillis());
                    long mills = classTimeMill - System.currentTimeMillis();
                    AppLog.i("  mills = " + mills);
                    // The time is recomputed at click, not reused from bind. Entry is allowed when
                    // 600,000 ms (10 minutes) or less remain, including any time after the start.
                    // With 11 minutes left, mills is 660,000 and entry is refused.
                    if (mills <= 10 * 60 * 1000) {
                            checkPermissionAndEnterCourse(item);
                    } else {
                        T.s("开课前后10分钟方可进入课堂");
                    }
                } else {
                    ActivityStartUtils.toLogin(mContext);
                }
            }
        });
    }

    private void checkPermissionAndEnterCourse(SmallCourseDetailBean.ReadyBean item) {
        // Camera and audio permissions are requested together in one call.
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // Sets a static field on PermissionsUtils before the check, so it also stays set for later
        // requests.
        PermissionsUtils.showSystemSetting = true;
        PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                Intent intent = new Intent();
                intent.putExtra("classroom_id", item.getClass_room_id());
                ActivityStartUtils.checkNetStartActivity(mContext, intent, SmallNewClassRoomActivity.class);
            }

            @Override
            public void forbitPermissons() {
                AppLog.i("权限不通过-----");
            }
        };

        // The activity for the request comes from ReflectionUtils.getActivity, not from mContext.
        // The classroom opens only through passPermissons, and a denial just logs.
        PermissionsUtils.getInstance().chekPermissions(ReflectionUtils.getActivity(), permissions, permissionsResult);
    }

}
