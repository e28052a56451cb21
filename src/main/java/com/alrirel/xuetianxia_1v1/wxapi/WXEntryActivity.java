/*
 * Handles requests that reach the app from WeChat through the Umeng callback activity. A
 * show-message request has its extInfo JSON read from the attached app-extend object, and the
 * "name" field picks which screen to open. The "id" and "section_id" values are passed along as
 * the xtx_id and lastSectionId extras. The activity finishes once parsing has succeeded or failed,
 * and other request types are ignored.
 */
package com.alrirel.xuetianxia_1v1.wxapi;

import android.content.Intent;

import com.alrirel.xuetianxia_1v1.main.MainActivity;
import com.alrirel.xuetianxia_1v1.recordcourse.v.RecordCourseDetailActivity;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.wallet.v.MyWalletActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {


    @Override
    public void onReq(BaseReq baseReq) {
        if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            AppLog.i(" 当前线程--" + Thread.currentThread().getName());
            // The payload is read and the new screen started inside a Runnable posted to the UI
            // thread, after the current thread's name is logged.
            WXEntryActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The casts assume the message carries a WXAppExtendObject; a null extInfo is
                    // swapped for an empty JSON object below, so every lookup falls back to its
                    // default.
                    String extInfo = ((WXAppExtendObject) ((ShowMessageFromWX.Req) baseReq).message.mediaObject).extInfo;

                    try {
                        JSONObject mJSONObject = new JSONObject(extInfo == null ? "{}" : extInfo);
                        String name = mJSONObject.optString("name");
                        // optInt gives 0 when a key is missing or not numeric, so an empty payload
                        // yields xtx_id 0, lastSectionId 0 and an empty name, which opens
                        // MainActivity.
                        int xtx_id = mJSONObject.optInt("id", 0);
                        int lastSectionId = mJSONObject.optInt("section_id");
                        AppLog.i("小程序参数="+extInfo+" name=" + name + " id=" + xtx_id + " section_id=" + lastSectionId);
                        Intent intent = new Intent();
                        intent.putExtra("xtx_id", xtx_id);
                        intent.putExtra("lastSectionId", lastSectionId);

                        // Matching is exact and case-sensitive; any other name, including an empty
                        // one, goes to the main screen.
                        if ("recordVideo".equals(name)) {//跳转录播课程详情页
                            intent.setClass(WXEntryActivity.this, RecordCourseDetailActivity.class);
                        } else if ("activityWallet".equals(name)) {//跳转到我的钱包
                            intent.setClass(WXEntryActivity.this, MyWalletActivity.class);
                        } else {//跳转首页
                            intent.setClass(WXEntryActivity.this, MainActivity.class);
                        }
                        // With FLAG_ACTIVITY_CLEAR_TOP, if the target already runs in the task,
                        // the activities above it are closed instead of a new copy being stacked
                        // on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        WXEntryActivity.this.startActivity(intent);
                        // Reached when extInfo parses; after a JSONException this activity is
                        // finished in the catch block.
                        finish();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        finish();
                    }
                }
            });

        }
    }
}
