/*
 * Shows a list of courses for one grade and subject on a refreshable page, and loads it only when
 * the page's view exists and the page is visible. Lifecycle callbacks and setUserVisibleHint set
 * two flags, and changeGradeSubjectList calls getAllData once both are true; pull-to-refresh and
 * the error UI's retry entry also call getAllData. getAllData checks the network and then asks the
 * presenter for the list. Results are handled by getSubjectListSuccess or getSubjectListFail. A
 * non-empty list becomes one card per course in ll_sync_container, an empty one becomes a
 * placeholder in ll_no_subject_container.
 */
package com.alrirel.xuetianxia_1v1.main.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseFragment;
import com.alrirel.xuetianxia_1v1.bean.OtherSubjectBean;
import com.alrirel.xuetianxia_1v1.customview.CircleImageView;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.http.exception.ExceptionEnginer;
import com.alrirel.xuetianxia_1v1.main.MainApplication;
import com.alrirel.xuetianxia_1v1.main.presenter.OtherSubjectPresenterImp;
import com.alrirel.xuetianxia_1v1.uimatch.ViewMacthUtils;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.alrirel.xuetianxia_1v1.utils.NetWorkUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.web.HtmlActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class OtherSubjectFragment extends BaseFragment implements IOtherSubjectView, ExceptionEnginer.ErrorEntryInterface {

    /**
     * Pull-to-refresh wrapper; it is also the view the network error UI is shown over in
     * getAllData.
     */
    private SmartRefreshLayout refreshLayout;
    private OtherSubjectPresenterImp otherSubjectPresenterImp;
    /**
     * Holds one inflated card per course; it is emptied before each rebuild so cards never pile up
     * across reloads.
     */
    private LinearLayout ll_sync_container;
    /**
     * Holds at most one "no data" placeholder, which case 2 of addDataToContainer inflates only
     * while this container is empty.
     */
    private LinearLayout ll_no_subject_container;
    /**
     * Set by showFeedbackDialog and read by that dialog's own buttons to dismiss it.
     */
    private AlertDialog feedbackDialog;
    /**
     * Both come from the fragment arguments in initData and are passed unchanged to the presenter
     * on every load.
     */
    private String grade;
    private String subject;
    /**
     * Loading needs both flags true, whichever of visibility or view creation happens last.
     */
    private boolean isUIVisible;
    private boolean isViewCreated;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUIVisible = true;
            changeGradeSubjectList();
        } else {
            isUIVisible = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag stops visibility changes from starting a load until the view is
        // created again.
        isViewCreated = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This and onActivityCreated both mark the view as created and try a load, so either one
        // can start the first load once the page is visible.
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        changeGradeSubjectList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        changeGradeSubjectList();
    }

    /**
     * Single gate for every lifecycle-driven load; it does nothing until the view exists and the
     * page is visible.
     */
    public void changeGradeSubjectList() {
        if (isViewCreated && isUIVisible) {
            getAllData();
        }
    }

    @Override
    public void initView() {
        refreshLayout = rootView.findViewById(R.id.smart_refresh);
        ll_sync_container = rootView.findViewById(R.id.ll_sync_container);
        ll_no_subject_container = rootView.findViewById(R.id.ll_no_subject_container);
    }

    @Override
    public void initData() {
        // The fragment must be created with an arguments bundle holding "grade" and "subject",
        // because getArguments() is used here without a null check.
        grade = getArguments().getString("grade");
        subject = getArguments().getString("subject");
        AppLog.i("传过来的grade=" + grade + "subject=" + subject);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        // getAllData calls this presenter, so initData must have run before the first load.
        otherSubjectPresenterImp = new OtherSubjectPresenterImp(this);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getAllData();
            }
        });
    }

    @Override
    public void getSubjectListSuccess(ArrayList<OtherSubjectBean> otherSubjectBeans) {
        hideLoadingDialog();
        AppLog.i("[Success]科目列表" + otherSubjectBeans.size());
        if (otherSubjectBeans.size() == 0) {
            ll_sync_container.setVisibility(View.GONE);
            ll_no_subject_container.setVisibility(View.VISIBLE);
            addDataToContainer(2, null);
        } else {
            ll_sync_container.setVisibility(View.VISIBLE);
            ll_no_subject_container.setVisibility(View.GONE);
            addDataToContainer(1, otherSubjectBeans);
        }
    }

    @Override
    public void getSubjectListFail(String message) {
        hideLoadingDialog();
        AppLog.i("[Fail]科目列表" + message);
        ll_sync_container.removeAllViews();
        ll_sync_container.setVisibility(View.GONE);
        ll_no_subject_container.removeAllViews();
        ll_no_subject_container.setVisibility(View.GONE);
    }

    /**
     * type 1 rebuilds the course cards from otherSubjectBeans; type 2 clears the cards and ensures
     * one placeholder exists, and its list argument is ignored.
     */
    private void addDataToContainer(int type, ArrayList<OtherSubjectBean> otherSubjectBeans) {
        switch (type) {
            case 1:
                ll_sync_container.removeAllViews();
                for (int i = 0; i < otherSubjectBeans.size(); i++) {
                    OtherSubjectBean otherSubjectBean = otherSubjectBeans.get(i);
                    // Each course gets a freshly inflated card, so the avatars added below start
                    // from an empty row.
                    View view = inflater.inflate(R.layout.item_sync_class, null);
                    RelativeLayout rl_subject_title = view.findViewById(R.id.rl_subject_title);
                    TextView tv_subject = view.findViewById(R.id.tv_subject);
                    tv_subject.setText(otherSubjectBean.getSubject());
                    TextView tv_firstTitle = view.findViewById(R.id.tv_firstTitle);
                    // The title text is the subject label followed by the course name. Because the
                    // first two characters are hidden by the span below, the combined text must
                    // have at least two characters, or setSpan throws IndexOutOfBoundsException.
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tv_subject.getText().toString() + otherSubjectBean.getName());
                    // the first two characters are drawn transparent, leaving room for the subject label
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
                    spannableStringBuilder.setSpan(foregroundColorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tv_firstTitle.setText(spannableStringBuilder);
                    TextView tv_subTitle = view.findViewById(R.id.tv_subTitle);
                    tv_subTitle.setText(otherSubjectBean.getDescribe());
                    LinearLayout ll_addHead = view.findViewById(R.id.ll_addHead);
                    ArrayList<OtherSubjectBean.Teacher> teachers = otherSubjectBean.getTeacher();
                    // Each teacher gets a 30dp round avatar with an 8dp right margin. A course
                    // with no teachers gets one avatar using the default header drawable.
                    if (teachers.size() > 0) {
                        for (OtherSubjectBean.Teacher teacher : teachers) {
                            CircleImageView circleImageView = new CircleImageView(context);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtils.dip2px(context, 30), DeviceUtils.dip2px(context, 30));
                            layoutParams.setMargins(0, 0, DeviceUtils.dip2px(context, 8), 0);
                            circleImageView.setLayoutParams(layoutParams);
                            String path = ImageUtils.verifyImgUrl(getActivity(), teacher.getGravatar());
                            Glide.with(context).load(path).into(circleImageView);
                            ll_addHead.addView(circleImageView);
                        }
                    } else {
                        CircleImageView circleImageView = new CircleImageView(context);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtils.dip2px(context, 30), DeviceUtils.dip2px(context, 30));
                        layoutParams.setMargins(0, 0, DeviceUtils.dip2px(context, 8), 0);
                        circleImageView.setLayoutParams(layoutParams);
                        Glide.with(context).load(R.drawable.header).into(circleImageView);
                        ll_addHead.addView(circleImageView);
                    }
                    View view_line = view.findViewById(R.id.view_line);
                    RelativeLayout rl_bottom = view.findViewById(R.id.rl_bottom);
                    TextView tv_choiceClass = view.findViewById(R.id.tv_choiceClass);
                    // Shows the class count followed by the "classes available" text, for example
                    // 3 gives "3班可选".
                    tv_choiceClass.setText(otherSubjectBean.getClassnum() + "班可选");
                    TextView tv_priseRange = view.findViewById(R.id.tv_priseRange);
                    // Only the exact string "0" shows the free label. Any other value, "0.00"
                    // included, is shown after the ¥ sign.
                    if (otherSubjectBean.getPrice().equals("0")) {
                        tv_priseRange.setText("免费");
                    } else {
                        tv_priseRange.setText("¥" + otherSubjectBean.getPrice());
                    }
                    view.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View view) {
                            // The click is recorded as an analytics event before navigating.
                            MobclickAgent.onEvent(context, "special_click");
                            Intent intent = new Intent();
                            // A course with exactly one class opens its H5 page directly. For
                            // example, with id 12, class_2 "34" and online mode, the link is
                            // H5_ONLINE + "/?package_id=12&class_id=34". Any other count opens
                            // ClassActivity to choose a class.
                            if (otherSubjectBean.getClassnum() == 1) {
                                int packageId = otherSubjectBean.getId();
                                // class_2 is parsed as an integer, so a non-numeric value throws
                                // NumberFormatException here.
                                int classId = Integer.valueOf(otherSubjectBean.getClass_2());
                                AppLog.i("packageId=" + packageId + "---classId=" + classId);
                                // The server mode picks the H5 base URL; the query string is the
                                // same in all three cases.
                                switch (Config.SERVER_MODE) {
                                    case MODE_ONLINE_SERVER:
                                        intent.putExtra("link", Config.H5_ONLINE + "/?package_id="
                                                + packageId + "&class_id=" + classId);
                                        break;
                                    case MODE_ONLINE_TEST_SERVER:
                                        intent.putExtra("link", Config.H5_ONLINE_TEST + "/?package_id="
                                                + packageId + "&class_id=" + classId);
                                        break;
                                    case MODE_OFFLINE:
                                        intent.putExtra("link", Config.H5_LOCAL_TEST + "/?package_id="
                                                + packageId + "&class_id=" + classId);
                                        break;
                                }
                                // The H5 page is opened without a top bar.
                                intent.putExtra("isNeedTopBar", false);
                                ActivityStartUtils.checkNetStartActivity(context, intent, HtmlActivity.class);
                            } else {
                                intent.putExtra("package_id", otherSubjectBean.getId());
                                intent.putExtra("title_name", otherSubjectBean.getName());
                                // ClassActivity receives the package id and the course name as its
                                // title.
                                ActivityStartUtils.checkNetStartActivity(getActivity(), intent, ClassActivity.class);
                            }
                        }
                    });
                    ll_sync_container.addView(view);

                    // Sizes and text sizes are adjusted after the card is added to its container.
                    // The card itself is given LinearLayout parameters because its parent,
                    // ll_sync_container, is a LinearLayout.
                    ViewMacthUtils.setViewRelativeLayout(rl_subject_title, -1, -2, 28, 30, 0, 30);
                    ViewMacthUtils.matchTextSize(tv_subject, 20);
                    ViewMacthUtils.matchTextSize(tv_firstTitle, 28);
                    ViewMacthUtils.matchTextSize(tv_subTitle, 24);
                    ViewMacthUtils.setViewRelativeLayout(tv_subTitle, -1, -2, 16, 30, 0, 30);
                    ViewMacthUtils.setViewRelativeLayout(ll_addHead, -1, -2, 27, 33, 0, 33);
                    ViewMacthUtils.setViewRelativeLayout(view_line, 630, 1, 30, 30, 0, 30);
                    ViewMacthUtils.setViewRelativeLayout(rl_bottom, -1, -2, 18, 30, 21, 40);
                    ViewMacthUtils.matchTextSize(tv_choiceClass, 24);
                    ViewMacthUtils.matchTextSize(tv_priseRange, 36);
                    ViewMacthUtils.setViewLinearLayout(view, -1, -2, 25, 0, 0, 0);
                }
                break;
            case 2:
                ll_sync_container.removeAllViews();
                // The placeholder is built only once while it remains in the container; repeated
                // empty results reuse it until getSubjectListFail clears it.
                if (ll_no_subject_container.getChildCount() == 0) {
                    View noDataView = inflater.inflate(R.layout.layout_no_data, null);
                    TextView tv_tips = noDataView.findViewById(R.id.tv_tips);
                    tv_tips.setText("更多阶段课程正在定制中....");
                    TextView tv_content = noDataView.findViewById(R.id.tv_content);
                    tv_content.setTextColor(context.getResources().getColor(R.color.black));
                    tv_content.setText("即将上线哦！");
                    TextView tv_order = noDataView.findViewById(R.id.tv_order);
                    tv_order.setText("催一催");
                    // Logged-in users see the feedback dialog; anyone else is sent to the login
                    // screen.
                    tv_order.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View view) {
                            if (isLogin()) {
                                showFeedbackDialog();
                            } else {
                                ActivityStartUtils.toLogin(context);
                            }
                        }
                    });
                    ll_no_subject_container.addView(noDataView);
                }
                break;
        }
    }

    /**
     * Each call builds and shows a new dialog and stores it in feedbackDialog. Both the close icon
     * and the go button only dismiss it.
     */
    public void showFeedbackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_feedback_dialog, null);
        RelativeLayout rl_feedback = view.findViewById(R.id.rl_feedback);
        IconFont if_close = view.findViewById(R.id.if_close);
        if_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                feedbackDialog.dismiss();
            }
        });
        TextView tv_go = view.findViewById(R.id.tv_go);
        tv_go.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                feedbackDialog.dismiss();
            }
        });
        builder.setView(view);
        feedbackDialog = builder.show();
        // The window is styled after show() returns the dialog: a transparent background and a
        // fixed 270dp by 420dp size.
        feedbackDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        feedbackDialog.getWindow().setLayout(DeviceUtils.dip2px(context, 270), DeviceUtils.dip2px(context, 420));
    }

    @Override
    public int setFragmentLayout() {
        return R.layout.fragment_other_subject;
    }

    @Override
    public void onEntryClickListener() {
        getAllData();
    }

    /**
     * Every load path goes through here: lifecycle gate, pull-to-refresh and error retry.
     */
    private void getAllData() {
        showLoadingDialog();
        // With no connection, the error UI is shown over the refresh layout, the loading dialog is
        // hidden again, and no request is made.
        if (!NetWorkUtils.checkNetConnected(MainApplication.getInstance())) {
            ExceptionEnginer.builder()
                    .setTitleContent("网络异常")
                    .setMessageContent("请检查网络连接，稍候重试！")
                    .setEntryContent("重试", OtherSubjectFragment.this)
                    .showErrorUI(refreshLayout);
            hideLoadingDialog();
            return;
        }
        // The request is not sent when the network check above failed. The error UI's retry entry
        // comes back here through onEntryClickListener.
        otherSubjectPresenterImp.getOtherSubject(grade, subject);
        // The pull-to-refresh header is closed right after the request is sent. The loading dialog
        // stays until a success or failure callback hides it.
        refreshLayout.finishRefresh();
    }
}
