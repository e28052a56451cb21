/*
 * Hosts a DWebView that loads the page named by the launching Intent and acts as the native side
 * of the page's JavaScript bridge, implementing JSAPIInterface and passing itself to JsApi during
 * web view setup. initView must run before initData, because initData changes views found in
 * initView. Page calls change the top bar, title and share button, store sharing content in
 * shareBean for the share methods to read, open native screens, trigger login and app update, and
 * save images. The url field tracks the current page for getPageUrl. EventBus registration lasts
 * from initData to onDestroy, so a "login" event can call back into the page.
 */
package com.alrirel.xuetianxia_1v1.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.coupon.v.CouponActivity;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.customview.UpdateDialog;
import com.alrirel.xuetianxia_1v1.main.MainActivity;
import com.alrirel.xuetianxia_1v1.order.PaymentListActivity;
import com.alrirel.xuetianxia_1v1.share.SharePopWindow;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.alrirel.xuetianxia_1v1.utils.UpdateUtil;
import com.alrirel.xuetianxia_1v1.wallet.v.MyWalletActivity;
import com.alrirel.xuetianxia_1v1.web.bean.OpenNativeBean;
import com.alrirel.xuetianxia_1v1.web.bean.SaveBase64Image;
import com.alrirel.xuetianxia_1v1.web.bean.ShareBean;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;

import wendu.dsbridge.OnReturnValue;

/**
 * 加载HTML页面
 */

public class HtmlActivity extends BaseActivity implements JSAPIInterface {
    /**
     * Shown or hidden from the "isNeedTopBar" extra in initData, and later by setTopBarEnable;
     * GONE removes its space from the layout.
     */
    private RelativeLayout topbar;
    private TextView tv_title;
    private IconFont iconFont_back;
    private IconFont iconFont_share;
    /**
     * Besides loading pages, this view runs the native-to-page calls in fillData
     * (hasJavascriptMethod and callHandler).
     */
    private DWebView webView;
    /**
     * Starts as the "link" extra and is overwritten on every onPageStarted and
     * shouldOverrideUrlLoading, so getPageUrl reports the latest navigation rather than the first
     * URL.
     */
    private String url;
    private String title;
    private SharePopWindow sharePopWindow;
    /**
     * Stays null until the page calls updateShareInfo; every share entry point checks for null and
     * shows a toast instead of sharing.
     */
    private ShareBean shareBean;
    /**
     * Filled from getBooleanExtra with a default, so it is never null once initData has run.
     */
    private Boolean isNeedTopBar;

    @Override
    public void initView() {
        // These lookups must happen before initData, which reads topbar, iconFont_share and
        // webView straight away.
        topbar = (RelativeLayout) findViewById(R.id.topbar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iconFont_back = (IconFont) findViewById(R.id.iconFontLeft);
        iconFont_share = (IconFont) findViewById(R.id.iconFontRight);
        webView = (DWebView) findViewById(R.id.webView);
    }

    @Override
    public void initData() {
        // Registration enables fillData; onDestroy undoes it.
        EventBus.getDefault().register(this);
        //接受传进来的url
        Intent intent = getIntent();
        // May be null when the caller passes no "link" extra; it goes to loadUrl unchanged.
        url = intent.getStringExtra("link");
        title = intent.getStringExtra("title");
        // Defaults to true, so a caller must pass false explicitly to get the full-screen layout
        // without a top bar.
        isNeedTopBar = intent.getBooleanExtra("isNeedTopBar", true);
        AppLog.i("url = " + url);
        AppLog.i("   url  = " + url + " title = " + title + " isNeedTopBar=" + isNeedTopBar);

        // With the bar, the share icon starts INVISIBLE and only appears after the page calls
        // setShareButtonEnable(true).
        if (isNeedTopBar) {
            //调用方法展示顶部导航栏
            topbar.setVisibility(View.VISIBLE);
            //显示标题
            initTitelBar(title, getResources().getString(R.string.if_back));
            //隐藏分享按钮
            iconFont_share.setVisibility(View.INVISIBLE);
        } else {
            //隐藏顶部导航栏
            topbar.setVisibility(View.GONE);
            //全屏并设置状态栏文字模式
            setFullScreen();
            DeviceUtils.setStatusBarTextMode(this, true);
        }

        //加载Webview
        initWebView(url);

        //初始化分享弹窗
        sharePopWindow = new SharePopWindow(this);
    }

    @Override
    public void initEvent() {
        // Steps back through web history first and closes the activity only when there is none,
        // matching the hardware back key in onKeyDown.
        iconFont_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        // Reads the sharing content most recently stored by updateShareInfo; before that call it
        // only shows a toast.
        iconFont_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.i(" 当前线程--" + Thread.currentThread().getName());

                if (shareBean == null) {
                    Toast.makeText(HtmlActivity.this, "此功能暂不可用", Toast.LENGTH_SHORT).show();
                    return;
                }
                AppLog.i(" shareBean.getShareUrl() " + shareBean.getShareUrl());
                AppLog.i(" shareBean.getTitle() " + shareBean.getTitle());
                AppLog.i(" shareBean.getImageUrl() " + shareBean.getImageUrl());
                AppLog.i(" shareBean.getDescription() " + shareBean.getDescription());
                sharePopWindow.showPopWindow(shareBean.getShareUrl(), shareBean.getTitle(), shareBean.getImageUrl(), shareBean.getDescription());
            }
        });
    }

    /**
     * 加载Webview
     */
    private void initWebView(String url) {
        // The X5 extension is used only when non-null; otherwise the scrollbars are left at their
        // defaults and only a log line is written.
        if (webView.getX5WebViewExtension() != null) {
            webView.getX5WebViewExtension().setHorizontalScrollBarEnabled(false);//水平不显示小滚动条
            webView.getX5WebViewExtension().setVerticalScrollBarEnabled(false);//垂直不显示小滚动条
            AppLog.i("webView.getX5WebViewExtension()!=null");

        } else {
            AppLog.i("webView.getX5WebViewExtension()==null");
        }

        // Settings, bridge and clients are installed before loadUrl, so the first page's
        // navigations already go through the WebViewClient below.
        initWebSetting();

        webView.loadUrl(url);
        AppLog.i("走5");
    }


    private void initWebSetting() {

        //进行Webvie通用设置
        WebSetting.getInstance().initWebStting(webView, new JsApi(HtmlActivity.this, this), this);
        webView.setFocusable(true);
        // Page console output is copied to the error log with its line and source; returning true
        // marks the message as handled.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                AppLog.e("MyApplication", cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
                return true;
            }

        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Keeps url in step with loads that never pass through shouldOverrideUrlLoading,
                // such as the first loadUrl or a redirect.
                HtmlActivity.this.url = url;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Records the target before deciding how to handle it, so getPageUrl also returns
                // non-http links that were passed to other apps.
                HtmlActivity.this.url=url;

                AppLog.i(" url = " + url);
                AppLog.i(" urldddd = " + webView.copyBackForwardList().getSize());

                // 非http(s)链接交给系统处理
                if (!(url.startsWith("http:") || url.startsWith("https:"))) {
                    // A non-http link such as "tel:123" becomes an ACTION_VIEW Intent; if no app
                    // can handle it, startActivity throws and the error is only logged. Either way
                    // true is returned, so the WebView never tries to load it.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        AppLog.i("走3");
                    } catch (Exception e) {
                        AppLog.e(" Exception is ==== >>> " + e);
                    }
                    return true;
                } else {
                    AppLog.i("走1");
                    // Returning false lets the WebView load http(s) pages itself, which adds them
                    // to the history used by canGoBack.
                    return false;
                }

            }

        });
    }


    /**
     * Hides the bar while there is web history and shows it on the first page, based on the same
     * canGoBack test as the back handling.
     */
    private void isShowTitleBar() {
        if (webView.canGoBack()) {
            topbar.setVisibility(View.GONE);
        } else {
            topbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only while the page can go back; otherwise the default handling
        // runs and the activity is closed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();   //后退，//网页历史记录中显示上一页面的内容
            return true;
        }
        return super.onKeyDown(keyCode, event);     //Android默认的处理方式，回到前一Acitivity，

    }


    //----------------------------------H5调用Native方法 API---------------------------------//

    /**
     * 更新分享信息内容
     *
     * @param shareBean
     */
    @Override
    public void updateShareInfo(ShareBean shareBean) {
        AppLog.i(" --------更新分享信息--------");
        AppLog.i("shareUrl = " + shareBean.getShareUrl());
        AppLog.i("title = " + shareBean.getTitle());
        AppLog.i("imageUrl = " + shareBean.getImageUrl());
        AppLog.i("description = " + shareBean.getDescription());
        // Replaces any earlier content; later share calls all read this field, so the latest page
        // call wins.
        this.shareBean = shareBean;
        AppLog.i("imageUrl = " + shareBean.getImageUrl());
    }

    /**
     * 更新最新版本
     */
    @Override
    public void updateApp() {
        // On success, the outer callback runs a second version check, and that second check
        // decides whether to show the dialog. A failure of either check shows the same server
        // error toast.
        UpdateUtil.update(this, new UpdateUtil.CheckVersionListener() {
            @Override
            public void checkVersionSuccess(final int latestVersion, int baseVersion, int currentVersion, final String versionName, final int apkSize, final String downLoadUrl, final String updateMsg) {
                UpdateUtil.update(HtmlActivity.this, new UpdateUtil.CheckVersionListener() {
                    @Override
                    public void checkVersionSuccess(int latestVersion, int baseVersion, int currentVersion, String versionName, int apkSize, String downLoadUrl, String updateMsg) {
                        // Shows the dialog only when a newer version exists and the base version
                        // does not exceed it: latest 12, current 10, base 8 shows it; latest 10,
                        // current 10 shows nothing.
                        if (latestVersion > currentVersion && baseVersion <= latestVersion) {
                            final UpdateDialog updateDialog = new UpdateDialog(HtmlActivity.this, versionName, apkSize, updateMsg);
                            // The dialog cannot be dismissed by tapping outside it; the user must
                            // choose a button.
                            updateDialog.setCanceledOnTouchOutsideAble(false);
                            updateDialog.setNegitiveButton("暂不升级");
                            updateDialog.setPositiveButton("立即升级");
                            updateDialog.setDownloadUrl(downLoadUrl);
                            updateDialog.setUpdateDialogInterface(new UpdateDialog.UpdateDialogInterface() {
                                @Override
                                public void OnUpdateClick() {
                                    // An empty download URL gives a toast instead of starting a
                                    // download that could not succeed.
                                    if (TextUtils.isEmpty(downLoadUrl)) {
                                        T.s("非法下载链接，请联系客服");
                                        return;
                                    }
                                    updateDialog.startDownLoad();
                                }

                                // Choosing not to upgrade simply leaves the dialog's own dismissal
                                // behaviour in place; nothing else happens here.
                                @Override
                                public void OnIgnoreClick() {
                                }
                            });
                            updateDialog.showUpdateDiaglog();
                        }
                    }

                    @Override
                    public void checkVersionFail() {
                        T.s("服务器异常请联系客服！");
                    }
                });
            }

            @Override
            public void checkVersionFail() {
                T.s("服务器异常请联系客服！");
            }
        });
    }

    /**
     * 底层设置分享按钮可用性
     *
     * @param isEnable 可用性
     */
    @Override
    public void setShareButtonEnable(final boolean isEnable) {
        AppLog.i(" 展示分享按钮--------" + isEnable);
        // runOnUiThread makes sure the view change happens on the UI thread, whichever thread the
        // bridge call came from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLog.i(" 当前线程--" + Thread.currentThread().getName());
                if (isEnable) {
                    // The text is set on every enable before showing; disabling uses INVISIBLE, so
                    // the icon keeps its space in the bar.
                    iconFont_share.setText("分享");
                    iconFont_share.setVisibility(View.VISIBLE);
                } else {
                    iconFont_share.setVisibility(View.INVISIBLE);
                }

            }
        });
    }


    /**
     * 唤醒登录
     */
    @Override
    public void toLoginWithChannel(final int activityCode) {

        // The body runs on the UI thread because it starts an activity and posts events.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLog.i("跳登录");
                // A logged-in user is logged out first and an "unlogin" event is posted, so the
                // login screen always starts from a cleared session.
                if (isLogin()) {
                    Session.clearSession();
                    EventBus.getDefault().post(new TTEvent("unlogin"));
                }

                // -1 means no channel code was given; any other value is passed on to the login
                // screen.
                if (activityCode == -1) {
                    ActivityStartUtils.toLogin(mContext);
                } else {

                    ActivityStartUtils.toLogin(mContext, activityCode);
                }

            }
        });
    }


    /**
     * 弹出分享框
     */
    @Override
    public void openSharePopup() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without stored sharing content, a toast is shown and no pop-up opens.
                if (shareBean == null) {
                    T.s("此功能暂不可用！");
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppLog.i("native分享------");
                            AppLog.i(" shareBean.getShareUrl() = " + shareBean.getShareUrl());
                            AppLog.i(" shareBean.getTitle() = " + shareBean.getTitle());
                            AppLog.i(" shareBean.getImageUrl() = " + shareBean.getImageUrl());
                            AppLog.i(" shareBean.getDescription() = " + shareBean.getDescription());
                            AppLog.i(" shareBean.getSrc() = " + shareBean.getSrc());


                            if ("福利满满，多邀多得！".equals(shareBean.getDescription())) {
                                sharePopWindow.showPopWindow(shareBean.getShareUrl(), shareBean.getTitle(), shareBean.getImageUrl(), shareBean.getDescription());
                            } else {
                                sharePopWindow.showPopWindow(shareBean.getShareUrl(), shareBean.getTitle(), shareBean.getImageUrl(), shareBean.getDescription());
                            }

                        }
                    });

                }
            }
        });
    }

    /**
     * 直接分享微信
     */
    @Override
    public void straightShareWechat() {

        // Shares the stored content directly to the WEIXIN target without the pop-up; it needs
        // both shareBean and a true result from DeviceUtils.isInstall(1), otherwise a toast is
        // shown.
        if (shareBean == null) {
            T.s("此功能暂不可用！");
            return;
        } else {

            if (DeviceUtils.isInstall(1)) { //已安装

                AppLog.i("H5  好友列表  直接分享------");
                AppLog.i(" shareBean.getShareUrl() = " + shareBean.getShareUrl());
                AppLog.i(" shareBean.getTitle() = " + shareBean.getTitle());
                AppLog.i(" shareBean.getImageUrl() = " + shareBean.getImageUrl());
                AppLog.i(" shareBean.getDescription() = " + shareBean.getDescription());

                sharePopWindow.createShareContent(this, shareBean.getShareUrl(), shareBean.getTitle(), shareBean.getImageUrl(), shareBean.getDescription(), SHARE_MEDIA.WEIXIN);

            } else {
                T.s("请先安装微信");
            }
        }

    }

    /**
     * 直接分享朋友圈
     */
    @Override
    public void straightShareMoment() {
        // Same checks as straightShareWechat, but the target is WEIXIN_CIRCLE.
        if (shareBean == null) {
            T.s("此功能暂不可用！");
            return;
        } else {
            if (DeviceUtils.isInstall(1)) { //已安装

                AppLog.i("H5  朋友圈  直接分享------");
                AppLog.i(" shareBean.getShareUrl() = " + shareBean.getShareUrl());
                AppLog.i(" shareBean.getTitle() = " + shareBean.getTitle());
                AppLog.i(" shareBean.getImageUrl() = " + shareBean.getImageUrl());
                AppLog.i(" shareBean.getDescription() = " + shareBean.getDescription());
                sharePopWindow.createShareContent(this, shareBean.getShareUrl(), shareBean.getTitle(), shareBean.getImageUrl(), shareBean.getDescription(), SHARE_MEDIA.WEIXIN_CIRCLE);

            } else {
                T.s("请先安装微信");
            }
        }

    }

    /**
     * 分享图片到微信好友
     */
    @Override
    public void straightShareImageToWechat(String shareImageUrl) {
        // An empty address is rejected. A "data:" URI is shared as base64, an http(s) address is
        // shared as it is, and any other string is first passed through ImageUtils.verifyImgUrl
        // and the result shared as a URL.
        if (TextUtils.isEmpty(shareImageUrl)) {
            T.s(" 图片地址错误");
            return;
        }

        if (DeviceUtils.isInstall(1)) { //已安装
            AppLog.i(" ------shareImageUrl = " + shareImageUrl);

            //base64类型的
            if (shareImageUrl.startsWith("data:")) {
                AppLog.i(" ---------Base64------");

                sharePopWindow.shareImageBase64(this, shareImageUrl, SHARE_MEDIA.WEIXIN);
            } else if ((shareImageUrl.startsWith("http:") || shareImageUrl.startsWith("https:"))) {
                sharePopWindow.shareImageUrl(this, shareImageUrl, SHARE_MEDIA.WEIXIN);

            } else {
                String imageUrl = ImageUtils.verifyImgUrl(this, shareImageUrl);
                sharePopWindow.shareImageUrl(this, imageUrl, SHARE_MEDIA.WEIXIN);

            }


        } else {
            T.s("请先安装微信");
        }
    }

    /**
     * 分享图片到朋友圈
     */
    @Override
    public void straightShareImageToMoment(final String shareImageUrl) {


        // Same three address forms as straightShareImageToWechat, sent to WEIXIN_CIRCLE instead.
        if (TextUtils.isEmpty(shareImageUrl)) {
            T.s(" 图片地址错误");
            return;
        }

        if (DeviceUtils.isInstall(1)) { //已安装
            if (shareImageUrl.startsWith("data:")) {

                sharePopWindow.shareImageBase64(this, shareImageUrl, SHARE_MEDIA.WEIXIN_CIRCLE);
            } else if ((shareImageUrl.startsWith("http:") || shareImageUrl.startsWith("https:"))) {
                sharePopWindow.shareImageUrl(this, shareImageUrl, SHARE_MEDIA.WEIXIN_CIRCLE);
            } else {
                AppLog.i(" ---------Base64------");
                String imageUrl = ImageUtils.verifyImgUrl(this, shareImageUrl);
                sharePopWindow.shareImageUrl(this, imageUrl, SHARE_MEDIA.WEIXIN_CIRCLE);
            }


        } else {
            T.s("请先安装微信");
        }
    }

    /**
     * Receives every TTEvent posted on the default bus, including the "unlogin" and "cancel_order"
     * events this class posts; only "login" causes any action.
     */
    @Subscribe
    public void fillData(TTEvent event) {

        AppLog.i(" HtmlActivity 触发登录完成-----");
        if ("login".equals(event.getMessage())) {

            // Asks the page whether it defines jumpCallback before calling it, so a page without
            // the handler gets a toast instead of a silent call. The page's return value is
            // ignored.
            webView.hasJavascriptMethod("jumpCallback", new OnReturnValue<Boolean>() {
                @Override
                public void onValue(Boolean retValue) {
                    AppLog.i("test", String.valueOf(retValue));
                    if (retValue) {

                        webView.callHandler("jumpCallback", new Object[]{"openLoginView"}, new OnReturnValue() {
                            @Override
                            public void onValue(Object retValue) {

                            }

                        });
                    } else {
                        T.s("未找到此方法");
                    }
                }
            });

        }
    }

    /**
     * H5调用导航栏内的功能
     *
     * @param openNativeBean
     */
    @Override
    public void openNativeView(OpenNativeBean openNativeBean) {
        // Rejects a missing bean or empty page name, then sends users who are not logged in to
        // login when the target needs it, without opening the target.
        if (openNativeBean == null || TextUtils.isEmpty(openNativeBean.getPage())) {
            T.s("参数有误！");
            return;
        }

        if (openNativeBean.getNeedLogin() && !isLogin()) {
            ActivityStartUtils.toLogin(mContext);
            return;
        }

        // Only "smallCourseList" also finishes this activity, after opening MainActivity with flag
        // 2; the other targets open on top of it. Unknown names show a toast.
        switch (openNativeBean.getPage()) {
            case "tradeList":
                Intent notIntent = new Intent();
                notIntent.putExtra("smallTradePage", 1);
                ActivityStartUtils.checkNetStartActivity(this, notIntent, PaymentListActivity.class);
                break;
            case "smallCourseList":
                Intent mainIntent = new Intent();
                mainIntent.putExtra("flag", 2);
                ActivityStartUtils.checkNetStartActivity(this, mainIntent, MainActivity.class);

                finish();
                break;
            case "couponList":
                Intent couponIntent = new Intent();
                ActivityStartUtils.checkNetStartActivity(this, couponIntent, CouponActivity.class);
                break;
            case "activityWallet":
                Intent walletIntent = new Intent();
                ActivityStartUtils.checkNetStartActivity(this, walletIntent, MyWalletActivity.class);
                break;
            default:
                T.s("参数有误！");
                break;
        }
    }

    /**
     * 设置顶部导航栏展示及隐藏
     *
     * @param isEnable 是否展示顶部菜单栏
     */
    @Override
    public void setTopBarEnable(final boolean isEnable) {
        AppLog.i(" 顶部菜单栏--------" + isEnable);
        // Runs on the UI thread; unlike the share icon, hiding uses GONE, so the web view can take
        // the freed space.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLog.i(" 当前线程--" + Thread.currentThread().getName());
                if (isEnable) {
                    topbar.setVisibility(View.VISIBLE);
                } else {
                    topbar.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * 更新顶部菜单栏标题
     *
     * @param topBarTitle
     */
    @Override
    public void updateTopBar(String topBarTitle) {
        AppLog.i("更新菜单栏标题");
        AppLog.i("topBarTitle=" + topBarTitle);
        // Replaces the title set from the "title" extra in initData.
        tv_title.setText(topBarTitle);

    }


    @Override
    public void exit() {

        AppLog.i("课程详情退出");
        // Behaves like the back button, but before finishing it posts "cancel_order" on the bus.
        // Any exception while going back or finishing is logged and swallowed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (webView.canGoBack()) {
                        AppLog.i("appBack=1");
                        webView.goBack();
                    } else {
                        AppLog.i("appBack=2");
                        EventBus.getDefault().post(new TTEvent("cancel_order"));
                        finish();
                    }

                } catch (Exception e) {
                    AppLog.i("exception=" + e);
                }
            }
        });
    }

    @Override
    public String getPageUrl() {
        // Returns the latest URL tracked by the WebViewClient; it is null only if no "link" extra
        // was given and no page has started.
        return url;
    }

    @Override
    public void saveBase64Image(final SaveBase64Image saveBase64Image) {
        // A null bean or empty data is rejected with a toast.
        if (saveBase64Image == null || TextUtils.isEmpty(saveBase64Image.getBase64())) {
            T.s("参数有误！");
            return;
        }

             // Only data beginning with "data" is decoded; any other value returns silently
             // without saving.
             if (saveBase64Image.getBase64().startsWith("data")) {
                // File.getName keeps only the last path part, so "../../a.png" becomes "a.png"; a
                // null name stays null and is passed on as it is.
                final String fileName = saveBase64Image.getFileName() == null
                        ? null : new File(saveBase64Image.getFileName()).getName();
                // Names that reduce to "", "." or "..", such as "photos/..", are rejected before
                // anything is written.
                if (fileName != null && (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName))) {
                    T.s("参数有误！");
                    return;
                }

                final String fileType = saveBase64Image.getFileType();
                // The decoded bitmap and the cleaned name go to ImageUtils.saveBitmap.
                Bitmap bitmap = ImageUtils.base64ToBitmap(saveBase64Image.getBase64());
                ImageUtils.saveBitmap(this, fileName, bitmap);
             }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if registered, matching the registration made in initData.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Destroyed after the activity's own teardown; the view must not be used after this.
        webView.destroy();
    }

    @Override
    public int initLayout() {
        // The layout must contain the ids looked up in initView.
        return R.layout.layout_html;

    }


}
