/*
 * Receives WeChat SDK callbacks. onCreate builds an IWXAPI for the configured app id and hands it
 * the launching intent, and onNewIntent does the same for intents delivered to a running instance.
 * Responses of type 5 are turned into toasts by error code, and a success also posts a
 * "weichat_ok" TTEvent on the default EventBus before the activity finishes. Requests and other
 * response types are left unhandled.
 */
package com.alrirel.xuetianxia_1v1.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set in onCreate, which runs before onNewIntent, so the later call finds it assigned.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_html);
        AppLog.i("支付页还是登录页");
        api = WXAPIFactory.createWXAPI(this, Config.WEIXIN_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before the SDK parses it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only type 5 responses are acted on; for any other type the activity stays open.
        if (resp.getType() == 5) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // Only success posts the event, so "weichat_ok" subscribers learn nothing of
                    // cancels or failures.
                    EventBus.getDefault().post(new TTEvent("weichat_ok"));
                    T.s("支付成功");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    T.s("支付取消");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    T.s("认证被否决");
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    AppLog.i("支付失败 -----BaseResp.ErrCode.ERR_SENT_FAILED");
                    T.s("支付失败");
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    AppLog.i("支付失败 -----BaseResp.ErrCode.ERR_COMM");
                    T.s("支付失败");
                    break;
                // Unlisted error codes show no toast but still reach finish below.
                default:
                    break;
            }
            finish();
        }
    }
}
