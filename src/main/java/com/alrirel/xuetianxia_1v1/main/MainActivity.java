/*
 * Builds the app's main screen: a five-page ViewPager with a bottom bar, a version check that
 * leads either to an update dialog or to a pop-up advert, an early customer-contact request, and a
 * contact entry that opens a WeChat mini program or a QR dialog. Tab clicks and the launch flag
 * move the pager with setCurrentItem, and the pager's onPageSelected feeds back into
 * setSelectFragment, so the bar is marked from the page actually shown. onCreate must run initView
 * before initEvent and initViewPager, because both use the found views. The pager also needs its
 * adapter before any tab can be selected. The exit receiver registered in initData is unregistered
 * in onDestroy.
 */
package com.alrirel.xuetianxia_1v1.main;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.adapter.MainPageAdapter;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.AssistantBean;
import com.alrirel.xuetianxia_1v1.bean.PopBean;
import com.alrirel.xuetianxia_1v1.customview.CommonDialog;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.customview.PopAdvertiseDialog;
import com.alrirel.xuetianxia_1v1.customview.UpdateDialog;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.main.view.HomeTab;
import com.alrirel.xuetianxia_1v1.main.view.SmallClassTab;
import com.alrirel.xuetianxia_1v1.pay.presenter.GetCostomServerInfoImp;
import com.alrirel.xuetianxia_1v1.pay.view.ICostomServerInfoInterface;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.PermissionsUtils;
import com.alrirel.xuetianxia_1v1.utils.ScreenShot;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.SmsSession;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.alrirel.xuetianxia_1v1.utils.UpdateUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Hosts the five main tabs in a ViewPager and keeps the bottom bar's selected state in step with
 * the visible page. Pages are HomeTab 0, FindTab 1, ReviewTab 2, MeTab 3 and SmallClassTab 4.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ICostomServerInfoInterface {

    /**
     * Bottom-bar views, one text, icon and container per tab; the containers are the click
     * targets, while icons and texts carry the selected look.
     */
    private TextView tv_home, tv_find, tv_small, tv_1v1, tv_me;
    private ImageView iv_home, iv_find, iv_small, iv_1v1, iv_me;
    private LinearLayout ll_home, ll_find, ll_small, ll_1v1, ll_me;
    private RelativeLayout rl_guide;
    private ImageView iv_guide1;
    private ImageView iv_guide2;
    /**
     * Set by isShowQrDialog and read by its screenshot callback to decide whether the QR dialog is
     * still on screen.
     */
    protected AlertDialog teacherAlertDialog;
    private MainPageAdapter mainPageAdapter;
    private ViewPager mainViewPager;
    private UpdateDialog updateDialog;
    /**
     * Shared instance from getInstance; it gets a listener each time isShowQrDialog takes its
     * QR-dialog branch.
     */
    public ScreenShot mScreenShot = ScreenShot.getInstance();
    private PopAdvertiseDialog popAdvertiseDialog;

    //退出广播
    private static final String EXITACTION = "action.exit";
    //是否从H5页面跳转过来的资料中心
    public static boolean isLearnMaterials = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The check does not return, so the rest of onCreate runs whether or not the login screen
        // is started.
        if (!isLogin()) {
            MobclickAgent.onEvent(this, "login", "main_activity");
            ActivityStartUtils.toLogin(this);
        }

        setFullScreen();
        initView();
        initData();
        initEvent();
        // Must come before setSelectFragment, whose setCurrentItem calls need the adapter in
        // place.
        initViewPager();

        // Defaults to 0 when the intent has no flag; only 0 runs the version check, and values
        // other than 0, 1 or 2 leave the bar unmarked by this method.
        int flag = getIntent().getIntExtra("flag", 0);
        AppLog.i("flag=" + flag);
        if (flag == 0) {
            checkHasNewVersion();
            // Called directly because the pager already starts on page 0, so onPageSelected does
            // not fire and would never mark the home tab.
            setSelectFragment(0);
        } else if (flag == 1) {
            setSelectFragment(1);
        } else if (flag == 2) {
            setSelectFragment(2);
        }
    }

    @Override
    public int initLayout() {
        // Same layout that onCreate passes to setContentView.
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        mainViewPager = findViewById(R.id.mainViewPager);
        ll_home = findViewById(R.id.ll_home);
        ll_find = findViewById(R.id.ll_find);
        ll_small = findViewById(R.id.ll_small);
        ll_1v1 = findViewById(R.id.ll_1v1);
        ll_me = findViewById(R.id.ll_me);
        iv_home = findViewById(R.id.iv_home);
        iv_find = findViewById(R.id.iv_find);
        iv_small = findViewById(R.id.iv_small);
        iv_1v1 = findViewById(R.id.iv_1v1);
        iv_me = findViewById(R.id.iv_me);
        tv_home = findViewById(R.id.tv_home);
        tv_find = findViewById(R.id.tv_find);
        tv_small = findViewById(R.id.tv_small);
        tv_1v1 = findViewById(R.id.tv_1v1);
        tv_me = findViewById(R.id.tv_me);

    }

    /**
     * 联系方式数据，尽早获取
     */
    private GetCostomServerInfoImp getCostomServerInfoImp;

    @Override
    public void initData() {
        DeviceUtils.setStatusBarTextMode(this, true);

        // The presenter gets this activity as its view, so the result of getAssistantContact comes
        // back through getAssistantContactSuccess, getAssistantContactFail or onConnectError
        // below.
        getCostomServerInfoImp = new GetCostomServerInfoImp(this);
        getCostomServerInfoImp.getAssistantContact();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(EXITACTION);
        // exitReceiver is a field set when the activity object is built, so it is non-null here
        // although declared further down; any broadcast with action.exit then finishes this
        // activity until onDestroy unregisters it.
        registerReceiver(exitReceiver, intentFilter);
    }

    @Override
    public void initEvent() {
        ll_home.setOnClickListener(this);
        ll_find.setOnClickListener(this);
        ll_small.setOnClickListener(this);
        ll_1v1.setOnClickListener(this);
        ll_me.setOnClickListener(this);
    }

    private void initViewPager() {
        ArrayList<Fragment> mAllFragment = new ArrayList<>();
        mAllFragment.add(new HomeTab());
        mAllFragment.add(new FindTab());
        mAllFragment.add(new ReviewTab());
        mAllFragment.add(new MeTab());
        mAllFragment.add(new SmallClassTab());
        mainPageAdapter = new MainPageAdapter(getSupportFragmentManager(), mAllFragment);
        // Keeps one page on each side of the current one alive; pages further away may have their
        // views torn down and rebuilt.
        mainViewPager.setOffscreenPageLimit(1);
        mainViewPager.setAdapter(mainPageAdapter);
        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Both swipes and tab clicks end here; setSelectFragment then calls setCurrentItem
                // with the same position, which does not fire this callback again.
                setSelectFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Each case marks icons and texts directly and then moves the pager; when the page really
        // changes, onPageSelected also runs setSelectFragment, which repeats the marking and also
        // sets the containers.
        switch (v.getId()) {
            case R.id.ll_home:
            {

                DeviceUtils.setStatusBarTextMode(this, true);
                iv_home.setSelected(true);
                iv_find.setSelected(false);
                iv_1v1.setSelected(false);
                iv_me.setSelected(false);
                tv_home.setSelected(true);
                tv_find.setSelected(false);
                tv_1v1.setSelected(false);
                tv_me.setSelected(false);
                // Example: from page 2, tapping home marks home here, then setCurrentItem(0) fires
                // onPageSelected(0), which calls setSelectFragment(0).
                mainViewPager.setCurrentItem(0);
            }
            break;
            case R.id.ll_find:
            {

                DeviceUtils.setStatusBarTextMode(this, true);
                iv_home.setSelected(false);
                iv_find.setSelected(true);
                iv_1v1.setSelected(false);
                iv_me.setSelected(false);
                tv_home.setSelected(false);
                tv_find.setSelected(true);
                tv_1v1.setSelected(false);
                tv_me.setSelected(false);
                mainViewPager.setCurrentItem(1);
            }
            break;
            case R.id.ll_1v1: {
                DeviceUtils.setStatusBarTextMode(this, true);
                iv_home.setSelected(false);
                iv_find.setSelected(false);
                iv_1v1.setSelected(true);
                iv_me.setSelected(false);
                tv_home.setSelected(false);
                tv_find.setSelected(false);
                tv_1v1.setSelected(true);
                tv_me.setSelected(false);
                mainViewPager.setCurrentItem(2);
            }
            break;
            case R.id.ll_me: { //我
                DeviceUtils.setStatusBarTextMode(this, true);
                iv_home.setSelected(false);
                iv_find.setSelected(false);
                iv_1v1.setSelected(false);
                iv_me.setSelected(true);
                tv_home.setSelected(false);
                tv_find.setSelected(false);
                tv_1v1.setSelected(false);
                tv_me.setSelected(true);
                mainViewPager.setCurrentItem(3);
            }
            break;
            case R.id.ll_small: // 小班课: the page change marks its item
                mainViewPager.setCurrentItem(4);
                break;

            default:
                break;
        }
    }

    /**
     * 代码设置tab选中状态
     *
     * @param index 下标
     */
    public void setSelectFragment(int index) {
        // The loop marks the item of the page shown (ll_small for page 4, which has no case below).
        LinearLayout[] items = {ll_home, ll_find, ll_1v1, ll_me, ll_small};
        // The array order matches the page order, so index 2 (ReviewTab) marks ll_1v1 and index 4
        // marks ll_small; setSelected on a ViewGroup also passes the state to its child views.
        for (int i = 0; i < items.length; i++) items[i].setSelected(i == index);
        // Cases 0 to 3 then set icons and texts explicitly and move the pager, which is a no-op
        // when it is already on that page.
        switch (index) {
            case 0: {
                DeviceUtils.setStatusBarTextMode(this, true);
                iv_home.setSelected(true);
                iv_find.setSelected(false);
                iv_1v1.setSelected(false);
                iv_me.setSelected(false);
                tv_home.setSelected(true);
                tv_find.setSelected(false);
                tv_1v1.setSelected(false);
                tv_me.setSelected(false);
                mainViewPager.setCurrentItem(0);
            }
            break;

            case 1: {
                DeviceUtils.setStatusBarTextMode(this, true);
                iv_home.setSelected(false);
                iv_find.setSelected(true);
                iv_1v1.setSelected(false);
                iv_me.setSelected(false);
                tv_home.setSelected(false);
                tv_find.setSelected(true);
                tv_1v1.setSelected(false);
                tv_me.setSelected(false);
                // When called from onCreate with flag 1, this fires onPageSelected(1), which
                // re-enters setSelectFragment(1) once before this case finishes.
                mainViewPager.setCurrentItem(1);
                //是否从H5点击跳转过来的资料中心 通知FindTab界面选中
                FindTab.isLearnMaterials = MainActivity.isLearnMaterials;


            }
            break;

            case 2: {
                DeviceUtils.setStatusBarTextMode(this, true);
                iv_home.setSelected(false);
                iv_find.setSelected(false);
                iv_1v1.setSelected(true);
                iv_me.setSelected(false);
                tv_home.setSelected(false);
                tv_find.setSelected(false);
                tv_1v1.setSelected(true);
                tv_me.setSelected(false);
                mainViewPager.setCurrentItem(2);
            }
            break;
            case 3: {
                DeviceUtils.setStatusBarTextMode(this, true);
                iv_home.setSelected(false);
                iv_find.setSelected(false);
                iv_1v1.setSelected(false);
                iv_me.setSelected(true);
                tv_home.setSelected(false);
                tv_find.setSelected(false);
                tv_1v1.setSelected(false);
                tv_me.setSelected(true);
                mainViewPager.setCurrentItem(3);
            }
            break;
        }

    }

    @Override
    public void onBackPressed() {
        // Back never just closes the screen; it always asks first, and cancelling only hides the
        // dialog.
        showCommonDialog(MainActivity.this,
                false,
                "退出",
                "是否退出程序？",
                "退出",
                "取消",
                new CommonDialog.CommonDialogInterface() {
                    @Override
                    public void OnPositiveClick() {
                        hideCommonDialog();
                        finish();
                        // Ends the whole process right after finish, not just this activity.
                        System.exit(0);
                    }

                    @Override
                    public void OnNegitiveClick() {
                        hideCommonDialog();
                    }
                });
    }

    /**
     * The pages ask for permissions through this activity (WaitingCourseFragment's 进入教室): the
     * answer goes back to PermissionsUtils, which calls the page's callback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The framework's own handling runs first, then PermissionsUtils routes the answer on.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 退出程序
     */
    class ExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes on any broadcast that reaches this receiver, which initData filters to
            // action.exit.
            finish();
        }

    }

    private ExitReceiver exitReceiver = new ExitReceiver();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so unregister only runs when this activity is registered with EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Pairs with the single registerReceiver call in initData, so each created activity
        // unregisters exactly once.
        unregisterReceiver(exitReceiver);
    }

    public void isShowQrDialog() {
        // With the WeChat app installed, the mini program is opened; otherwise a QR and phone
        // dialog is shown instead.
        if (DeviceUtils.isInstalled("com.tencent.mm")) {
            try {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
                //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.path = "/pages/web/web?url=" + URLEncoder.encode("https://h5.app.example/pages/v1/static/1v1/1699263510502" + "?sign=" + Session.getString("sign") + "&uid=" + Session.getInt("id"), "UTF-8");
                // Opens the released build of the mini program.
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开开发版，体验版和正式版
                // The API object is created and registered with the app id before sendReq, which
                // launches the mini program.
                IWXAPI api = WXAPIFactory.createWXAPI(this, Config.WEIXIN_APP_ID, true);
                api.registerApp(Config.WEIXIN_APP_ID);
                api.sendReq(req);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            //创建构建器
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final LayoutInflater inflater = LayoutInflater.from(this);
            // 引入窗口配置文件
            View view = inflater.inflate(R.layout.layout_qr_dialog, null);
            final ImageView iv_qr = view.findViewById(R.id.iv_qr);
            // QR image name comes from SmsSession with a fallback file name when the key is
            // absent.
            ImageUtils.setImageWithLoading(MainApplication.getInstance(), SmsSession.getString("ContactQrcode", "default_gravatar_2.jpg"), iv_qr);
            //电话
            TextView tv_phone = view.findViewById(R.id.tv_phone);
            // Falls back to a zero placeholder number when no ContactTel is stored.
            String mobile = SmsSession.getString("ContactTel", "000-00000000");
            // Two font spans give the label and the number different colours.
            tv_phone.setText(Html.fromHtml("<font color='#4A5566'>Tel: </font><font color='#3F8CFD'>" + mobile + "</font>"));

            IconFont if_phone = view.findViewById(R.id.if_phone);
            builder.setCancelable(true);
            if_phone.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // NoDoubleClickListener filters rapid repeat taps before dialling.
                    ActivityStartUtils.dialToCustomServer(MainActivity.this);
                }
            });
            builder.setView(view);
            // Stops before show, because showing a dialog on a finishing activity can fail for
            // lack of a valid window.
            if (isFinishing()) {
                return;
            }
            // The dialog from show is kept so the screenshot callback can check isShowing later.
            teacherAlertDialog = builder.show();
            // 当窗口为屏幕大小时 背景颜色时 透明色
            teacherAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // 点击外部之后 可以取消
            teacherAlertDialog.setCanceledOnTouchOutside(true);
            //设置宽高
            teacherAlertDialog.getWindow().setLayout(DeviceUtils.dip2px(this, 270), DeviceUtils.dip2px(this, 369));
            // A screenshot taken while the QR dialog is still showing opens the WeChat scanner;
            // once it is closed, screenshots are only logged.
            mScreenShot.register(getApplication(), new ScreenShot.CallbackListener() {
                @Override
                public void onShot(String imagePath) {
                    AppLog.i("截屏完成");

                    if (teacherAlertDialog != null && teacherAlertDialog.isShowing()) {
                        AppLog.i("二维码对话框显示--即将拉起微信");
                        ActivityStartUtils.launchWeChatScan(getApplication());
                    } else {
                        AppLog.i("二维码对话框未显示 -- 不拉起微信扫一扫");
                    }
                }
            });

        }
    }

    /**
     * Reads a field by name through reflection, even a private one, because setAccessible is
     * called first.
     */
    public Object getFieldValue(Object instance, String fieldName) {
        Field field;
        try {
            // getDeclaredField looks only at the runtime class's own fields, not inherited ones,
            // so a superclass field goes to NoSuchFieldException.
            field = instance.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(instance);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Null comes back both on failure and when the field itself holds null, so callers cannot
        // tell these apart.
        return null;
    }

    /**
     * 当后端强制更新时 才不走弹框广告
     */
    public void checkHasNewVersion() {
        // The listener decides between update dialog and advert, so the advert is only fetched
        // after the check answers.
        UpdateUtil.update(this, new UpdateUtil.CheckVersionListener() {
            @Override
            public void checkVersionSuccess(int serverVersionCode, int baseVersionCode, int currentVersionCode, String versionName, int apkSize, final String downLoadUrl, String apkName) {
                AppLog.i("版本更新 serverVersionCode = " + serverVersionCode);
                AppLog.i("版本更新 baseVersionCode = " + baseVersionCode);
                AppLog.i("版本更新 currentVersionCode = " + currentVersionCode);
                AppLog.i("版本更新 downLoadUrl = " + downLoadUrl);
                AppLog.i("版本更新 downLoadUrl = " + downLoadUrl);
                // Already on the server's version: no dialog, go straight to the advert.
                if (currentVersionCode == serverVersionCode) {
                    AppLog.i("走着1");
                    getPopupAd();
                } else {
                    //serverVersionCode > currentVersionCode为最新版本
                    //baseVersionCode > currentVersionCode  强制升级
                    //baseVersionCode <= currentVersionCode  提示升级
                    if (serverVersionCode > currentVersionCode && baseVersionCode <= serverVersionCode) {
                        updateDialog = new UpdateDialog(MainActivity.this, versionName, apkSize, apkName);
                        // Forced case: the negative button finishes the activity and no advert is
                        // fetched.
                        if (baseVersionCode > currentVersionCode) {
                            updateDialog.setCanceledOnTouchOutsideAble(false);
                            updateDialog.setNegitiveButton("立即退出");
                            updateDialog.setPositiveButton("立即升级");
                            updateDialog.setDownloadUrl(downLoadUrl);
                            updateDialog.setUpdateDialogInterface(new UpdateDialog.UpdateDialogInterface() {
                                @Override
                                public void OnIgnoreClick() {
                                    finish();
                                }

                                @Override
                                public void OnUpdateClick() {
                                    // An empty link shows a toast and leaves the dialog up instead
                                    // of downloading.
                                    if (TextUtils.isEmpty(downLoadUrl)) {
                                        T.s("非法下载链接，请联系客服");
                                        return;
                                    }
                                    updateDialog.startDownLoad();
                                }
                            });
                        } else if (serverVersionCode > currentVersionCode && baseVersionCode <= currentVersionCode) {
                            updateDialog.setCanceledOnTouchOutsideAble(false);
                            updateDialog.setNegitiveButton("暂不升级");
                            updateDialog.setPositiveButton("立即升级");
                            updateDialog.setDownloadUrl(downLoadUrl);
                            updateDialog.setUpdateDialogInterface(new UpdateDialog.UpdateDialogInterface() {
                                @Override
                                public void OnIgnoreClick() {
                                    AppLog.i("走着2-1");
                                    // Declining an optional update still leads on to the advert.
                                    getPopupAd();
                                }

                                @Override
                                public void OnUpdateClick() {
                                    if (TextUtils.isEmpty(downLoadUrl)) {
                                        T.s("非法下载链接，请联系客服");
                                        return;
                                    }
                                    AppLog.i("走着2-2");
                                    updateDialog.startDownLoad();
                                }
                            });

                        }
                        // Shown only after one branch has set buttons, link and listener.
                        updateDialog.showUpdateDiaglog();
                    }

                }
            }

            @Override
            public void checkVersionFail() {
                AppLog.i("走着3");
                // A failed version check falls back to the advert, as if no update were needed.
                getPopupAd();
            }
        });
    }

    /**
     * 弹框广告
     */
    private void getPopupAd() {
        // The request carries the platform, the login state and the page key; it runs on an IO
        // thread and its result is delivered on the main thread, so the dialog can be built there.
        AppLog.i(" 弹窗=====");
        //弹框广告
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).get_pop_advertise("android", isLogin(), "mainPage")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<PopBean>>(1) {
                    @Override
                    public void onSuccess(ArrayList<PopBean> list, int code, int totalNum, int totalPage, int perPage, int offset) {
                        AppLog.i("首页弹窗" + list.size());
                        PopManager popManager = new PopManager(MainActivity.this);
                        // PopManager reduces the list to the single bean the dialog then shows for
                        // mainPage.
                        PopBean popBean = popManager.filterList(list);
                        popAdvertiseDialog = new PopAdvertiseDialog(MainActivity.this);
                        popAdvertiseDialog.showCommonDialog(popBean, "mainPage");
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failed advert request is only logged; no dialog is shown.
                        AppLog.i("弹窗广告获取失败 bannerListBean.getCode() = " + message);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    @Override
    public void getAssistantContactSuccess(AssistantBean assistantBean) {
        // Only logs here; this callback does nothing with the returned bean.
        AppLog.i(" 获取客服联系方式成功 ---");
    }

    @Override
    public void getAssistantContactFail(String info) {
        AppLog.i(" 获取客服联系方式失败 ---" + info);
    }

    @Override
    public void onConnectError(String error) {
        AppLog.i(" 获取客服联系方式错误 ---" + error);
    }


}
