/*
 * Holds one process-wide setup routine for a DWebView built on the Tencent X5 WebSettings. It
 * registers the JS bridge object, enables JavaScript, DOM storage, the database and the app cache
 * under an external-storage "webcache" folder, fixes text zoom, and sets the app's user agent. It
 * also installs a WebViewClient that records the URL when each page starts and unblocks network
 * images when it finishes. Because the class is a singleton, context, params and currentUrl are
 * shared by every web view it configures, and each call overwrites context.
 */
package com.alrirel.xuetianxia_1v1.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class WebSetting {
    private static final String TAG = "WebSetting";

    public Map<String, Object> params;

    public Context context;
    public BufferedInputStream bufferedInputStream;
    public InputStream inputStream;
    public FileOutputStream fos;

    public String[] permissions;
    public String picUrl = "";
    public File appDir = null;
    public Bitmap bi;
    public WebView.HitTestResult hitTestResult;
    public String currentUrl = "";

    /**
     * volatile makes the double-checked locking in getInstance work: a thread never sees a
     * non-null reference to a half-built object.
     */
    private volatile static WebSetting instance;

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both passed the outer check from each creating one.
     */
    public static WebSetting getInstance() {
        if (instance == null) {
            synchronized (WebSetting.class) {
                if (instance == null) {
                    instance = new WebSetting();
                }
            }
        }
        return instance;
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void initWebStting(DWebView mWebView, Object jsApi, Context appContext) {
        context = appContext;
        if (mWebView != null) {
            // The bridge object is registered with a null namespace before any settings are
            // changed.
            mWebView.addJavascriptObject(jsApi, null);

            WebSettings webSettings = mWebView.getSettings();

            webSettings.setAllowFileAccess(true);

            webSettings.setDomStorageEnabled(true);

            webSettings.setDatabaseEnabled(true);

            webSettings.setBuiltInZoomControls(false);

            webSettings.setJavaScriptEnabled(true);
            // Fixing zoom at 100 keeps page text from following the system font scale.
            webSettings.setTextZoom(100);

            // 设置字符集编码
            webSettings.setDefaultTextEncodingName("UTF-8");

            // LOAD_DEFAULT uses the cache as HTTP cache headers allow, falling back to the
            // network.
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

            // 开启应用缓存
            webSettings.setAppCacheEnabled(true);
            webSettings.setLoadsImagesAutomatically(true);

            // 设置User-Agent
            AppLog.i(" DeviceUtils.getUserAgentForWeb() = "+DeviceUtils.getUserAgentForWeb());
            webSettings.setUserAgent(DeviceUtils.getUserAgentForWeb());

            // 缓存地址
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/webcache";
            webSettings.setDatabasePath(path);
            webSettings.setAppCachePath(path);

            // 隐藏滚动条
            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.setHorizontalScrollBarEnabled(false);

            // 适应手机屏幕
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            // Mixed-content modes exist only from API 21, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 兼容模式：不加载不安全的主动混合内容
                webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            // From KitKat on, images load immediately. On older versions network images stay
            // blocked until onPageFinished unblocks them, so the text renders first.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webSettings.setBlockNetworkImage(false);
            }else{
                webSettings.setBlockNetworkImage(true);
            }

            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Created once with source=Android and kept across page loads, since the
                    // client belongs to the shared instance.
                    if (params == null) {
                        params = new HashMap<>();
                        params.put("source", "Android");
                    }
                    // Records the view's current URL at each page start, overwriting the previous
                    // value.
                    currentUrl = view.getUrl();
                    currentUrl.contains("source=");
                }

                @Override
                public void onPageFinished(WebView webView, String s) {
                    super.onPageFinished(webView, s);
                    // Runs after every page, so an image block from the pre-KitKat branch lasts
                    // only while that page loads.
                    webView.getSettings().setBlockNetworkImage(false);
                }




            });
        }
    }

}
