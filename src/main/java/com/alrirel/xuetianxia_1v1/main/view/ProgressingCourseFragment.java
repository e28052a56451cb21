/*
 * Loads and shows the current user's in-progress small-class courses as a pull-to-refresh list of
 * cards, with an empty-state panel when there are none. Loading starts once the view exists and
 * the fragment is visible to the user, and also on pull-to-refresh, on the network error panel's
 * retry button and on certain EventBus messages. getAllData checks the network and login, then
 * asks the presenter, which answers through getMatchTeacherSuccess or getMatchTeacherFail.
 * addCourseToContainer then rebuilds the list, one card per ReadyBean. A card opens course details
 * on tap, and near class time its bottom bar becomes an enter-classroom button that checks timing
 * and camera and microphone permissions first.
 */
package com.alrirel.xuetianxia_1v1.main.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.agora.view.SmallNewClassRoomActivity;
import com.alrirel.xuetianxia_1v1.base.BaseFragment;
import com.alrirel.xuetianxia_1v1.bean.SmallCourseBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.customview.CircleImageView;
import com.alrirel.xuetianxia_1v1.http.exception.ExceptionEnginer;
import com.alrirel.xuetianxia_1v1.main.MainActivity;
import com.alrirel.xuetianxia_1v1.main.MainApplication;
import com.alrirel.xuetianxia_1v1.main.presenter.ProgressingPresenterImp;
import com.alrirel.xuetianxia_1v1.menu.view.ProgressingCourseDetailsActivity;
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

/**
 * 小班课 我的课程 -课程-进行中的课程
 */
public class ProgressingCourseFragment extends BaseFragment implements IProgressingView, ExceptionEnginer.ErrorEntryInterface {

    /**
     * Hosts the list; its refresh animation is ended both in addCourseToContainer and in
     * getAllData, and it is also the view the network error panel is shown on.
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * Holds one card per course; its child count decides whether the empty-state panel is shown.
     */
    private LinearLayout ll_match_teacher_container;
    /**
     * Holds at most one empty-state view, because type 2 of addCourseToContainer only inflates one
     * when this container is empty.
     */
    private LinearLayout no_data_container;

    /**
     * getAllData and fillData both call into this, so it has to be set in initData before either
     * of them runs.
     */
    private ProgressingPresenterImp progressingPresenterImp;

    /**
     * Kept in step with setUserVisibleHint; together with isViewCreated it gates the lazy load.
     */
    private boolean isUIVisible;
    /**
     * True from view creation until onDestroyView, so a visibility change before the views exist
     * or after they are gone does not start a load.
     */
    private boolean isViewCreated;

    @Override
    public int setFragmentLayout() {
        return R.layout.layout_progressing_course_list;
    }

    //适用于ViewPager+Fragment 懒加载
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before the view is created; changeWatiingCourseList
        // ignores it until isViewCreated is also true.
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
        // Reset so a later visibility change does not load into a destroyed view hierarchy.
        isViewCreated = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the fragment is already visible, this and onActivityCreated each call
        // changeWatiingCourseList, so the list can be requested twice.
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
     * 视图已创建且可见时加载 进行中 列表数据
     */
    public void changeWatiingCourseList() {
        // Example: visible first with no view does nothing, and the later onViewCreated finds both
        // flags true and loads.
        if (isViewCreated && isUIVisible) {
            getAllData();
        }
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        ll_match_teacher_container = (LinearLayout) rootView.findViewById(R.id.ll_match_teacher_container);
        no_data_container = (LinearLayout) rootView.findViewById(R.id.no_data_container);
    }

    @Override
    public void initData() {
        // Registration lets fillData receive TTEvent login, logout and exitRoom messages.
        EventBus.getDefault().register(this);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        progressingPresenterImp = new ProgressingPresenterImp(this);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh goes through the same network and login checks as the other load
                // paths.
                getAllData();
            }
        });
    }

    @Override
    public void getMatchTeacherSuccess(SmallCourseBean smallCourseBean) {
        hideLoadingDialog();
        // A null result shows the empty-state panel; otherwise the ready list is rendered as
        // cards.
        if (smallCourseBean == null) {
            addCourseToContainer(2, null);
        } else {
            addCourseToContainer(1, smallCourseBean.getReady());
        }
    }

    @Override
    public void getMatchTeacherFail(String info) {
        // On failure the cards already shown are left unchanged.
        AppLog.i("[Fail]进行中的课程列表获取失败");
        hideLoadingDialog();
    }

    /**
     * 添加课程到容器
     */
    public void addCourseToContainer(int type, final ArrayList arrayList) {
        // Stops a running pull-to-refresh animation before the containers are rebuilt.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        switch (type) {
            // Type 1 rebuilds the cards from arrayList, which must be non-null and whose elements
            // are cast to ReadyBean.
            case 1:
                ll_match_teacher_container.removeAllViews();
                for (int i = 0; i < arrayList.size(); i++) {
                    showMatchTeacherStyle((SmallCourseBean.ReadyBean) arrayList.get(i));
                }
                break;
            // Type 2 clears the cards and shows the empty-state panel, adding it only once.
            case 2:
                refreshLayout.finishRefresh();
                ll_match_teacher_container.removeAllViews();
                if (no_data_container.getChildCount() == 0) {
                    View view = inflater.inflate(R.layout.layout_no_data, null);
                    ((TextView) view.findViewById(R.id.tv_tips)).setText("小班课在线辅导，与名师面对面交流");
                    ((TextView) view.findViewById(R.id.tv_order)).setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View view) {
                            // A logged-in user is sent to MainActivity with flag 1 and the current
                            // activity is finished; otherwise the login screen opens.
                            if (isLogin()) {
                                Intent intent = new Intent();
                                intent.putExtra("flag", 1);
                                ActivityStartUtils.checkNetStartActivity(getActivity(),
                                        intent, MainActivity.class);
                                getActivity().finish();
                            } else {
                                ActivityStartUtils.toLogin(context);
                            }
                        }
                    });
                    no_data_container.addView(view);
                }
                // Returns so the child-count check below only runs after type 1 or an unknown
                // type.
                return;
        }
        // Example: a ready list of 0 items leaves 0 cards, so this recurses into type 2 and shows
        // the empty panel; with cards present the empty panel is removed so both never show
        // together.
        if (ll_match_teacher_container.getChildCount() == 0) {
            addCourseToContainer(2, null);
        } else {
            no_data_container.removeAllViews();
        }
    }

    private void showMatchTeacherStyle(final SmallCourseBean.ReadyBean progressBean) {
        // Inflated against the container for its layout params but not attached yet; it is added
        // at the end of this method.
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_progressing_course, ll_match_teacher_container, false);

        TextView tvSubject = (TextView) itemView.findViewById(R.id.tv_subject);
        tvSubject.setText(progressBean.getSubject());


        TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        // Title is the subject text followed by the course name, with the span covering the first
        // two characters, e.g. a two-character subject like 数学.
        SpannableStringBuilder builder = new SpannableStringBuilder(tvSubject.getText().toString() + progressBean.getName());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0);

        builder.setSpan(colorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTitle.setText(builder);

        TextView tvTimeRange = (TextView) itemView.findViewById(R.id.tv_timeRange);
        tvTimeRange.setText(progressBean.getDescribe());

        LinearLayout llHeaderContainer = (LinearLayout) itemView.findViewById(R.id.ll_header_container);
        // Each teacher URL becomes a 30dp circular avatar with an 8dp right margin, passed through
        // ImageUtils.verifyImgUrl before Glide loads it.
        ArrayList<String> teacherInfo = progressBean.getTeacherInfo();
        if (teacherInfo.size() > 0) {

            for (String teacherUrl : teacherInfo) {
                CircleImageView headerView = new CircleImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DeviceUtils.dip2px(context, 30), DeviceUtils.dip2px(context, 30));
                lp.setMargins(0, 0, DeviceUtils.dip2px(context, 8), 0);
                headerView.setLayoutParams(lp);
                String avatarUrl = ImageUtils.verifyImgUrl(getActivity(), teacherUrl);
                Glide.with(context).load(avatarUrl).into(headerView);
                llHeaderContainer.addView(headerView);
            }
        } else {
            // With no teacher URLs a single default header drawable is shown instead.
            CircleImageView headerView = new CircleImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DeviceUtils.dip2px(context, 30), DeviceUtils.dip2px(context, 30));
            lp.setMargins(0, 0, DeviceUtils.dip2px(context, 8), 0);
            headerView.setLayoutParams(lp);
            Glide.with(context).load(R.drawable.header).into(headerView);
            llHeaderContainer.addView(headerView);
        }

        RelativeLayout rlBottomRoot = (RelativeLayout) itemView.findViewById(R.id.rl_bottom_root);
        final TextView tvIntroduce = (TextView) itemView.findViewById(R.id.tv_introduce);
        // Shows the last class's number and section separated by a space; getLastclass must not be
        // null.
        tvIntroduce.setText(progressBean.getLastclass().getNumber() + " " + progressBean.getLastclass().getSection());
        final TextView tvStatus = (TextView) rlBottomRoot.findViewById(R.id.tv_status);
        final TextView tvTime = (TextView) rlBottomRoot.findViewById(R.id.tv_time);

        // An empty class time hides the time view and leaves the bottom bar in its layout's
        // default look with no click handler.
        if (TextUtils.isEmpty(progressBean.getClasstime()) || "".equals(progressBean.getClasstime())) {
            tvTime.setVisibility(View.GONE);
        } else {
            // Date and time parts are joined with a middle dot.
            tvTime.setText(CalendarUtils.getDate(progressBean.getClasstime(), true, true) + "·" + CalendarUtils.millToate(progressBean.getClasstime()));
            Long classTime = CalendarUtils.timeToMill(progressBean.getClasstime());
            AppLog.i("classTime="+progressBean.getClasstime());
            // Milliseconds until class start; negative once the class has begun.
            long mills = classTime - System.currentTimeMillis();
            AppLog.i("mills=" + mills);
            // 43200000 ms is 12 hours; e.g. class in 3 hours gives 10800000, below it, so with
            // state 1 the card shows the enter-classroom style, as it does after start when mills
            // is negative.
            if (mills < 43200000L && progressBean.getState() == 1) { //开课前12小时内显示进入教室
                rlBottomRoot.setBackgroundResource(R.drawable.bg_corner5_solid);
                tvIntroduce.setTextColor(getActivity().getResources().getColor(R.color.white));
                tvTime.setTextColor(getActivity().getResources().getColor(R.color.white));

                tvStatus.setBackgroundResource(R.drawable.bg_corner15_solid_white);
                tvStatus.setText("进入教室");
                tvStatus.setPadding(DeviceUtils.dip2px(context, 15), DeviceUtils.dip2px(context, 8),
                        DeviceUtils.dip2px(context, 15), DeviceUtils.dip2px(context, 8));
                tvStatus.setWidth(DeviceUtils.dip2px(context, 82));
                tvStatus.setHeight(DeviceUtils.dip2px(context, 32));
                // Only this style gives the bar its own listener; in the details style the bar has
                // none, so taps on it fall through to the card's details listener.
                rlBottomRoot.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View view) {
                        MobclickAgent.onEvent(getActivity(), "enter_classroom", "progress_enter");
                        if (isLogin()) {
                            // Recomputed at tap time because the card may have been on screen long
                            // after the 12-hour check ran.
                            Long classTime = CalendarUtils.timeToMill(progressBean.getClasstime());
                            AppLog.i("开课时间--" + progressBean.getClasstime() + "  mills = " + classTime);
                            AppLog.i("当前时间-- mills = " + System.currentTimeMillis());
                            long mills = classTime - System.currentTimeMillis();
                            AppLog.i("  mills = " + mills);
                            // 600000 ms is 10 minutes; e.g. 5 minutes before start gives 300000
                            // and proceeds to the permission check, while 20 minutes gives 1200000
                            // and only shows the toast; after start mills is negative and always
                            // passes.
                            if (mills <= 600000L) { //开课前10分钟内可进入
                                checkPermissionAndEnterCourse(progressBean);
                            } else {
                                T.s("开课前后10分钟方可进入课堂");
                            }

                        } else {
                            ActivityStartUtils.toLogin(context);
                        }
                    }
                });
            } else {
                // Details style for cards more than 12 hours away or not in state 1.
                rlBottomRoot.setBackgroundResource(R.drawable.bg_corner5_solid_stroke_grey3);
                tvTime.setTextColor(getActivity().getResources().getColor(R.color.black));
                tvTime.setTextColor(getActivity().getResources().getColor(R.color.black));

                tvStatus.setBackgroundResource(R.drawable.bg_stroke_r14_orange);
                tvStatus.setText("详情>");
                tvStatus.setPadding(DeviceUtils.dip2px(context, 9), DeviceUtils.dip2px(context, 3),
                        DeviceUtils.dip2px(context, 7), DeviceUtils.dip2px(context, 3));
                tvStatus.setWidth(DeviceUtils.dip2px(context, 47));
                tvStatus.setHeight(DeviceUtils.dip2px(context, 22));
            }
        }

        // The whole card opens course details with the class id, but only for a logged-in user.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (isLogin()) {
                    MobclickAgent.onEvent(getActivity(), "course_details", "progressing_details");
                    Intent intent = new Intent();
                    intent.putExtra("classId", progressBean.getId());
                    ActivityStartUtils.checkNetStartActivity(getActivity(),
                            intent, ProgressingCourseDetailsActivity.class);
                } else {
                    ActivityStartUtils.toLogin(context);
                }
            }
        });

        // Cards are appended in the order of the ready list.
        ll_match_teacher_container.addView(itemView);
    }

    private void checkPermissionAndEnterCourse(final SmallCourseBean.ReadyBean progressBean) {
        // Both camera and microphone must be granted before the classroom activity is started.
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO};
        // A static field, so the true value stays set for any later permission check elsewhere.
        PermissionsUtils.showSystemSetting = true;
        PermissionsUtils.IPermissionsResult iPermissionsResult = new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                Intent intent = new Intent();
                // The last class's room id is the only extra the classroom activity receives.
                intent.putExtra("classroom_id", progressBean.getLastclass().getClass_room_id());
                AppLog.i("classroom_id="+progressBean.getLastclass().getClass_room_id());
                ActivityStartUtils.checkNetStartActivity(getActivity(),
                        intent, SmallNewClassRoomActivity.class);
            }

            @Override
            public void forbitPermissons() {
                // A denied permission only logs; no activity is opened.
                AppLog.i("权限不通过-----");
            }
        };
        PermissionsUtils.getInstance().chekPermissions(getActivity(), permissions, iPermissionsResult);
    }

    @Subscribe
    public void fillData(TTEvent event) {
        AppLog.i("---------我的课程 小班课 进行中 获取到--------------" + event.getMessage());
        // login and exitRoom reload through the presenter directly, without the network check
        // getAllData does; unlogin switches straight to the empty-state panel.
        if ("login".equals(event.getMessage()) || "exitRoom".equals(event.getMessage())) {
            progressingPresenterImp.getMatchTeacherClassRoom();
        }
        if ("unlogin".equals(event.getMessage())) {
            addCourseToContainer(2, null);
        }
    }

    @Override
    public void onEntryClickListener() {
        // Called by the retry button of the network error panel, which getAllData registers with
        // this fragment as its handler.
        getAllData();
    }

    /**
     * 获取所有的数据
     */
    private void getAllData() {
        // When offline, the network error UI is shown and the login check and request below
        // don't run.
        if (!NetWorkUtils.checkNetConnected(MainApplication.getInstance())) {
            ExceptionEnginer.builder().setTitleContent("网络异常").setMessageContent("请检查网络连接，稍候重试！")
                    .setEntryContent("重试", this).showErrorUI(refreshLayout);
            return;
        }
        // Without a login no request is made and the empty-state panel is shown.
        if (isLogin()) {
            progressingPresenterImp.getMatchTeacherClassRoom();
        } else {
            addCourseToContainer(2, null);
        }
        // Runs right after the request is issued rather than when it returns, so the
        // pull-to-refresh animation ends without waiting for the result.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }


}
