/*
 * Drives the "me" tab: a profile header, study counters, balance, a list of rows that each open a
 * screen, and an optional banner of activity images. initData must run after initView has bound
 * the fields. It registers for EventBus events, creates the presenter, sets the update dot, and
 * either hides the collect row and banner or fetches banner data. getAllData paints the header
 * from values cached in Session and asks the presenter for fresh user info and balance, but only
 * once the view exists and the tab is visible. Those presenter callbacks and TTEvent messages feed
 * back into Session or trigger another getAllData. Banner data is kept in two parallel lists that
 * the holder creator reads by page index.
 */
package com.alrirel.xuetianxia_1v1.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.activity.CheckDevice1;
import com.alrirel.xuetianxia_1v1.activity.CheckNetwork1;
import com.alrirel.xuetianxia_1v1.activity.FeedBackActivity;
import com.alrirel.xuetianxia_1v1.activity.GravatarActivity;
import com.alrirel.xuetianxia_1v1.activity.RankActivity;
import com.alrirel.xuetianxia_1v1.activity.SettingsActicity;
import com.alrirel.xuetianxia_1v1.address.ManageAddressActivity;
import com.alrirel.xuetianxia_1v1.base.BaseFragment;
import com.alrirel.xuetianxia_1v1.bean.ActivityBean;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.coupon.v.CouponActivity;
import com.alrirel.xuetianxia_1v1.customview.CircleImageView;
import com.alrirel.xuetianxia_1v1.customview.GlideRoundTransform;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.login.login.phonelogin.presenter.PhoneVarifyPImp;
import com.alrirel.xuetianxia_1v1.login.login.phonelogin.view.IPhoneVarifyView;
import com.alrirel.xuetianxia_1v1.main.view.HomeTab;
import com.alrirel.xuetianxia_1v1.materials.MyCollectActivity;
import com.alrirel.xuetianxia_1v1.order.PaymentListActivity;
import com.alrirel.xuetianxia_1v1.share.SharePopWindow;
import com.alrirel.xuetianxia_1v1.student.view.StudentInfoActicity;
import com.alrirel.xuetianxia_1v1.supervise.view.ParentActivity;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.alrirel.xuetianxia_1v1.utils.MathematicsUtils;
import com.alrirel.xuetianxia_1v1.utils.NetWorkUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.PermissionsUtils;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.SmsSession;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.alrirel.xuetianxia_1v1.wallet.v.MyWalletActivity;
import com.alrirel.xuetianxia_1v1.web.HtmlActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.to.aboomy.banner.Banner;
import com.to.aboomy.banner.HolderCreator;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MeTab extends BaseFragment implements IPhoneVarifyView {
    private CircleImageView civ_gravatar;
    private TextView tv_introduce;
    private RelativeLayout rl_my_order, rl_address, rl_share_friend, rl_advice, rl_introduce, rl_customer_service,
            rl_check_device, rl_check_network, rl_projection_screen, rl_my_supervise_courses, rl_my_coupon, rl_my_wallet, rl_my_collect;
    private LinearLayout ll_rank;

    private RelativeLayout rl_settings;
    private LinearLayout ll_container_root;
    private PopupWindow popupWindow;
    private PhoneVarifyPImp phoneVarifyPImp;
    private TextView tv_course_time, tv_learned_count, tv_name, tv_rank, tv_remian, tv_remain_course_count;
    private SmartRefreshLayout refreshLayout;
    private View updata_dot;
    /**
     * Installed version code read from DeviceUtils, compared with sercerVersion to decide the
     * update dot.
     */
    private int currentVersion;
    /**
     * Version stored under "server_code" in Session; the default -1 is below any real version, so
     * the dot stays hidden when nothing is stored.
     */
    private int sercerVersion;
    /**
     * This flag and isUIVisible must both be true for getAllData to do anything; each is set by a
     * different lifecycle callback, whichever comes first.
     */
    private boolean isViewCreated;
    private boolean isUIVisible;
    private Banner banner;
    /**
     * Same size and order as bannerList: entry i is the completed image address of bannerList
     * entry i, and ImageHolderCreator reads both by the same index.
     */
    private List<String> imgesUrl = new ArrayList<>();
    private ArrayList<ActivityBean> bannerList = new ArrayList<>();
    private View line;
    /**
     * Reassigned by every ImageHolderCreator.createView call, so it only ever holds the most
     * recently built banner page.
     */
    ImageView imageView;

    @Override
    public int setFragmentLayout() {
        return R.layout.tab_me;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUIVisible = true;
            getAllData();
        } else {
            isUIVisible = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        getAllData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
    }

    @Override
    public void initView() {
        // Each cast must match the view type used for that id in tab_me, or a ClassCastException
        // is thrown here.
        ll_container_root = (LinearLayout) rootView.findViewById(R.id.ll_container_root);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefreshLayout);
        civ_gravatar = (CircleImageView) rootView.findViewById(R.id.civ_gravatar);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        rl_introduce = (RelativeLayout) rootView.findViewById(R.id.rl_introduce);
        tv_introduce = (TextView) rootView.findViewById(R.id.tv_introduce);
        tv_course_time = (TextView) rootView.findViewById(R.id.tv_course_time);
        tv_learned_count = (TextView) rootView.findViewById(R.id.tv_learned_count);
        tv_remain_course_count = (TextView) rootView.findViewById(R.id.tv_remain_course_count);
        rl_my_order = (RelativeLayout) rootView.findViewById(R.id.rl_my_order);
        rl_my_supervise_courses = (RelativeLayout) rootView.findViewById(R.id.rl_my_supervise_courses);
        rl_my_coupon = (RelativeLayout) rootView.findViewById(R.id.rl_my_coupon);
        rl_my_wallet = (RelativeLayout) rootView.findViewById(R.id.rl_my_wallet);
        rl_my_collect = (RelativeLayout) rootView.findViewById(R.id.rl_my_collect);
        rl_projection_screen = (RelativeLayout) rootView.findViewById(R.id.rl_projection_screen);
        rl_check_network = (RelativeLayout) rootView.findViewById(R.id.rl_check_network);
        rl_check_device = (RelativeLayout) rootView.findViewById(R.id.rl_check_device);
        rl_share_friend = (RelativeLayout) rootView.findViewById(R.id.rl_share_friend);
        rl_address = (RelativeLayout) rootView.findViewById(R.id.rl_address);
        rl_advice = (RelativeLayout) rootView.findViewById(R.id.rl_advice);
        rl_customer_service = (RelativeLayout) rootView.findViewById(R.id.rl_customer_service);
        ll_rank = (LinearLayout) rootView.findViewById(R.id.ll_rank);
        tv_rank = (TextView) rootView.findViewById(R.id.tv_rank);
        tv_remian = (TextView) rootView.findViewById(R.id.tv_remian);
        rl_settings = (RelativeLayout) rootView.findViewById(R.id.rl_settings);
        updata_dot = rootView.findViewById(R.id.updata_dot);
        banner = (Banner) rootView.findViewById(R.id.banner);

        line = rootView.findViewById(R.id.line);
    }

    @Override
    public void initEvent() {
        // Pull-to-refresh closes its header right away; the handler reloads nothing.
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        // Tapping the name only acts while logged out, sending the user to login; when logged in
        // the tap does nothing.
        tv_name.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (!isLogin()) {
                    ActivityStartUtils.toLogin(context);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh();
            }
        });
        civ_gravatar.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isLogin()) {
                    MobclickAgent.onEvent(getActivity(), "my_gravatar");
                    ActivityStartUtils.checkNetStartActivity(context, new Intent(), GravatarActivity.class);
                } else {
                    MobclickAgent.onEvent(getActivity(), "login", "me_header");
                    ActivityStartUtils.toLogin(context);
                }
            }
        });

        // The explanation popup is shown before the permission request, and both result callbacks
        // dismiss it through the popupWindow field, so showPopupMenu must run first.
        rl_check_device.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(getActivity(), "my_check_device");
                showPopupMenu();
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
                // The flag is set on the class itself, so it stays set for every later
                // PermissionsUtils caller in the process.
                PermissionsUtils.showSystemSetting = true;//是否支持显示系统设置权限设置窗口跳转
                PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
                    @Override
                    public void passPermissons() {
                        // Zero for both animation resources asks for no transition animation
                        // around the screen switch.
                        getActivity().overridePendingTransition(0, 0);
                        ActivityStartUtils.checkNetStartActivity(getActivity(), new Intent(), CheckDevice1.class);
                        popupWindow.dismiss();
                    }

                    @Override
                    public void forbitPermissons() {
                        AppLog.i("权限不通过-----");
                        popupWindow.dismiss();
                    }
                };
                // The fragment is passed so the result comes back through this fragment's
                // onRequestPermissionsResult, which forwards it to PermissionsUtils.
                PermissionsUtils.getInstance().chekPermissions(MeTab.this, permissions, permissionsResult);
            }
        });
        // Opens the in-app web screen, passing the page title and address as the "title" and
        // "link" extras.
        rl_projection_screen.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "我要投屏");
                intent.putExtra("link", "https://h5.edu-app.example/1v1/advert/projection/android.html");
                ActivityStartUtils.checkNetStartActivity(getActivity(), intent, HtmlActivity.class);
            }
        });
        rl_check_network.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(getActivity(), "my_check_network");
                getActivity().overridePendingTransition(0, 0);
                ActivityStartUtils.checkNetStartActivity(getActivity(), new Intent(), CheckNetwork1.class);
            }
        });
        // This row and most below share one pattern: record an analytics event, open the screen
        // when logged in, otherwise open login.
        ll_rank.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(getActivity(), "my_rank");
                if (isLogin()) {
                    getActivity().overridePendingTransition(0, 0);
                    ActivityStartUtils.checkNetStartActivity(getActivity(), new Intent(), RankActivity.class);
                } else {
                    ActivityStartUtils.toLogin(context);
                }
            }
        });
        rl_advice.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(getActivity(), "my_advice");
                if (isLogin()) {
                    ActivityStartUtils.checkNetStartActivity(getActivity(), new Intent(), FeedBackActivity.class);
                } else {
                    ActivityStartUtils.toLogin(context);
                }
            }
        });
        rl_share_friend.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(getActivity(), "my_share");
                if (isLogin()) {
                    // Arguments are share link, title, thumbnail image address and description, in
                    // the order showPopWindow takes them.
                    new SharePopWindow(getActivity()).showPopWindow("https://h5.edu-app.example/pages/v1/static/1v1/download", "示例教育1对1在线辅导，专业名师，高效提升", "https://public-assets.edu-app.example/img/pic_logo.jpg ", "一键下载APP，免费试听，享受专属定制辅导");
                } else {
                    ActivityStartUtils.toLogin(context);
                }
            }
        });
        rl_address.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(getActivity(), "my_address");
                if (isLogin()) {
                    ActivityStartUtils.checkNetStartActivity(getActivity(), new Intent(), ManageAddressActivity.class);
                } else {
                    ActivityStartUtils.toLogin(context);
                }
            }
        });
        rl_customer_service.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(getActivity(), "customer_call");
                // Available without login; it only records the event and hands dialing to
                // ActivityStartUtils.
                ActivityStartUtils.dialToCustomServer(getActivity());
            }
        });
        rl_introduce.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(getActivity(), "my_introduce");
                if (isLogin()) {
                    ActivityStartUtils.checkNetStartActivity(getActivity(), new Intent(), StudentInfoActicity.class);
                } else {
                    ActivityStartUtils.toLogin(context);
                }
            }
        });
        // Unlike the rows above, this and the following rows start their screen directly with
        // startActivity rather than through ActivityStartUtils.checkNetStartActivity.
        rl_my_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(getActivity(), "my_payment", "me_tab");
                if (isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PaymentListActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    ActivityStartUtils.toLogin(context);
                }
            }
        });
        //我的陪读课程
        rl_my_supervise_courses.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(getActivity(), "my_payment", "me_tab");
                if (isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ParentActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    ActivityStartUtils.toLogin(context);
                }
            }
        });
        rl_my_coupon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CouponActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    ActivityStartUtils.toLogin(context);
                }
            }
        });
        rl_my_wallet.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MyWalletActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    ActivityStartUtils.toLogin(context);
                }
            }
        });
        rl_my_collect.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MyCollectActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    ActivityStartUtils.toLogin(context);
                }
            }
        });
        rl_settings.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(getActivity(), "my_settings");
                ActivityStartUtils.checkNetStartActivity(getActivity(), new Intent(), SettingsActicity.class);
            }
        });
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        phoneVarifyPImp = new PhoneVarifyPImp(this);
        currentVersion = DeviceUtils.getVersion(getActivity());
        sercerVersion = Session.getInt("server_code", -1);
        // Example: a stored server code of 12 against an installed 11 shows the dot; 11 against
        // 11, or the default -1, sets it INVISIBLE, which keeps its layout space.
        if (sercerVersion > currentVersion) {
            updata_dot.setVisibility(View.VISIBLE);
        } else {
            updata_dot.setVisibility(View.INVISIBLE);
        }

        AppLog.i("is_examine=" + SmsSession.getBoolean("is_examine"));
//    审核期间处理我的收藏
        if (SmsSession.getBoolean("is_examine")) {
            rl_my_collect.setVisibility(View.GONE);
            banner.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
        } else {
            rl_my_collect.setVisibility(View.VISIBLE);
            banner.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);
            // The argument 1 is passed straight through to get_activity as its to_my value.
            getBanner(1);
        }

    }

    /**
     * 获取所有数据
     */
    private void getAllData() {
        //只有在UI执行完毕后才会执行，如果没执行完毕，则不执行
        if (isViewCreated && isUIVisible) {
            // With no connection it enables the refresh layout and shows a toast, then still goes
            // on to show the cached Session values below.
            if (!NetWorkUtils.checkNetConnected(MainApplication.getInstance())) {
                refreshLayout.setEnabled(true);
                T.s("网络异常，请检查网络连接");
            }
            if (isLogin()) {
                setLoginView();
                // Both requests report back through getUserInfoSuccess and getRemainSuccess, or
                // through their Fail callbacks.
                phoneVarifyPImp.getUserInfo();
                phoneVarifyPImp.getUserRemain();
            } else {
                setUnloginView();
            }
        }
    }

    private void setLoginView() {
        // Falls back to a default avatar address when Session holds no "gravatar", then passes the
        // address through ImageUtils.verifyHeaderImageUrl before loading.
        String gravatarUrl = ImageUtils.verifyHeaderImageUrl(context, Session.getString("gravatar", "https://image-public.edu-app.example/x1v1defaultgravatar.png"));
        Glide.with(context).load(gravatarUrl).into(civ_gravatar);
        AppLog.i("头像url=" + gravatarUrl);
        tv_name.setText(Session.getString("nickname", "--"));
        tv_introduce.setVisibility(View.VISIBLE);
        // An empty stored slogan shows the placeholder text; otherwise the stored slogan is read
        // again and shown.
        tv_introduce.setText(TextUtils.isEmpty(Session.getString("slogan")) ? "这里是个性签名" : Session.getString("slogan", "暂无"));
        // Integer division by 60 drops the remainder: a stored 150 displays as "2" and 59 displays
        // as "0".
        tv_course_time.setText(Session.getInt("study_total_duration") / 60 + "");
        tv_learned_count.setText(Session.getInt("study_total_class") + "");
        tv_remain_course_count.setText(Session.getInt("remain_class_count") + "");
        tv_rank.setText(Session.getString("level_name", "暂无"));
        AppLog.i("account_remain =  " + Session.getInt("account_remain"));
        // The whole-number balance goes through MathematicsUtils.formatPrice and gets the ¥
        // prefix; a missing value defaults to 0.
        tv_remian.setText("¥" + MathematicsUtils.formatPrice(Session.getInt("account_remain", 0)));
    }

    private void setUnloginView() {

        // Glide.with on the application context ties this load to the app's lifecycle rather than
        // the fragment's.
        Glide.with(MainApplication.getInstance()).load(R.drawable.header).into(civ_gravatar);
        tv_name.setText("登录/注册");
        tv_introduce.setVisibility(View.GONE);
        tv_course_time.setText("0");
        tv_learned_count.setText("0");
        tv_remain_course_count.setText("0");
        tv_rank.setText("暂无");
        // These zero values mirror the fields that setLoginView fills, so switching between logged
        // in and logged out fully resets the header.
        tv_remian.setText("¥0.00");
    }

    /**
     * Builds the permission explanation popup, stores it in popupWindow for the permission
     * callbacks to dismiss, and shows it at the top of ll_container_root.
     */
    public PopupWindow showPopupMenu() {
        final View popView = LayoutInflater.from(context).inflate(R.layout.pop_permistion, null, false);
        TextView tvInfo = (TextView) popView.findViewById(R.id.tv_info);
        tvInfo.setText("用于检测手机录音设备。不授权上述权限，不影响APP其他功能使用。");

        // 创建PopupWindow对象，指定宽度和高度
        popupWindow = new PopupWindow(popView, DeviceUtils.getScreenWidth(context) - 2 * DeviceUtils.dip2px(context, 10), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置动画
        popupWindow.setAnimationStyle(R.style.PermissionAnim);
        // 显示PopupWindow
        popupWindow.showAtLocation(ll_container_root, Gravity.TOP, 0, 0);
        return popupWindow;
    }

    /**
     * The token, verification code and phone binding callbacks of IPhoneVarifyView stay empty;
     * this tab only calls the presenter's getUserInfo and getUserRemain.
     */
    @Override
    public void getTokenSuccess(String accessToken, boolean isNewRigister) {
    }

    @Override
    public void getTokenFail(String errorMsg) {
    }

    @Override
    public void getVarifyCodeSuccess(String statusMsg) {
    }

    @Override
    public void getVarifyCodeFail(String errorMsg) {
    }

    @Override
    public void onBindPhoneSuccess(String statusMsg, boolean isNewResigter) {
    }

    @Override
    public void onBindPhoneFail(int zhugeTrigger, String errorMsg) {
    }

    /**
     * Implements both HomeTab.HolderCreator and the banner library's HolderCreator, so one
     * instance serves as the banner's page factory. Each page is built from the shared imgesUrl
     * and bannerList at the same index.
     */
    public class ImageHolderCreator implements HomeTab.HolderCreator, HolderCreator {

        @Override
        public View createView(final Context context, final int index, Object o) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Corner radius 5 is passed to GlideRoundTransform; the loader skips the request
            // entirely off the main thread.
            showGlideRoundRectangleImage(imgesUrl.get(index), 5, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A need_login value of exactly 1 sends logged-out users to login instead of
                    // the page; any other value opens the link directly.
                    if (bannerList.get(index).getNeed_login() == 1) {
                        if (!isLogin()) {
                            MobclickAgent.onEvent(getActivity(), "login", "me_banner");
                            ActivityStartUtils.toLogin(context);
                        } else {
                            MobclickAgent.onEvent(getActivity(), "banner");
                            Intent intent = new Intent();
                            intent.setClass(context, HtmlActivity.class);
                            intent.putExtra("link", bannerList.get(index).getLink());
                            // Both branches start HtmlActivity with the entry's link and
                            // "isNeedTopBar" set to true; they differ only in the login check.
                            intent.putExtra("isNeedTopBar", true);
                            ActivityStartUtils.checkNetStartActivity(context, intent, HtmlActivity.class);
                        }
                    } else {
                        MobclickAgent.onEvent(getActivity(), "banner");
                        Intent intent = new Intent();
                        intent.setClass(context, HtmlActivity.class);
                        intent.putExtra("link", bannerList.get(index).getLink());
                        intent.putExtra("isNeedTopBar", true);
                        ActivityStartUtils.checkNetStartActivity(context, intent, HtmlActivity.class);
                    }
                }
            });
            return imageView;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AppLog.i("====Fragment 接受到权限回掉=======");
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void getRemainSuccess(int account_remain) {
        Session.setInt("account_remain", account_remain);
    }

    @Override
    public void getRemainFail(String errorInf) {

    }

    @Override
    public void getUserInfoSuccess() {
        AppLog.i("is_parent=" + Session.getInt("is_parent", 0));
        rl_my_supervise_courses.setVisibility(1 == Session.getInt("is_parent", 0) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getUserInfFail(String errorInf) {

    }

    //http获取网络数据
    public void getBanner(int to_my) {
        RequestObsservableApi request = RetrofitInstance.getInstance().create(RequestObsservableApi.class);
        request.get_activity(to_my)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<ActivityBean>>(1) {
                    @Override
                    public void onSuccess(ArrayList<ActivityBean> arrayList, int serverCode, int total, int totalPage, int perPage, int currentPage) {
                        AppLog.i("[Success]获取Banner  arrayList.size =" + arrayList.size());
                        // An empty list hides the banner and shows the divider line instead; a
                        // non-empty list fills the pages and turns on auto-play.
                        if (arrayList.size() == 0 || arrayList == null) {
                            banner.setVisibility(View.GONE);
                            line.setVisibility(View.VISIBLE);
                        } else {
                            banner.setVisibility(View.VISIBLE);
                            line.setVisibility(View.GONE);
                            addContentToBanner(arrayList);
                            banner.setAutoPlay(true);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // On failure it hides the loading dialog, closes the refresh header and
                        // hides the banner, leaving the line's visibility unchanged.
                        hideLoadingDialog();
                        refreshLayout.finishRefresh();
                        AppLog.i("[Fail]获取Banner" + errorMsg);
                        banner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }

    private void addContentToBanner(final ArrayList<ActivityBean> arrayList) {
        // Both lists are cleared before refilling, so a second fetch replaces the pages rather
        // than appending to them, and the two lists keep the same length.
        imgesUrl.clear();
        bannerList.clear();
        bannerList.addAll(arrayList);
        for (int i = 0; i < bannerList.size(); i++) {
            String img = ImageUtils.verifyImgUrl(getContext(), bannerList.get(i).getBig_image());//补全图片
            imgesUrl.add(img);
        }
        // setHolderCreator returns the banner, which allows the chained setPages call; the page
        // count comes from imgesUrl.
        banner.setHolderCreator(new ImageHolderCreator()).setPages(imgesUrl);
    }

    /**
     * 圆角图片
     */
    private void showGlideRoundRectangleImage(String path, int radius, ImageView imageView) {
        // Util.isOnMainThread gates the load, so a call from any other thread loads nothing and
        // leaves the ImageView empty. The path goes through ImageUtils.verifyImgUrl here as well.
        if (Util.isOnMainThread()) {
            Glide.with(context).load(ImageUtils.verifyImgUrl(context, path))
                    .dontAnimate()
                    .transform(new GlideRoundTransform(context, radius))
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false from both listener methods leaves Glide's default
                            // handling in place, so the image or error result is still applied to
                            // the view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    @Subscribe
    public void fillData(TTEvent event) {
        if ("record_course_pay_success".equals(event.getMessage()) || "pay_success".equals(event.getMessage())
                || "exitRoom".equals(event.getMessage()) || "login".equals(event.getMessage())
                || "pay_experence_success".equals(event.getMessage())) {
            getAllData();
        }
        if ("unlogin".equals(event.getMessage())) {
            getAllData();
        }
//        上传头像之后立刻生效
        if ("gravatar".equals(event.getMessage())) {
            getAllData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregister pairs with the register in initData, so the fragment receives TTEvent
        // messages from initData until it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
