/*
 * Probes last-mile network quality with the Agora RTC engine as soon as the screen loads. initData
 * creates the engine with a handler that logs the probe's round-trip time and the quality rating.
 * It then starts a probe covering both uplink and downlink. Results only reach the log, and no
 * view is updated in this code. If engine creation or the probe start throws, a toast is shown and
 * the activity finishes.
 */
package com.alrirel.xuetianxia_1v1.check;

import android.util.Log;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.T;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.internal.LastmileProbeConfig;

public class RtcReCheck extends BaseActivity {

    private TextView tv_upload;
    private TextView tv_download;
    private RtcEngine mRtcEngine;
    StringBuffer uploadSB = new StringBuffer();
    StringBuffer downSB = new StringBuffer();

    /**
     * Both callbacks come from the engine; each calls the default implementation and then logs its
     * value.
     */
    private IRtcEngineEventHandler handler = new IRtcEngineEventHandler() {
        @Override
        public void onLastmileProbeResult(LastmileProbeResult result) {
            super.onLastmileProbeResult(result);
            AppLog.i("延时"+result.rtt);
        }

        @Override
        public void onLastmileQuality(int quality) {
            super.onLastmileQuality(quality);
            AppLog.i("2s主观感受quality = " + quality);
        }
    };

    @Override
    public int initLayout() {
        return R.layout.activity_rtc_device_check;
    }

    @Override
    public void initView() {
        tv_upload = (TextView) findViewById(R.id.tv_upload);
        tv_download = (TextView) findViewById(R.id.tv_download);
    }

    @Override
    public void initData() {
        initializeEngine();
    }

    private void initializeEngine() {
        try {
            mRtcEngine = RtcEngine.create(getApplicationContext(), Config.AgoraAppId, handler);
            // Runs inside the same try, so a failure to start the probe also shows the toast and
            // closes the screen.
            startRTCPreTest();
        } catch (Exception e) {
            AppLog.e("RTCEngine 初始化异常！ " + Log.getStackTraceString(e));
            T.s("该功能暂不可用！");
            finish();
        }
    }

    /**
     * RTC预测试 检测网络上下行质量
     */
    private void startRTCPreTest() {
        LastmileProbeConfig config = new LastmileProbeConfig() {
        };
        // Both directions are probed, each with an expected bitrate of 150000.
        config.probeUplink = true;
        config.probeDownlink = true;
        config.expectedUplinkBitrate = 150000;
        config.expectedDownlinkBitrate = 150000;
        mRtcEngine.startLastmileProbeTest(config);
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRtcEngine != null) {
            mRtcEngine.stopLastmileProbeTest();
            RtcEngine.destroy();
        }
        // These are cleared outside the null check, so they run even when engine creation had
        // failed.
        mRtcEngine = null;
        handler = null;
    }
}
