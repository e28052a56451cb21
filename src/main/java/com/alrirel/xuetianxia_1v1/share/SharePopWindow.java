/*
 * Shows a bottom share board over an activity and sends web links or images to WeChat through the
 * Umeng share SDK. showPopWindow checks its four inputs, stores them in fields and calls init,
 * which builds the popup view once, wires the buttons and dims the activity background. A button
 * click reads the stored fields and passes them to createShareContent, and the dismiss listener
 * releases the share API and restores full opacity. The image-sharing methods can be called on
 * their own, but on success every share method except shareImageBase64 dismisses the same
 * popupWindow.
 */
package com.alrirel.xuetianxia_1v1.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享弹出框，包括连接、图片，分享链接包括Url，title，缩略图和描述，以及支持跳转微信
 */

public class SharePopWindow {

    /**
     * Host activity. It is used to inflate the layout, dim its window, anchor the popup to its
     * decor view and start each share.
     */
    private Activity mActivity;
    /**
     * Created on the first init call and reused afterwards, together with the button references
     * below.
     */
    private PopupWindow popupWindow;

    private LinearLayout ll_weichat;
    private LinearLayout ll_weichat_circle;

    private TextView tv_cancel;
    private Boolean isShareCircleImage;

    /**
     * The four share inputs are replaced on every successful showPopWindow call. The click
     * listeners read them when a button is clicked, not when the listener is attached.
     */
    private String shareUrl;
    private String title;
    private String imageurl;
    private String description;

    public SharePopWindow(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Inflated once from share_popwindow and kept for every later show.
     */
    private View popWinowView;

    /**
     * Stops at the first argument that is null or empty, shows a toast naming it and returns
     * without storing anything or opening the popup. For example, a valid url with an empty title
     * shows the title toast and leaves the previously stored values in place.
     */
    public void showPopWindow(String shareUrl, String title, String imageurl, String description) {

        if (TextUtils.isEmpty(shareUrl)) {
            T.s("连接地址为空!");
            return;
        }
        if (TextUtils.isEmpty(title)) {
            T.s("分享的标题为空!");
            return;
        }
        if (TextUtils.isEmpty(imageurl)) {
            T.s("分享的缩略图为空!");
            return;
        }
        if (TextUtils.isEmpty(description)) {
            T.s("分享的链接描述为空!");
            return;
        }

        this.shareUrl = shareUrl;
        this.title = title;
        this.imageurl = imageurl;
        this.description = description;
        this.isShareCircleImage = isShareCircleImage;

        // Only reached when all four checks pass, so the stored fields are never empty when a
        // share button can be clicked.
        init();
    }

    /**
     * May run more than once. The popup and its child views are created only on the first call,
     * while the listeners are set again and the popup is shown on each call.
     */
    private void init() {

        if (popWinowView == null) {
            popWinowView = View.inflate(mActivity, R.layout.share_popwindow, null);
        }

        if (popupWindow == null) {
            // The last argument makes the popup focusable, so it takes input focus while shown.
            popupWindow = new PopupWindow(popWinowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            ll_weichat = (LinearLayout) popWinowView.findViewById(R.id.ll_weichat);
            ll_weichat_circle = (LinearLayout) popWinowView.findViewById(R.id.ll_weichat_circle);

            tv_cancel = (TextView) popWinowView.findViewById(R.id.tv_cancel);
        }

        // 短时间内只响应首次点击
        tv_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                popupWindow.dismiss();
            }
        });

        ll_weichat.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Both WeChat buttons run the same install check before sharing. If the check
                // fails, only a toast is shown and the popup stays open.
                boolean install = DeviceUtils.isInstall(1);
                if (install) {
                    createShareContent(mActivity, shareUrl, title, imageurl, description, SHARE_MEDIA.WEIXIN);
                } else {
                    T.s("请先安装微信");
                }

            }
        });

        ll_weichat_circle.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                boolean install = DeviceUtils.isInstall(1);
                if (install) {
                    // Same flow as the chat button; only the target platform differs.
                    createShareContent(mActivity, shareUrl, title, imageurl, description, SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    T.s("请先安装微信");
                }
            }
        });

        // Runs on any dismissal, whether from the cancel button or a successful share. This keeps
        // releasing the share API and undoing the background dim in one place.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                UMShareAPI.get(mActivity).release();
                DeviceUtils.backgroundAlpha(mActivity, 1f);
            }
        });

        // The dim is applied before showing and reverted only by the dismiss listener above, so
        // the pair stays balanced across repeated shows.
        DeviceUtils.backgroundAlpha(mActivity, 0.5f);
        popupWindow.setAnimationStyle(R.style.ShareBoardAnim);

        View layoutHtml = mActivity.getWindow().getDecorView();
        // Anchored to the decor view at the bottom with zero offsets, so the board sits on the
        // bottom edge of the activity window.
        popupWindow.showAtLocation(layoutHtml, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 分享网页链接，带标题、缩略图和描述
     */
    public void createShareContent(Activity activity, String shareUrl, String title, String image, String description, SHARE_MEDIA platforrm) {
        // Builds a web-link share. The image string becomes the link thumbnail, and the title and
        // description go onto the UMWeb card that is sent to the given platform.
        UMImage thumb = new UMImage(activity, image);
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(description);//描述

        ShareAction shareAction = new ShareAction(activity);

        // The callback only logs start, error and cancel. onResult also closes the share board,
        // which relies on popupWindow having been created by an earlier showPopWindow call.
        shareAction.setPlatform(platforrm)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        AppLog.i("开始分享 platform = " + platform);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        AppLog.i(" 打开社交平成功 ");
                        popupWindow.dismiss();
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        AppLog.i(" 分享失败 ---- " + t.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        AppLog.i(" 分享取消 ");
                    }
                }).share();
    }

    /**
     * 本地图片分享
     */
    public void shareLocalImage(Activity activity, int imageSrc, SHARE_MEDIA platforrm) {

        // The int image reference is wrapped as-is into a plain image share with no link card.
        UMImage image = new UMImage(activity, imageSrc);

        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(platforrm)
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        AppLog.i("开始分享 platform = " + share_media);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        AppLog.i(" 打开社交平成功 ");
                        popupWindow.dismiss();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        AppLog.i(" 分享失败 ---- " + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        AppLog.i(" 分享取消 ");
                    }
                })
                .share();
    }

    /**
     * 分享网络图片-String
     */
    public void shareImageUrl(Activity activity, String imageurl, SHARE_MEDIA platforrm) {
        // Same callback flow as shareLocalImage, but the image comes from the given string, which
        // is passed straight to UMImage.
        UMImage image = new UMImage(activity, imageurl);
        new ShareAction(activity)
                .setPlatform(platforrm)
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        AppLog.i("开始分享 platform = " + share_media);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        AppLog.i(" 打开社交平成功 ");
                        popupWindow.dismiss();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        AppLog.i(" 分享失败 ---- " + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        AppLog.i(" 分享取消 ");
                    }
                }).share();
    }

    /**
     * 图片分享之base64类型字符串
     */
    public void shareImageBase64(Activity activity, String imageBase64, SHARE_MEDIA platforrm) {
        AppLog.i("imageBase64 :" + imageBase64);
        // Decoding happens in memory before any share starts, so a bad string stops the method
        // here.
        Bitmap bitmap = base64ToBitmap(imageBase64);
        // Null means the string was not valid Base64 or not a decodable image. It is logged and
        // nothing is shared.
        if (bitmap == null) {
            AppLog.i("图片为 null !");
            return;
        } else {
            AppLog.i("图片生成了 !");
        }

        UMImage image = new UMImage(activity, bitmap);
        // Unlike the other share methods, onResult here only logs and leaves the popup as it is.
        new ShareAction(activity)
                .setPlatform(platforrm)
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        AppLog.i("开始分享 platform = " + share_media);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        AppLog.i(" 打开社交平成功 ");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        AppLog.i(" 分享失败 ---- " + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        AppLog.i(" 分享取消 ");
                    }
                }).share();
    }

    /**
     * base64转bitmap
     */
    public static Bitmap base64ToBitmap(String imageBase64) {
        // Returns null when either step fails: decode exceptions are caught and printed, and
        // decodeByteArray returns null for bytes it cannot read as an image.
        Bitmap bitmap = null;
        try {
            byte[] bytes = Base64.decode(imageBase64, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


}
