/*
 * Shows a grade's course home page: a banner carousel, a flash-sale list and up to three themed
 * package sections, each filled from presenter callbacks. Loading starts only once the view exists
 * and the page is visible to the user, and again on pull-to-refresh or the error screen's retry
 * button. getAllData sends three presenter requests for the stored grade. The success callbacks
 * rebuild the matching container from inflated item views and keep the source beans in lists that
 * the click listeners read. When all five lists are empty, an empty-state placeholder replaces the
 * sections. Taps open a class list, an H5 page built from the server mode, or login.
 */
package com.alrirel.xuetianxia_1v1.main.view;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseFragment;
import com.alrirel.xuetianxia_1v1.bean.ClassBean;
import com.alrirel.xuetianxia_1v1.bean.PreferentialBean;
import com.alrirel.xuetianxia_1v1.bean.SmallADBean;
import com.alrirel.xuetianxia_1v1.bean.SpecialBean;
import com.alrirel.xuetianxia_1v1.customview.CircleImageView;
import com.alrirel.xuetianxia_1v1.customview.GlideRoundTransform;
import com.alrirel.xuetianxia_1v1.customview.HomeIndicatorView;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.http.exception.ExceptionEnginer;
import com.alrirel.xuetianxia_1v1.main.MainApplication;
import com.alrirel.xuetianxia_1v1.main.presenter.SelectedSubjectPresenterImp;
import com.alrirel.xuetianxia_1v1.uimatch.ViewMacthUtils;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.CalendarUtils;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.alrirel.xuetianxia_1v1.utils.NetWorkUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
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

import java.util.ArrayList;

/**
 * Acts as the presenter's view (the banner, preferential and special success and fail callbacks)
 * and as the retry target of the ExceptionEnginer error screen. State lives in the bean lists and
 * the container views, and every rebuild replaces both together.
 */
public class SelectedSubjectFragment extends BaseFragment implements ISelectedSubjectView, ExceptionEnginer.ErrorEntryInterface {

    private LinearLayout ll_data_root;
    private Banner banner;
    private HomeIndicatorView indicator;
    private LinearLayout ll_banner_root;
    /**
     * Created in initData with this fragment as its view. getAllData dereferences it, so initData
     * must have run before any load is triggered.
     */
    private SelectedSubjectPresenterImp smallClassPresenterImp;
    /**
     * Read once from the fragment arguments in initData and passed unchanged to all three
     * presenter requests.
     */
    private String grade;
    /**
     * Holds the checked URL for each banner entry, at the same index as the entry in bannerList.
     * ImageHolderCreator relies on that pairing: it draws from imageUrl and handles clicks from
     * bannerList using one index.
     */
    private ArrayList<String> imageUrl = new ArrayList<>();
    private ArrayList<SmallADBean> bannerList = new ArrayList<>();
    private LinearLayout ll_preferential_root;
    private LinearLayout ll_preferential_container;
    private LinearLayout ll_sync_root;
    private LinearLayout ll_sync_container;
    private LinearLayout ll_free_course_root;
    private LinearLayout ll_free_course_container;
    private LinearLayout ll_famous_teacher_root;
    private LinearLayout ll_famous_teacher_container;
    private TextView tv_preferential_title;
    private IconFont if_sync_title;
    private IconFont if_free_course_title;
    private IconFont if_famous_teacher_title;
    private LinearLayout ll_no_subject_container;
    private SmartRefreshLayout refreshLayout;
    private AlertDialog feedbackDialog;
    /**
     * Overwritten by each ImageHolderCreator.createView call, so it only ever refers to the most
     * recently created banner page.
     */
    ImageView imageView;

    /**
     * These lists keep the beans behind the views currently in each container. The click listeners
     * read them, and the final emptiness check in addDataToContainer counts them. Each one is
     * cleared and refilled only when its own section is rebuilt.
     */
    ArrayList<PreferentialBean> preferentialBeanArrayList = new ArrayList<>();
    ArrayList<SpecialBean.PackageinfoBean> syncClassBeanList = new ArrayList<>();
    ArrayList<SpecialBean.PackageinfoBean> freeCourseBeanList = new ArrayList<>();
    ArrayList<SpecialBean.PackageinfoBean> famousTeacherBeanList = new ArrayList<>();

    /**
     * These two flags gate loading. Data is requested only when both are true, so whichever of
     * onViewCreated and setUserVisibleHint(true) happens second starts the first load.
     */
    private boolean isViewCreated;
    private boolean isUIVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUIVisible = true;
            changeGradeSubjectList();
        } else {
            isUIVisible =false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        changeGradeSubjectList();
    }

    /**
     * Loads only when the view exists and the page is visible. For example, if
     * setUserVisibleHint(true) arrives before onViewCreated, the first call does nothing and the
     * second call loads.
     */
    public void changeGradeSubjectList() {
        if (isViewCreated && isUIVisible) {
            getAllData();
        }
    }
    @Override
    public int setFragmentLayout() {
        return R.layout.fragment_selected_subject;
    }

    @Override
    public void initView() {
        refreshLayout = rootView.findViewById(R.id.smart_refresh);
        ll_data_root = rootView.findViewById(R.id.ll_data_root);

        ll_banner_root = rootView.findViewById(R.id.ll_banner_root);
        banner = rootView.findViewById(R.id.banner);
        indicator = rootView.findViewById(R.id.indicator);

        ll_preferential_root = rootView.findViewById(R.id.ll_preferential_root);
        tv_preferential_title = rootView.findViewById(R.id.tv_preferential_title);
        ll_preferential_container = rootView.findViewById(R.id.ll_preferential_container);

        ll_sync_root = rootView.findViewById(R.id.ll_sync_root);
        if_sync_title = rootView.findViewById(R.id.if_sync_title);
        ll_sync_container = rootView.findViewById(R.id.ll_sync_container);

        ll_free_course_root = rootView.findViewById(R.id.ll_free_course_root);
        if_free_course_title = rootView.findViewById(R.id.if_free_course_title);
        ll_free_course_container = rootView.findViewById(R.id.ll_free_course_container);

        ll_famous_teacher_root = rootView.findViewById(R.id.ll_famous_teacher_root);
        if_famous_teacher_title = rootView.findViewById(R.id.if_famous_teacher_title);
        ll_famous_teacher_container = rootView.findViewById(R.id.ll_famous_teacher_container);

        ll_no_subject_container = rootView.findViewById(R.id.ll_no_subject_container);

        //适配
        ViewMacthUtils.setViewLinearLayout(banner, MATCH_PARENT, 220, 27, 30, 0, 30);
        ViewMacthUtils.setViewLinearLayout(ll_preferential_root, MATCH_PARENT, WRAP_CONTENT, 40, 30, 0, 30);
        ViewMacthUtils.setViewLinearLayout(tv_preferential_title, MATCH_PARENT, WRAP_CONTENT, 24, 0, 17, 30);
        ViewMacthUtils.setViewLinearLayout(ll_preferential_container, MATCH_PARENT, WRAP_CONTENT, 0, 30, 0, 30);
        ViewMacthUtils.setViewLinearLayout(ll_sync_root, MATCH_PARENT, WRAP_CONTENT, 70, 30, 0, 30);
        ViewMacthUtils.setViewLinearLayout(if_sync_title, MATCH_PARENT, WRAP_CONTENT, 0, 0, 0, 30);
        ViewMacthUtils.setViewLinearLayout(ll_sync_container, MATCH_PARENT, WRAP_CONTENT, 20, 0, 0, 0);
        ViewMacthUtils.setViewLinearLayout(ll_free_course_root, MATCH_PARENT, WRAP_CONTENT, 70, 30, 0, 30);
        ViewMacthUtils.setViewLinearLayout(if_free_course_title, MATCH_PARENT, WRAP_CONTENT, 0, 0, 0, 30);
        ViewMacthUtils.setViewLinearLayout(ll_free_course_container, MATCH_PARENT, WRAP_CONTENT, 20, 0, 0, 0);
        ViewMacthUtils.setViewLinearLayout(ll_famous_teacher_root, MATCH_PARENT, WRAP_CONTENT, 70, 30, 0, 30);
        ViewMacthUtils.setViewLinearLayout(if_famous_teacher_title, MATCH_PARENT, WRAP_CONTENT, 0, 0, 0, 30);
        ViewMacthUtils.setViewLinearLayout(ll_famous_teacher_container, MATCH_PARENT, WRAP_CONTENT, 20, 0, 0, 0);
    }

    @Override
    public void initData() {
        grade = getArguments().getString("grade");

        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        smallClassPresenterImp = new SelectedSubjectPresenterImp(this);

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
    public void getBannerSuccess(ArrayList<SmallADBean> smallADBeans) {

        AppLog.i("[Success]获取Banner=" + smallADBeans.size());
        hideLoadingDialog();

        banner.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.VISIBLE);
        addContentToContainer(smallADBeans);
        banner.setAutoPlay(true);
    }

    @Override
    public void getBannerFail(String info) {

        AppLog.i("[Fail]获取Banner" + info);
        hideLoadingDialog();
    }

    @Override
    public void getPreferentialSuccess(ArrayList<PreferentialBean> preferentialBeans) {
        AppLog.i("[Success]限时秒杀 preferentialBeans.size=" + preferentialBeans.size());
        hideLoadingDialog();

        if (preferentialBeans.size() == 0) {
            ll_preferential_root.setVisibility(View.GONE);
        } else {
            ll_preferential_root.setVisibility(View.VISIBLE);
            addDataToContainer(0, preferentialBeans);
        }
    }

    @Override
    public void getPreferentialFail(String info) {
        AppLog.i("[Fail]限时秒杀" + info);
        hideLoadingDialog();
    }

    @Override
    public void getSpecialSuccess(ArrayList arrayList) {

        hideLoadingDialog();
        AppLog.i("[Success]获取专题arrayList.size=" + arrayList.size());

        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                SpecialBean specialBean = (SpecialBean) arrayList.get(i);
                if (specialBean.getCover_style() == 1) {
                    AppLog.i("[Success]Cover_style=1");
                    ll_sync_root.setVisibility(View.VISIBLE);
                    parseTitle(specialBean.getName(), if_sync_title);
                    addDataToContainer(1, specialBean.getPackageinfo());
                } else if (specialBean.getCover_style() == 3) {
                    AppLog.i("[Success]Cover_style=3");
                    ll_free_course_root.setVisibility(View.VISIBLE);
                    parseTitle(specialBean.getName(), if_free_course_title);
                    addDataToContainer(3, specialBean.getPackageinfo());
                } else if (specialBean.getCover_style() == 2) {
                    AppLog.i("[Success]Cover_style=2");
                    ll_famous_teacher_root.setVisibility(View.VISIBLE);
                    parseTitle(specialBean.getName(), if_famous_teacher_title);
                    addDataToContainer(2, specialBean.getPackageinfo());
                }
            }
        }
    }

    @Override
    public void getSpecialFail(String info) {

        hideLoadingDialog();
        AppLog.i("[Fail]专题");
    }

    /**
     * Copies the new entries into bannerList and builds imageUrl in the same order, so index i of
     * each list describes the same page. The indicator is configured through chained setters, and
     * ImageHolderCreator is passed in before setPages so each page can be created from imageUrl.
     */
    private void addContentToContainer(ArrayList<SmallADBean> smallADBeans) {

        imageUrl.clear();
        bannerList.clear();

        bannerList.addAll(smallADBeans);

        for (int i = 0; i < bannerList.size(); i++) {
            imageUrl.add(ImageUtils.verifyImgUrl(MainApplication.getInstance().getApplicationContext(), bannerList.get(i).getImage()));
        }
        banner.setIndicator(indicator.setIndicatorColor(context.getResources().getColor(R.color.grey3)).setIndicatorStyle(2).setIndicatorSelectedRatio(2.0f).setIndicatorSelectorColor(context.getResources().getColor(R.color.main_color1)), false).setHolderCreator(new ImageHolderCreator()).setPages(imageUrl);
    }

    /**
     * Rebuilds one section chosen by type: 0 for flash sale, 1 for sync, 2 for famous teacher, 3
     * for free course. Each of these cases removes the old item views, replaces the backing list,
     * then inflates and wires one item per bean. Type 5 switches to the empty state and returns
     * early. The other types fall through to the final check, which either recurses once with type
     * 5 or removes the placeholder and shows the data root. A type outside these values skips
     * straight to that check.
     */
    private void addDataToContainer(int type, ArrayList arrayList) {

        switch (type) {
            case 0:
                ViewMacthUtils.matchTextSize(tv_preferential_title, 32);
                ll_preferential_container.removeAllViews();
                preferentialBeanArrayList.clear();
                preferentialBeanArrayList.addAll(arrayList);
                AppLog.i("限时秒杀=", String.valueOf(preferentialBeanArrayList.size()));
                for (int i = 0; i < preferentialBeanArrayList.size(); i++) {
                    // The row is inflated with the application context and no parent. Its layout
                    // params are set afterwards through ViewMacthUtils, not taken from a parent.
                    View view = LayoutInflater.from(MainApplication.getInstance().getApplicationContext()).inflate(R.layout.item_preferential_zone, null, false);

                    View view_line = view.findViewById(R.id.view_line);
                    ViewMacthUtils.setViewLinearLayout(view_line, 630, 2, 0, 0, 0, 0);

                    ImageView iv_cover = view.findViewById(R.id.iv_cover);
                    showGlideRoundRectangleImage(context, preferentialBeanArrayList.get(i).getCover(), 5, iv_cover);
                    ViewMacthUtils.setViewLinearLayout(iv_cover, 280, 160, 40, 0, 40, 0);

                    LinearLayout ll_right = view.findViewById(R.id.ll_right);
                    ViewMacthUtils.setViewLinearLayout(ll_right, MATCH_PARENT, WRAP_CONTENT, 45, 0, 40, 30);
                    TextView tv_title = view.findViewById(R.id.tv_title);
                    tv_title.setText(preferentialBeanArrayList.get(i).getTitle());
                    ViewMacthUtils.matchTextSize(tv_title, 28);

                    CountdownView cv_countdownView = view.findViewById(R.id.cv_countdownView);
                    // End time comes before start time in this call, matching setCountDown's
                    // parameter order.
                    setCountDown(cv_countdownView, preferentialBeanArrayList.get(i).getEndtime(), preferentialBeanArrayList.get(i).getStarttime());

                    TextView tv_seckill = view.findViewById(R.id.tv_seckill);
                    // A seckill price of exactly "0" shows the free label. Any other string is
                    // shown after a yen sign, for example "9.9" becomes "¥9.9". getSeckill() must
                    // be non-null here.
                    if (preferentialBeanArrayList.get(i).getSeckill().equals("0")) {
                        tv_seckill.setText("免费");
                    } else {
                        tv_seckill.setText("\u00A5" + preferentialBeanArrayList.get(i).getSeckill());
                    }
                    ViewMacthUtils.matchTextSize(tv_seckill, 32);
                    TextView tv_buy = view.findViewById(R.id.tv_buy);
                    ViewMacthUtils.matchTextSize(tv_buy, 24);

                    // The loop index is copied into a final variable so the listener can read it.
                    // The tap looks the bean up in preferentialBeanArrayList at click time, which
                    // is correct because the views and the list are always replaced together.
                    final int finalI= i;
                    view.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            MobclickAgent.onEvent(context, "preferential_click");
                            Intent intent=new Intent();
                            intent.putExtra("title_name", preferentialBeanArrayList.get(finalI).getTitle());
                            // A package with exactly one class needs that class's id before the H5
                            // page can open, so request fetches the class list first. Any other
                            // class count opens ClassActivity with only the package id and title.
                            if (preferentialBeanArrayList.get(finalI).getClassnum()==1) {
                                int packageId = preferentialBeanArrayList.get(finalI).getPackage_id();
                                request(packageId);
                            } else {
                                intent.putExtra("package_id", preferentialBeanArrayList.get(finalI).getPackage_id());
                                ActivityStartUtils.checkNetStartActivity(getActivity(), intent, ClassActivity.class);
                            }
                        }
                    });

                    ll_preferential_container.addView(view);
                }
                AppLog.i("容器大小=" + ll_preferential_container.getChildCount());

                break;
            case 1:
                ll_sync_container.removeAllViews();
                syncClassBeanList.clear();
                syncClassBeanList.addAll(arrayList);
                ll_sync_root.setVisibility(View.VISIBLE);

                for (int i = 0; i < syncClassBeanList.size(); i++) {
                    SpecialBean.PackageinfoBean packageinfoBean = syncClassBeanList.get(i);
                    View view = LayoutInflater.from(context).inflate(R.layout.item_sync_class, null);
                    RelativeLayout rl_subject_title = view.findViewById(R.id.rl_subject_title);
                    ViewMacthUtils.setViewRelativeLayout(rl_subject_title, MATCH_PARENT, WRAP_CONTENT, 28, 30, 0, 30);

                    TextView tv_subject = view.findViewById(R.id.tv_subject);
                    tv_subject.setText(packageinfoBean.getSubject());
                    ViewMacthUtils.matchTextSize(tv_subject, 20);

                    TextView tv_firstTitle = view.findViewById(R.id.tv_firstTitle);
                    // The title text is the subject text followed by the package name. setSpan
                    // needs the combined string to have at least two characters, or it throws.
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tv_subject.getText().toString() + packageinfoBean.getName());
                    // the first two characters are drawn transparent
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tv_firstTitle.setText(spannableStringBuilder);
                    ViewMacthUtils.matchTextSize(tv_firstTitle, 28);

                    TextView tv_subTitle = view.findViewById(R.id.tv_subTitle);
                    tv_subTitle.setText(packageinfoBean.getDescribe());
                    ViewMacthUtils.matchTextSize(tv_subTitle, 24);
                    ViewMacthUtils.setViewRelativeLayout(tv_subTitle, MATCH_PARENT, WRAP_CONTENT, 16, 30, 0, 30);

                    LinearLayout ll_addHead = view.findViewById(R.id.ll_addHead);
                    ArrayList<SpecialBean.PackageinfoBean.TeacherBean> teacherBeans = packageinfoBean.getTeacher();
                    // Adds one 30dp round avatar, with an 8dp gap on its right, for each teacher,
                    // loading each one by URL through Glide. With no teachers, a single avatar of
                    // the bundled header drawable is shown instead, so the row never appears
                    // empty. getTeacher() must return a non-null list.
                    if (teacherBeans.size() > 0) {
                        for (SpecialBean.PackageinfoBean.TeacherBean teacherBean : teacherBeans) {
                            CircleImageView view1 = new CircleImageView(context);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtils.dip2px(context, 30), DeviceUtils.dip2px(context, 30));
                            params.setMargins(0, 0, DeviceUtils.dip2px(context, 8), 0);
                            view1.setLayoutParams(params);
                            String avatarUrl = ImageUtils.verifyImgUrl(getActivity(), teacherBean.getGravatar());
                            Glide.with(context).load(avatarUrl).into(view1);
                            ll_addHead.addView(view1);
                        }
                    } else {
                        CircleImageView view1 = new CircleImageView(context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtils.dip2px(context, 30), DeviceUtils.dip2px(context, 30));
                        params.setMargins(0, 0, DeviceUtils.dip2px(context, 8), 0);
                        view1.setLayoutParams(params);
                        Glide.with(context).load(R.drawable.header).into(view1);
                        ll_addHead.addView(view1);
                    }
                    ViewMacthUtils.setViewRelativeLayout(ll_addHead, MATCH_PARENT, WRAP_CONTENT, 27, 33, 0, 33);

                    View view_line = view.findViewById(R.id.view_line);
                    ViewMacthUtils.setViewRelativeLayout(view_line, 630, 1, 30, 30, 0, 30);
                    RelativeLayout rl_bottom = view.findViewById(R.id.rl_bottom);
                    ViewMacthUtils.setViewRelativeLayout(rl_bottom, MATCH_PARENT, WRAP_CONTENT, 18, 30, 21, 40);
                    TextView tv_choiceClass = view.findViewById(R.id.tv_choiceClass);
                    // The class count is shown followed by a fixed suffix. The price below uses
                    // the same "0" rule as the flash-sale row.
                    tv_choiceClass.setText(packageinfoBean.getClassnum() + "班可选");
                    ViewMacthUtils.matchTextSize(tv_choiceClass, 24);
                    TextView tv_priseRange = view.findViewById(R.id.tv_priseRange);
                    if (packageinfoBean.getPrice().equals("0")) {
                        tv_priseRange.setText("免费");
                    } else {
                        tv_priseRange.setText("\u00A5" + packageinfoBean.getPrice());
                    }
                    ViewMacthUtils.matchTextSize(tv_priseRange, 36);

                    view.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            MobclickAgent.onEvent(context, "special_click");
                            Intent intent=new Intent();
                            intent.putExtra("title_name", packageinfoBean.getName());
                            // With exactly one class, the class id comes from getClass_2(), parsed
                            // with Integer.valueOf, which throws NumberFormatException on a
                            // non-numeric string. The link is the server mode's H5 base followed
                            // by both ids. For example, package 12 and class 34 give base +
                            // "/?package_id=12&class_id=34". If SERVER_MODE matches none of the
                            // three cases, no link extra is added.
                            if (packageinfoBean.getClassnum() == 1) {
                                int packageId = packageinfoBean.getId();
                                int classId = Integer.valueOf(packageinfoBean.getClass_2());
                                AppLog.i("packageId=" + packageId + "---classId=" + classId);
                                switch (Config.SERVER_MODE) {
                                    case MODE_OFFLINE:
                                        intent.putExtra("link",Config.H5_LOCAL_TEST + "/?package_id=" + packageId + "&class_id=" + classId);
                                        break;
                                    case MODE_ONLINE_TEST_SERVER:
                                        intent.putExtra("link",Config.H5_ONLINE_TEST + "/?package_id=" + packageId + "&class_id=" + classId);
                                        break;
                                    case MODE_ONLINE_SERVER:
                                        intent.putExtra("link",Config.H5_ONLINE + "/?package_id=" + packageId + "&class_id=" + classId);
                                        break;
                                }
                                intent.putExtra("isNeedTopBar",false);
                                ActivityStartUtils.checkNetStartActivity(context,intent, HtmlActivity.class);

                            } else {
                                intent.putExtra("package_id",packageinfoBean.getId());
                                ActivityStartUtils.checkNetStartActivity(getActivity(),intent, ClassActivity.class);
                            }
                        }
                    });

                    ll_sync_container.addView(view);
                    // The item's spacing is set after addView, so ViewMacthUtils works on the
                    // layout params the LinearLayout container assigned when the view was added.
                    ViewMacthUtils.setViewLinearLayout(view, MATCH_PARENT, WRAP_CONTENT, 25, 0, 0, 0);
                }
                break;
            case 2:
                // Unlike case 1, this case does not change the section's visibility.
                // getSpecialSuccess has already made it visible before calling here.
                ll_famous_teacher_container.removeAllViews();
                famousTeacherBeanList.clear();
                famousTeacherBeanList.addAll(arrayList);

                for (int i = 0; i < famousTeacherBeanList.size(); i++) {
                    SpecialBean.PackageinfoBean packageinfoBean = famousTeacherBeanList.get(i);
                    View view = LayoutInflater.from(context).inflate(R.layout.item_famous_teacher, null);
                    ImageView iv_smallCover = view.findViewById(R.id.iv_smallCover);
                    showGlideRoundRectangleImage(context, packageinfoBean.getSmallcover(), 5, iv_smallCover);
                    ViewMacthUtils.setViewRelativeLayout(iv_smallCover, 164, 208, 35, 0, 35, 30);

                    TextView tv_mainTitle = view.findViewById(R.id.tv_mainTitle);
                    tv_mainTitle.setText(packageinfoBean.getName());
                    ViewMacthUtils.matchTextSize(tv_mainTitle, 28);
                    ViewMacthUtils.setViewRelativeLayout(tv_mainTitle, MATCH_PARENT, WRAP_CONTENT, 59, 30, 0, 30);

                    TextView tv_subTitle = view.findViewById(R.id.tv_subTitle);
                    tv_subTitle.setText(packageinfoBean.getDescribe());
                    ViewMacthUtils.matchTextSize(tv_subTitle, 24);
                    ViewMacthUtils.setViewRelativeLayout(tv_subTitle, MATCH_PARENT, WRAP_CONTENT, 9, 30, 0, 30);

                    RelativeLayout rl_classNum = view.findViewById(R.id.rl_classNum);
                    ViewMacthUtils.setViewRelativeLayout(rl_classNum, MATCH_PARENT, WRAP_CONTENT, 13, 30, 29, 30);

                    TextView tv_choiceClass = view.findViewById(R.id.tv_choiceClass);
                    tv_choiceClass.setText(packageinfoBean.getClassnum() + "班可选");
                    ViewMacthUtils.matchTextSize(tv_choiceClass, 24);

                    TextView tv_priseRange = view.findViewById(R.id.tv_priseRange);
                    if (packageinfoBean.getPrice().equals("0")) {
                        tv_priseRange.setText("免费");
                    } else {
                        tv_priseRange.setText("\u00A5" + packageinfoBean.getPrice());
                    }
                    ViewMacthUtils.matchTextSize(tv_priseRange, 36);

                    // The click handling is the same as in the sync section: a single class goes
                    // to the H5 page built from getClass_2(), and more classes go to
                    // ClassActivity. Here each server mode also logs its H5 base.
                    view.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            MobclickAgent.onEvent(context, "special_click");
                            Intent intent=new Intent();
                            intent.putExtra("title_name", packageinfoBean.getName());
                            if (packageinfoBean.getClassnum() == 1) {
                                int packageId = packageinfoBean.getId();
                                int classId = Integer.valueOf(packageinfoBean.getClass_2());
                                AppLog.i("packageId=" + packageId + "---classId=" + classId);
                                switch (Config.SERVER_MODE) {
                                    case MODE_OFFLINE:
                                        AppLog.i("H5本地=" + Config.H5_LOCAL_TEST);
                                        intent.putExtra("link",Config.H5_LOCAL_TEST + "/?package_id=" + packageId + "&class_id=" + classId);
                                        break;
                                    case MODE_ONLINE_TEST_SERVER:
                                        AppLog.i("H5测试=" + Config.H5_ONLINE_TEST);
                                        intent.putExtra("link",Config.H5_ONLINE_TEST + "/?package_id=" + packageId + "&class_id=" + classId);
                                        break;
                                    case MODE_ONLINE_SERVER:
                                        AppLog.i("H5线上=" + Config.H5_ONLINE);
                                        intent.putExtra("link",Config.H5_ONLINE + "/?package_id=" + packageId + "&class_id=" + classId);
                                        break;
                                }
                                intent.putExtra("isNeedTopBar",false);
                                ActivityStartUtils.checkNetStartActivity(context,intent, HtmlActivity.class);
                            } else {
                                intent.putExtra("package_id",packageinfoBean.getId());
                                ActivityStartUtils.checkNetStartActivity(getActivity(),intent, ClassActivity.class);
                            }
                        }
                    });

                    ll_famous_teacher_container.addView(view);
                    ViewMacthUtils.setViewLinearLayout(view, MATCH_PARENT, WRAP_CONTENT, 25, 0, 0, 0);
                }
                break;
            case 3:
                ll_free_course_container.removeAllViews();
                freeCourseBeanList.clear();
                freeCourseBeanList.addAll(arrayList);

                for (int i = 0; i < freeCourseBeanList.size(); i++) {
                    SpecialBean.PackageinfoBean freeCourseBean = freeCourseBeanList.get(i);

                    // Free-course items use the big cover image. The other fields and the click
                    // behaviour follow the famous-teacher items.
                    View view = LayoutInflater.from(context).inflate(R.layout.item_limit_time, null);

                    ImageView iv_bigCover = view.findViewById(R.id.iv_bigCover);
                    showGlideRoundRectangleImage(context, freeCourseBean.getBigcover(), 5, iv_bigCover);
                    ViewMacthUtils.setViewRelativeLayout(iv_bigCover, 280, 160, 42, 0, 42, 30);

                    TextView tv_mainTitle = view.findViewById(R.id.tv_mainTitle);
                    tv_mainTitle.setText(freeCourseBean.getName());
                    ViewMacthUtils.matchTextSize(tv_mainTitle, 28);
                    ViewMacthUtils.setViewRelativeLayout(tv_mainTitle, MATCH_PARENT, WRAP_CONTENT, 42, 30, 0, 30);

                    TextView tv_subTitle = view.findViewById(R.id.tv_subTitle);
                    tv_subTitle.setText(freeCourseBean.getDescribe());
                    ViewMacthUtils.matchTextSize(tv_subTitle, 24);
                    ViewMacthUtils.setViewRelativeLayout(tv_subTitle, MATCH_PARENT, WRAP_CONTENT, 13, 30, 0, 30);

                    RelativeLayout rl_classNum = view.findViewById(R.id.rl_classNum);
                    ViewMacthUtils.setViewRelativeLayout(rl_classNum, MATCH_PARENT, WRAP_CONTENT, 24, 30, 0, 30);
                    TextView tv_choiceClass = view.findViewById(R.id.tv_choiceClass);
                    tv_choiceClass.setText(freeCourseBean.getClassnum() + "班可选");
                    ViewMacthUtils.matchTextSize(tv_choiceClass, 24);
                    TextView tv_prise = view.findViewById(R.id.tv_prise);
                    if (freeCourseBean.getPrice().equals("0")) {
                        tv_prise.setText("免费");
                    } else {
                        tv_prise.setText("\u00A5" + freeCourseBean.getPrice());
                    }

                    ViewMacthUtils.matchTextSize(tv_prise, 36);

                    view.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            MobclickAgent.onEvent(context, "special_click");
                            Intent intent=new Intent();
                            intent.putExtra("title_name", freeCourseBean.getName());
                            if (freeCourseBean.getClassnum() == 1) {
                                int packageId = freeCourseBean.getId();
                                int classId = Integer.valueOf(freeCourseBean.getClass_2());
                                AppLog.i("packageId=" + packageId + "---classId=" + classId);
                                switch (Config.SERVER_MODE) {
                                    case MODE_OFFLINE:
                                        intent.putExtra("link",Config.H5_LOCAL_TEST + "/?package_id=" + packageId + "&class_id=" + classId);
                                        break;
                                    case MODE_ONLINE_TEST_SERVER:
                                        intent.putExtra("link",Config.H5_ONLINE_TEST + "/?package_id=" + packageId + "&class_id=" + classId);
                                        break;
                                    case MODE_ONLINE_SERVER:
                                        intent.putExtra("link",Config.H5_ONLINE + "/?package_id=" + packageId + "&class_id=" + classId);
                                        break;
                                }
                                intent.putExtra("isNeedTopBar",false);
                                ActivityStartUtils.checkNetStartActivity(context,intent, HtmlActivity.class);
                            } else {
                                intent.putExtra("package_id",freeCourseBean.getId());
                                ActivityStartUtils.checkNetStartActivity(getActivity(),intent, ClassActivity.class);
                            }
                        }
                    });
                    ll_free_course_container.addView(view);
                    ViewMacthUtils.setViewLinearLayout(view, MATCH_PARENT, WRAP_CONTENT, 25, 0, 0, 0);
                }
                break;
            // The empty state clears bannerList and every container and hides all four sections
            // and the data root, but it leaves the four other bean lists as they are. The
            // placeholder is inflated only when its container is empty, so repeated empty results
            // do not stack copies.
            case 5:
                bannerList.clear();
                ll_preferential_container.removeAllViews();
                ll_sync_container.removeAllViews();
                ll_free_course_container.removeAllViews();
                ll_famous_teacher_container.removeAllViews();

                ll_preferential_root.setVisibility(View.GONE);
                ll_sync_root.setVisibility(View.GONE);
                ll_free_course_root.setVisibility(View.GONE);
                ll_famous_teacher_root.setVisibility(View.GONE);

                ll_data_root.setVisibility(View.GONE);
                ll_no_subject_container.setVisibility(View.VISIBLE);

                if (ll_no_subject_container.getChildCount() == 0) {
                    View view = inflater.inflate(R.layout.layout_no_data, null);
                    TextView tv_tips = view.findViewById(R.id.tv_tips);
                    tv_tips.setText("更多阶段课程正在定制中....");

                    TextView tv_content = view.findViewById(R.id.tv_content);
                    tv_content.setTextColor(getResources().getColor(R.color.black));
                    tv_content.setText("即将上线哦！");

                    TextView tv_order = view.findViewById(R.id.tv_order);
                    tv_order.setText("催一催");
                    tv_order.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            // Logged-in users get the feedback dialog. Everyone else is sent to
                            // login.
                            if (isLogin()) {
                                showFeedbackDialog();
                            } else {
                                ActivityStartUtils.toLogin(context);
                            }
                        }
                    });

                    ll_no_subject_container.addView(view);
                }

                // Returns here so the empty-state branch never reaches the final check below,
                // which would otherwise recurse into type 5 again.
                return;
        }
        // Only when all five lists are empty does the page switch to the empty state. For example,
        // after the banner fails with no earlier data, an empty sync result (type 1) with no other
        // sections loaded leads to type 5.
        if (bannerList.size() == 0 && preferentialBeanArrayList.size() == 0 && syncClassBeanList.size() == 0 && freeCourseBeanList.size() == 0 && famousTeacherBeanList.size() == 0) {
            AppLog.i("banner=" + bannerList.size() + " preferentialBeanArrayList=" + preferentialBeanArrayList.size() +
                    " syncClassBeanList=" + syncClassBeanList + " freeCourseBeanList=" + freeCourseBeanList + " famousTeacherBeanList=" + famousTeacherBeanList);
            addDataToContainer(5, null);
        } else {
            // When the empty-state condition does not hold, any placeholder view is removed and the
            // sections are shown again.
            ll_no_subject_container.removeAllViews();
            ll_data_root.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing until the start time has passed, and an unstarted sale keeps the view's layout
     * visibility. After the start, it hides the view if the end has passed, or counts down the
     * remaining milliseconds and hides it when done. For example, with start 10:00, end 12:00 and
     * now 11:30, it starts at 1,800,000 ms. The Long values are unboxed in the subtraction, so a
     * null from getTimeMills would throw.
     */
    private void setCountDown(CountdownView cv_countdownView, String endtime, String starttime) {
        // Sets every field of the countdown to zero before any timing is decided. A sale that has
        // not started is still shown in this state.
        cv_countdownView.allShowZero();
        Long finidhTime = CalendarUtils.getTimeMills(endtime);
        Long beginTime = CalendarUtils.getTimeMills(starttime);
        long nowTime = CalendarUtils.getCurrentTimemills();
        long date = finidhTime - nowTime;
        AppLog.i("开始时间=" + starttime + " 结束时间=" + endtime + " 活动时间差=" + date);
        if (nowTime >= beginTime) {
            if (date <= 0) {
                cv_countdownView.setVisibility(View.INVISIBLE);
            } else {
                cv_countdownView.setVisibility(View.VISIBLE);
                cv_countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        cv_countdownView.setVisibility(View.INVISIBLE);
                    }
                });
                cv_countdownView.start(finidhTime - nowTime);
            }
        }
    }

    /**
     * Both buttons only dismiss the dialog, and they reach it through the feedbackDialog field
     * assigned by builder.show(). The transparent background and the 270 by 420 dp size are
     * applied to the window of the dialog that is already showing.
     */
    public void showFeedbackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_feedback_dialog, null);
        IconFont if_close = view.findViewById(R.id.if_close);
        if_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                feedbackDialog.dismiss();
            }
        });
        TextView tv_go = view.findViewById(R.id.tv_go);
        tv_go.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                feedbackDialog.dismiss();
            }
        });
        builder.setView(view);
        feedbackDialog = builder.show();
        feedbackDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        feedbackDialog.getWindow().setLayout(DeviceUtils.dip2px(context, 270), DeviceUtils.dip2px(context, 420));
    }

    /**
     * Loads the checked URL with the bundled banner drawable as placeholder, no fade animation,
     * and corners rounded by the given radius. Both listener methods return false, so Glide still
     * applies its default handling: it sets the image or the error drawable itself.
     */
    private void showGlideRoundRectangleImage(Context context, String uri, int round, ImageView imageView) {
        String imageUrl = ImageUtils.verifyImgUrl(context, uri);
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.banner)
                .dontAnimate()
                .transform(new GlideRoundTransform(context, round))
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Builds HTML made of an icon-font glyph in one colour followed by the special's name in
     * black, then renders it with Html.fromHtml. The name is inserted without escaping, so any
     * markup it contains is parsed as HTML.
     */
    private void parseTitle(String name, IconFont view) {
        String string = "<font color='#FB706C'>&#xe7ec;</font><font color='#000000'>" + name + "</font>";
        ViewMacthUtils.matchTextSize(view, 32);
        view.setText(Html.fromHtml(string));
    }

    @Override
    public void onEntryClickListener() {
        getAllData();
    }

    /**
     * Shows the loading dialog and then checks the network. When offline, it puts the error screen
     * over refreshLayout, hides the dialog and sends no requests. When online, it sends the three
     * grade requests in turn, and each success or fail callback hides the dialog again.
     */
    private void getAllData() {
        showLoadingDialog();
        // The offline error screen is shown over the refresh layout, and the requests below don't
        // run.
        if (!NetWorkUtils.checkNetConnected(MainApplication.getInstance())) {
            ExceptionEnginer.builder()
                    .setTitleContent("网络异常")
                    .setMessageContent("请检查网络连接，稍候重试！")
                    .setEntryContent("重试", this)
                    .showErrorUI(refreshLayout);
            hideLoadingDialog();
            return;
        }
        smallClassPresenterImp.getBanner(grade);
        smallClassPresenterImp.getPreferential(grade);
        smallClassPresenterImp.getSpecial(grade);

        refreshLayout.finishRefresh();
    }

    /**
     * Fetches the class list of a one-class package on an IO thread and handles the result on the
     * main thread. It then opens the H5 page built from the server mode's base, the package id and
     * the id of the first returned class. For example, package 7 with first class 21 gives base +
     * "/?package_id=7&class_id=21". On failure the message is passed to T.s.
     */
    private void request(final int packageId) {
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).get_coursePackageDetail(packageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<ClassBean>>(1) {
                    @Override
                    public void onSuccess(ArrayList<ClassBean> classBeans, int serverCode, int total, int totalPage, int perPage, int currentPage) {
                        hideLoadingDialog();
                        AppLog.i("[Success]打包班级列表集合大小："+classBeans.size());
                        AppLog.i("packageId=" + packageId + "---classId=" + classBeans.get(0).getId());
                        Intent intent=new Intent();
                        switch (Config.SERVER_MODE) {
                            case MODE_OFFLINE:
                                intent.putExtra("link", Config.H5_LOCAL_TEST + "/?package_id=" + packageId +  "&class_id=" + classBeans.get(0).getId());
                                break;
                            case MODE_ONLINE_TEST_SERVER:
                                intent.putExtra("link",Config.H5_ONLINE_TEST + "/?package_id=" + packageId + "&class_id=" + classBeans.get(0).getId());
                                break;
                            case MODE_ONLINE_SERVER:
                                intent.putExtra("link", Config.H5_ONLINE + "/?package_id=" + packageId + "&class_id=" + classBeans.get(0).getId());
                                break;
                        }
                        intent.putExtra("isNeedTopBar",false);
                        ActivityStartUtils.checkNetStartActivity(context,intent,HtmlActivity.class);
                    }

                    @Override
                    public void onFailure(String message) {
                        T.s(message);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Creates one banner page per index. Each page is an image stretched to fit, loaded from
     * imageUrl at that index. A tap reads bannerList at the same index, so the two lists must stay
     * in the same order.
     */
    public class ImageHolderCreator implements HolderCreator, com.to.aboomy.banner.HolderCreator {

        @Override
        public View createView(final Context context, final int index, Object data) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            showGlideRoundRectangleImage(context, imageUrl.get(index), 5, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An entry marked need_login 1 sends a logged-out user to login and records a
                    // login event. Otherwise the ad activity opens for that entry.
                    if (bannerList.get(index).getNeed_login() == 1 && !isLogin()) {
                        AppLog.i("跳登录");
                        MobclickAgent.onEvent(getActivity(), "login", "small_class_banner");
                        ActivityStartUtils.toLogin(context);
                    } else {
                        AppLog.i("不跳登录");
                        MobclickAgent.onEvent(getActivity(), "small_class_banner");
                        ActivityStartUtils.startSmallAdActivity(context, bannerList.get(index));
                    }
                }
            });
            return imageView;
        }
    }

    /**
     * Declares the same createView signature as the banner library's HolderCreator, and
     * ImageHolderCreator implements both interfaces with a single method.
     */
    public interface HolderCreator {
        View createView(Context context, final int index, Object data);
    }
}
