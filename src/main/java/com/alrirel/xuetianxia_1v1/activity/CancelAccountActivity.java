/*
 * Offers two ways to request account cancellation: a customer-service contact through WeChat, and
 * a phone call to a number taken from SmsSession. The WeChat path first checks the network. If the
 * app package is installed, it launches a mini-program page carrying the user's sign and id;
 * otherwise it shows a QR code dialog with the contact image and phone number. While that dialog
 * is on screen, a screenshot callback launches the WeChat scanner so the user can scan the saved
 * image.
 */
package com.alrirel.xuetianxia_1v1.activity;

import android.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.customview.CircleImageView;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.main.MainApplication;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.alrirel.xuetianxia_1v1.utils.NetWorkUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.ScreenShot;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.SmsSession;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CancelAccountActivity extends BaseActivity {

    private TextView tv_weChat, tv_phone;
    /**
     * Shared screenshot watcher; a listener is registered on it each time the QR dialog is built.
     */
    public ScreenShot mScreenShot = ScreenShot.getInstance();
    protected AlertDialog teacherAlertDialog;

    @Override
    public int initLayout() {
        return R.layout.activity_cancel_account;
    }

    @Override
    public void initView() {
        initTitelBar("注销账号", getResources().getString(R.string.if_back));

        tv_weChat = (TextView) findViewById(R.id.tv_weChat);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
    }

    @Override
    public void initData() {
        // Html.fromHtml turns the font tags into colored spans, so only the highlighted part
        // appears in blue.
        tv_weChat.setText(Html.fromHtml("1.<font color=#3F8CFD>微信客服</font>"));

        // Falls back to a built-in number when SmsSession has no ContactTel value.
        String phone = "2.致电<font color=#3F8CFD>" + SmsSession.getString("ContactTel", "020-55550123") + "</font>注销";
        tv_phone.setText(Html.fromHtml(phone));
    }

    @Override
    public void initEvent() {
        tv_weChat.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (NetWorkUtils.checkNetConnected(mContext)) {
                    isShowQrDialog();
                }else {
                    T.s("请先检查网络！");
                }
            }
        });

        tv_phone.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                ActivityStartUtils.dialToCustomServer(CancelAccountActivity.this);
            }
        });
    }

    public void isShowQrDialog() {
        // The branch is chosen by whether the package com.tencent.mm is installed on the device.
        if (DeviceUtils.isInstalled("com.tencent.mm")) {
            try {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "MINI_PROGRAM_ID"; // 小程序原始id
                String path_str = "https://h5.app.example/pages/v1/static/1v1/1699263510502?sign=" + Session.getString("sign") + "&uid=" + Session.getInt("id");
                // The whole H5 address is percent-encoded so its own ? and & stay inside the url
                // parameter of the mini-program path, instead of being read as separate parameters
                // of that path.
                String formaterUrl = URLEncoder.encode(path_str, "UTF-8");
                String path = "/pages/web/web?url=" + formaterUrl;
                req.path  = path; //拉起小程序页面的可带参路径
                req.miniprogramType = 0; // 拉起的小程序版本
                // The API object is created and registered with the app id before sendReq hands
                // the request to the installed app.
                IWXAPI msgApi = WXAPIFactory.createWXAPI(this, Config.WEIXIN_APP_ID, true);
                msgApi.registerApp(Config.WEIXIN_APP_ID);
                msgApi.sendReq(req);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View customView = inflater.inflate(R.layout.layout_qr_dialog, null);
            CircleImageView civ_gravatar = (CircleImageView) customView.findViewById(R.id.civ_gravatar);
            ImageView iv_qr = (ImageView) customView.findViewById(R.id.iv_qr);
            // Falls back to a default image name when no ContactQrcode value is stored.
            String imgUrl = SmsSession.getString("ContactQrcode", "default_gravatar_2.jpg");
            ImageUtils.setImageWithLoading(MainApplication.getInstance(), imgUrl, iv_qr);
            TextView tv_phone = (TextView) customView.findViewById(R.id.tv_phone);
            String phone = SmsSession.getString("ContactTel", "020-55550123");
            tv_phone.setText(Html.fromHtml("<font color='#4A5566'>Tel: </font><font color='#3F8CFD'>" + phone + "</font>"));
            IconFont if_phone = (IconFont) customView.findViewById(R.id.if_phone);
            builder.setCancelable(true);
            if_phone.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    ActivityStartUtils.dialToCustomServer(CancelAccountActivity.this);
                }
            });
            builder.setView(customView);
            // Avoids showing a dialog on an activity that is already closing, where adding the
            // window would fail.
            if (isFinishing())
                return;
            teacherAlertDialog = builder.show();
            teacherAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            teacherAlertDialog.setCanceledOnTouchOutside(true);
            int w = DeviceUtils.dip2px(this, 270);
            int h = DeviceUtils.dip2px(this, 369);
            // The size is applied after show, because the dialog window's layout is set up when it
            // is shown and would otherwise replace these values; 270 by 369 dp is converted to
            // pixels first.
            teacherAlertDialog.getWindow().setLayout(w , h); //控制dialog在指定的范围弹出

            mScreenShot.register(getApplication(), new ScreenShot.CallbackListener() {
                @Override
                public void onShot(String imgPath) {
                    AppLog.i("截屏完成");
                    // Screenshots taken while the dialog is closed or was never shown do nothing
                    // beyond logging.
                    if (teacherAlertDialog != null&&teacherAlertDialog.isShowing()){
                        AppLog.i("二维码对话框显示--即将拉起微信");
                        ActivityStartUtils.launchWeChatScan(getApplication());
                    }else {
                        AppLog.i("二维码对话框未显示 -- 不拉起微信扫一扫");
                    }
                }
            });
        }
    }
}
