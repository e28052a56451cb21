/*
 * Connects JavaScript calls from the web page to the native app. Each bridge method takes one
 * argument from the page, turns JSON-string arguments into beans through JSONUtil where needed,
 * and passes the result to the JSAPIInterface supplied in the constructor. The last share payload
 * from updateShareData is kept in shareBean; the share popup and the direct WeChat link shares
 * refuse to act until it is set. The token and session data are returned only while the current
 * page's scheme and authority match one of the configured H5 addresses. Only updateApp moves its
 * work onto the UI thread.
 */
package com.alrirel.xuetianxia_1v1.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.alrirel.xuetianxia_1v1.utils.JSONUtil;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.alrirel.xuetianxia_1v1.web.bean.OpenNativeBean;
import com.alrirel.xuetianxia_1v1.web.bean.SaveBase64Image;
import com.alrirel.xuetianxia_1v1.web.bean.ShareBean;
import com.alrirel.xuetianxia_1v1.web.bean.WebLoginBean;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;

public class JsApi {

    private Activity mActivity;
    private JSAPIInterface mJsApiInterface;
    /**
     * Null until the page calls updateShareData; it is replaced on each later call and never
     * cleared here.
     */
    private ShareBean shareBean;

    /**
     * The activity supplies the app version, the context for the image URL check, and
     * runOnUiThread for updateApp.
     */
    public JsApi(Activity context, JSAPIInterface apiInterface) {
        mActivity = context;
        mJsApiInterface = apiInterface;
    }

    @JavascriptInterface
    public String getToken(Object obj) {
        // Pages outside the app's own H5 addresses get null instead of the stored "token" value;
        // the argument is ignored.
        return isOwnPage() ? Session.getString("token") : null;
    }

    @JavascriptInterface
    public String getUserInfo(Object obj) {
        // Serializes the whole session map with fastjson, so every session key reaches the page,
        // not only user fields.
        String userInfo=isOwnPage() ? JSONObject.toJSONString(Session.getSeesionALlMap()) : null;
        return  userInfo;
    }

    /**
     * The token and the user's details go only to pages with the scheme and host of the app's own
     * H5 pages (the H5 settings in Config).
     */
    private boolean isOwnPage() {
        // String.valueOf turns a null URL into the text "null", which parses with a null scheme.
        // The equals check is then false for every entry, so the method returns false instead of
        // throwing.
        Uri page = Uri.parse(String.valueOf(mJsApiInterface.getPageUrl()));
        for (String own : new String[]{Config.H5_LOCAL_TEST, Config.H5_ONLINE_TEST, Config.H5_ONLINE}) {
            Uri h5 = Uri.parse(own);
            if (h5.getScheme().equals(page.getScheme()) && h5.getAuthority().equals(page.getAuthority())) {
                return true;
            }
        }
        return false;
    }

    @JavascriptInterface
    public int getNativeCode(Object obj) {
        return DeviceUtils.getVersion(mActivity);
    }

    @JavascriptInterface
    public void updateShareData(Object obj) {
        AppLog.i(" obj = " + obj);
        Type typeToken = new TypeToken<ShareBean>() {
        }.getType();
        // The argument is the JSON text of a share payload; the bean stays stored for the later
        // share calls.
        shareBean = JSONUtil.jsonStrToObject(obj.toString(), typeToken);
        // The image URL is passed through ImageUtils.verifyImgUrl and the bean is updated before
        // the listener receives it.
        String imageUrl = ImageUtils.verifyImgUrl(mActivity, shareBean.getImageUrl());
        shareBean.setImageUrl(imageUrl);
        mJsApiInterface.updateShareInfo(shareBean);
    }

    /**
     * 按照标识，打开原生页面
     *
     * @param obj 跳转标识
     */
    @JavascriptInterface
    public void openNativeView(Object obj) {
        AppLog.i(" obj = " + obj);
        Type typeToken = new TypeToken<OpenNativeBean>() {
        }.getType();
        OpenNativeBean bean = JSONUtil.jsonStrToObject(obj.toString(), typeToken);
        mJsApiInterface.openNativeView(bean);
    }

    @JavascriptInterface
    public void openSharePopup(Object obj) {
        AppLog.i(" --------- 打开分享弹窗-----");
        // Without a prior updateShareData there is nothing to share, so a toast is shown and the
        // listener is not called.
        if (shareBean == null) {
            T.s("此功能暂不可用！");
            return;
        }
        mJsApiInterface.openSharePopup();
    }

    @JavascriptInterface
    public void showShareButton(Object obj) {
        T.s("展示分享按钮");
        mJsApiInterface.setShareButtonEnable(true);
    }

    @JavascriptInterface
    public void hideShareButton(Object obj) {
        T.s("隐藏分享按钮");
        mJsApiInterface.setShareButtonEnable(false);
    }

    @JavascriptInterface
    public void openLoginView(Object obj) {
        AppLog.i("跳登录=" + obj.toString());
        Type typeToken = new TypeToken<WebLoginBean>() {
        }.getType();
        WebLoginBean bean = JSONUtil.jsonStrToObject(obj.toString(), typeToken);
        // Only the activity code from the payload is used, as the login channel; tokenOutOfDate
        // handles its payload the same way.
        mJsApiInterface.toLoginWithChannel(bean.getActivityCode());
    }


    @JavascriptInterface
    public void openWxAppMessageShareDataView(Object obj) {
        if (shareBean == null) {
            T.s("分享暂不可用！");
            return;
        }
        mJsApiInterface.straightShareWechat();
    }

    @JavascriptInterface
    public void openWxTimelineShareDataView(Object obj) {
        if (shareBean == null) {
            T.s("分享暂不可用！");
            return;
        }
        mJsApiInterface.straightShareMoment();
    }

    @JavascriptInterface
    public void openWxTimelineShareImageView(Object obj) {
        // The argument is cast directly, so the page must pass a string, not an object.
        String image = (String) obj;
        AppLog.i("image = " + image);
        mJsApiInterface.straightShareImageToMoment(image);
    }

    @JavascriptInterface
    public void openWxAppMessageShareImageView(Object base64) {
        AppLog.largeLog(base64.toString());
        mJsApiInterface.straightShareImageToWechat((String) base64);

    }


    /**
     * Not annotated, so pages cannot call it; the bitmap is compressed into memory and the bytes
     * are Base64-encoded with DEFAULT flags, which wrap lines every 76 characters.
     */
    public String encodeImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int option = 40;
        bitmap.compress(Bitmap.CompressFormat.PNG, option, baos);

        byte[] bytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(bytes, Base64.DEFAULT);
        AppLog.i("strbm.length() " + encodedImage.length());
        AppLog.largeLog(encodedImage);
        return encodedImage;
    }






    /**
     * token过期，跳转登录
     */
    @JavascriptInterface
    public void tokenOutOfDate(Object obj) {
        Type typeToken = new TypeToken<WebLoginBean>() {
        }.getType();
        WebLoginBean bean = JSONUtil.jsonStrToObject(obj.toString(), typeToken);
        mJsApiInterface.toLoginWithChannel(bean.getActivityCode());
    }

    /**
     * 在主线程中触发应用更新
     */
    @JavascriptInterface
    public void updateApp(Object obj) {
        // The listener's update work is posted to the activity's UI thread instead of running on
        // the bridge's calling thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mJsApiInterface.updateApp();
            }
        });
    }





    @JavascriptInterface
    public void showTopBar(Object obj) {
        mJsApiInterface.setTopBarEnable(true);
    }

    @JavascriptInterface
    public void hideTopBar(Object obj) {
        mJsApiInterface.setTopBarEnable(false);
    }

    @JavascriptInterface
    public void updateTopBarText(Object obj) {
        AppLog.i(" object = " + obj);
        // The page must pass the title as a plain string.
        String text=(String) obj;
        mJsApiInterface.updateTopBar(text);
    }

    @JavascriptInterface
    public void appBack(Object object) {
        mJsApiInterface.exit();
    }

    @JavascriptInterface
    public void saveBase64Image(Object object) {
        AppLog.i("保存本地图片 object="+object.toString());

        Type typeToken = new TypeToken<SaveBase64Image>() {
        }.getType();
        // The argument is the JSON text of a SaveBase64Image; decoding and saving the image is
        // left to the listener.
        SaveBase64Image saveBase64Image= JSONUtil.jsonStrToObject(object.toString(), typeToken);

        mJsApiInterface.saveBase64Image(saveBase64Image);



    }


}
