/*
 * Binds each finished-course entry to its list row: the subject label, a title whose first two
 * characters are drawn invisibly, the description text and a row of teacher avatars. Tapping the
 * row records an analytics event and opens the ended-course details screen with the course id.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.SmallCourseBean;
import com.alrirel.xuetianxia_1v1.customview.CircleImageView;
import com.alrirel.xuetianxia_1v1.menu.view.EndedCourseDetailsActivity;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 已结束的课程;
 */
public class EndedCourseAdapter extends BaseQuickAdapter<SmallCourseBean.OverBean, BaseViewHolder> {
    private Context mContext;
    private ArrayList<SmallCourseBean.OverBean> arrayList;
    private ArrayList<String> teacherList;

    public EndedCourseAdapter(Context mContext, ArrayList<SmallCourseBean.OverBean> arrayList) {
        super(R.layout.item_ended_course, arrayList);
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    @Override
    protected void convert(BaseViewHolder helper, SmallCourseBean.OverBean item) {
        helper.setText(R.id.tv_subject, item.getSubject());
        // The title repeats the subject in front of the name, so the subject text keeps its width
        // in the title.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(item.getSubject()+item.getName());
        // Colour 0 is fully transparent ARGB, so the first two characters take up space but do not
        // show. The combined text must be at least two characters long, or setSpan throws.
        spanBuilder.setSpan(new ForegroundColorSpan(0), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//定义前景色，定义的为透明
        helper.setText(R.id.tv_title, spanBuilder);
        helper.setText(R.id.tv_timeRange, item.getDescribe());

        LinearLayout headerContainer = helper.getView(R.id.ll_header_container);
        // teacherList only holds the list of the row bound last. The for-each below needs
        // getTeacherInfo to be non-null.
        teacherList = item.getTeacherInfo();
        // Rows are recycled, so any avatars left from an earlier item are cleared first; without
        // this a reused row would keep the old avatars and add the new ones after them.
        headerContainer.removeAllViews();
        for (String avatarUrl : teacherList) {
            CircleImageView headerAvatar = new CircleImageView(mContext);
            // Each avatar is a 30dp square with an 8dp gap on its right, laid out in teacher-list
            // order.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtils.dip2px(mContext, 30f), DeviceUtils.dip2px(mContext, 30f));
            layoutParams.setMargins(0, 0, DeviceUtils.dip2px(mContext, 8f), 0);
            headerAvatar.setLayoutParams(layoutParams);
            String imgUrl = ImageUtils.verifyImgUrl(mContext, avatarUrl);
            Glide.with(mContext).load(imgUrl).into(headerAvatar);//加载头像
            headerContainer.addView(headerAvatar);
        }

        helper.getView(R.id.rl_root).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The analytics event is sent before the navigation call, whatever that call then
                // does.
                MobclickAgent.onEvent(mContext, "course_details", "ended_course_item");

                Intent intent = new Intent();
                // The details screen receives only the course id, under the "classId" key.
                intent.putExtra("classId", item.getId());//查看课程详情
                ActivityStartUtils.checkNetStartActivity(mContext, intent, EndedCourseDetailsActivity.class);
            }
        });
    }


}
