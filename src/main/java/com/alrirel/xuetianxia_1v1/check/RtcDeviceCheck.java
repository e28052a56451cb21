/*
 * Screen for an audio echo test with the Agora RTC engine. The engine is created once in initData.
 * The start button begins the echo test and the stop button ends it, and each click disables its
 * own button and enables the other. If creation throws, a toast is shown and the activity
 * finishes. onDestroy stops the engine's tests and releases it.
 */
package com.alrirel.xuetianxia_1v1.check;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.T;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

public class RtcDeviceCheck extends BaseActivity {

    private Button bt_start;
    private Button bt_stop;
    private RtcEngine mRtcEngine;
    /**
     * Empty handler, so the screen reacts to no engine events.
     */
    private IRtcEngineEventHandler handler = new IRtcEngineEventHandler(){};


    @Override
    public int initLayout() {
        return R.layout.activity_rtc_device_check;
    }

    @Override
    public void initView() {
        bt_start = (Button) findViewById(R.id.bt_start);
        bt_stop = (Button) findViewById(R.id.bt_stop);
    }

    @Override
    public void initData() {
        initializeEngine();
        bt_start.setEnabled(true);
    }

    @Override
    public void initEvent() {
        bt_start.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                    // 2 is passed as the echo test's interval argument.
                    mRtcEngine.startEchoTest(2);
                    bt_start.setEnabled(false);
                    bt_stop.setEnabled(true);
            }
        });

        bt_stop.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                mRtcEngine.stopEchoTest();
                bt_start.setEnabled(true);
                bt_stop.setEnabled(false);
            }
        });
    }


    private void initializeEngine() {
        try {
            mRtcEngine = RtcEngine.create(getBaseContext(), Config.AgoraAppId, handler);
        } catch (Exception e) {
            AppLog.e("RTCEngine 初始化异常！ " + Log.getStackTraceString(e));
            T.s("该功能暂不可用！");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRtcEngine != null) {
            mRtcEngine.stopLastmileProbeTest();
            mRtcEngine.stopEchoTest();
            // destroy is static and releases the engine made by RtcEngine.create. The field is
            // then cleared so this release block runs only once.
            RtcEngine.destroy();
            mRtcEngine = null;
        }
    }


}
