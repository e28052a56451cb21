/*
 * Measures network quality with the Agora RTC engine's last-mile probe and hands the result to
 * CheckNetwork2. initData starts the engine and the probe together with a 31-second countdown that
 * updates the label each second. Probe callbacks fill an AgoraNetCheckBean: first a quality
 * summary, then, on a complete report, the round-trip time and each direction's loss rate and
 * jitter. A complete report, a failed probe state or the countdown running out all end in
 * statrtResultActivity, which passes the bean on and closes this page. onDestroy stops the probe,
 * destroys the engine and cancels the countdown.
 */
package com.alrirel.xuetianxia_1v1.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.DialogBaseActivity;
import com.alrirel.xuetianxia_1v1.bean.AgoraNetCheckBean;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.T;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.internal.LastmileProbeConfig;

public class CheckNetwork1 extends DialogBaseActivity {

    private LottieAnimationView animation_view;
    private IconFont if_colse;
    private RtcEngine mRtcEngine;
    private TextView tv_check1;
    private CountDownTimer timer;
    /**
     * Collects results across callbacks and is sent whole to CheckNetwork2; errorTest resets it to
     * empty values.
     */
    private AgoraNetCheckBean agoraNetCheckBean=new AgoraNetCheckBean();

    @Override
    public void initView() {
        animation_view = (LottieAnimationView) findViewById(R.id.animation_view);
        if_colse = (IconFont) findViewById(R.id.if_colse);
        tv_check1 = (TextView) findViewById(R.id.tv_check1);
    }

    @Override
    public void initData() {
        animation_view.setAnimation("lottio/animation-check-network.json");
        // The looping animation runs while the test is pending; onResume starts it and onPause
        // pauses it.
        animation_view.loop(true);
        initializeEngine();
        // 31 rather than 30 because the first tick fires at once with about 30999 ms left, which
        // shows 30s and matches the initial label set below.
        startCountDown(31);
        tv_check1.setText(Html.fromHtml("<font color='#4A5566' size='20'><b>网络检测中…</b></font><font size='20' color='#4A5566'>(30s)</font> "));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
       // The engine is torn down only if create succeeded; mRtcEngine stays null when create
       // threw.
       if (mRtcEngine != null) {
           mRtcEngine.stopLastmileProbeTest();
            RtcEngine.destroy();
            mRtcEngine = null;
        }
        if (handler != null) {
            handler = null;
        }
        // Cancelling keeps the countdown's onFinish from calling errorTest and opening
        // CheckNetwork2 after this page has closed.
        if (timer != null) {
            timer.cancel();
        }

    }

    @Override
    public void initEvent() {
        if_colse.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                CheckNetwork1.this.finish();
            }
        });

    }

    @Override
    public int initLayout() {
        return R.layout.layout_check_network1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        animation_view.playAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        animation_view.pauseAnimation();
    }

    private void initializeEngine() {

        try {
            // handler is a field set when the activity is constructed, so it is ready here. Any
            // exception from create or from starting the probe is caught: a toast is shown and the
            // page closes.
            mRtcEngine = RtcEngine.create(getApplicationContext(), Config.AgoraAppId, handler);
            startRTCPreTest();
        } catch (Exception e) {
            AppLog.e("RTCEngine 初始化异常！ " + Log.getStackTraceString(e));
            T.s("该功能暂不可用！");
            finish();
        }
    }

    private void startRTCPreTest() {

        // Probes both directions, each expecting 150000 bps, which is 150 kbps.
        LastmileProbeConfig config = new LastmileProbeConfig() {};
        config.probeUplink = true;
        config.probeDownlink = true;
        config.expectedUplinkBitrate =150_000;
        config.expectedDownlinkBitrate = 150_000;
        mRtcEngine.startLastmileProbeTest(config);
    }

    private IRtcEngineEventHandler handler = new IRtcEngineEventHandler() {
        @Override
        public void onLastmileQuality(int quality) {
            super.onLastmileQuality(quality);
            // Stores the summary; errorTest overwrites it with 0 if it runs later.
            summaryResult(quality);
        }

        @Override
        public void onLastmileProbeResult(LastmileProbeResult result) {
            super.onLastmileProbeResult(result);
            // state 1 carries a full report; 2 and 3 are treated as failures
            switch (result.state) {
                case 1:
                    finishTest(result);
                    break;
                case 2:
                case 3:
                    errorTest();
                    break;
            }
        }

    };

    private void summaryResult(int quality) {
        agoraNetCheckBean.setSummary(quality);
    }

    /**
     * Bandwidth is only logged, divided by 1000 (2500000 prints as 2500). The bean keeps rtt, plus
     * loss rate and jitter for each direction.
     */
    private synchronized void finishTest(IRtcEngineEventHandler. LastmileProbeResult result) {
        int delayTime = result.rtt;
        AppLog.i(" 预测试往返延时 ： delayTime =" + delayTime);
        agoraNetCheckBean.setRtt(delayTime);
        IRtcEngineEventHandler. LastmileProbeResult.LastmileProbeOneWayResult upLinkInfo = result.uplinkReport;
        int upLinkLossRate = upLinkInfo.packetLossRate;
        int upLinkJitter = upLinkInfo.jitter;
        int upLinkAvgAvailableBandwidth = upLinkInfo.availableBandwidth;
        AgoraNetCheckBean.NetUploadInfoDetails  netUploadInfoDetails=new AgoraNetCheckBean.NetUploadInfoDetails();
        netUploadInfoDetails.setPacketLossRate(upLinkLossRate);
        netUploadInfoDetails.setJitters(upLinkJitter);
        agoraNetCheckBean.setUpLoadInfos(netUploadInfoDetails);
        AppLog.i(" agoraNetCheckBean getUpLoadInfos = "+agoraNetCheckBean.getUpLoadInfos().getJitters());
        IRtcEngineEventHandler. LastmileProbeResult.LastmileProbeOneWayResult downLinkInfo = result.downlinkReport;
        int downLinkLossRate = downLinkInfo.packetLossRate;
        int downLinkJitter = downLinkInfo.jitter;
        int downLinkAvgAvailableBandwidth = downLinkInfo.availableBandwidth;
        AppLog.i("上行报告： " + "丢包率：" + upLinkLossRate + "       网络抖动 = " + upLinkJitter + "ms      可用网络带宽预计 = " + upLinkAvgAvailableBandwidth / 1000 + " kps");
        AppLog.i("下行报告： " + "丢包率：" + downLinkLossRate + "       网络抖动 = " + downLinkJitter + "ms      可用网络带宽预计 = " + downLinkAvgAvailableBandwidth / 1000 + " kps");
        AgoraNetCheckBean.NetDownloadInfoDetails   netDownloadInfoDetails=new AgoraNetCheckBean.NetDownloadInfoDetails();
        netDownloadInfoDetails.setPacketLossRate(downLinkLossRate);
        netDownloadInfoDetails.setJitters(downLinkJitter);
        agoraNetCheckBean.setDownLoadInfos(netDownloadInfoDetails);
        statrtResultActivity();
    }

    private void errorTest() {
        // A zero summary and rtt with null up and down details mark a failed or timed-out test.
        agoraNetCheckBean.setRtt(0);
        agoraNetCheckBean.setSummary(0);
        agoraNetCheckBean.setUpLoadInfos(null);
        agoraNetCheckBean.setDownLoadInfos(null);
        statrtResultActivity();
    }

    private void startCountDown(int countDownNum) {
        timer = new CountDownTimer(countDownNum * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                AppLog.i("millisUntilFinished = " + millisUntilFinished);
                // Integer division drops the fraction, so 29500 ms left shows as 29s.
                String lastTime = "<font color='#4A5566' size='20'><b>网络检测中…</b></font><font size='20' color='#4A5566'>(" + (int) (millisUntilFinished / 1000) + "s)</font> ";
                tv_check1.setText(Html.fromHtml(lastTime));

            }

            @Override
            public void onFinish() {
                errorTest();
            }
        }.start();
    }

    private void statrtResultActivity(){
        Intent  intent=new Intent(CheckNetwork1.this,CheckNetwork2.class);
        overridePendingTransition(0, 0);
        // The bean travels as an intent extra under the key agoraNetCheckBean.
        intent.putExtra("agoraNetCheckBean",agoraNetCheckBean);
        startActivity(intent);
        finish();
    }
}
