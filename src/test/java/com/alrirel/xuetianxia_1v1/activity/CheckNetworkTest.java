/*
 * Robolectric tests drive the network check from MainActivity's 我 tab through CheckNetwork1 to
 * CheckNetwork2, and read the labels CheckNetwork2 shows. Each call to check walks that whole path
 * once. Before CheckNetwork1 is built, check hands the probe answer built by probe to
 * RtcEngine.answerNextProbe, so that order matters. The mapping test also builds CheckNetwork2
 * directly from an AgoraNetCheckBean extra, which covers every quality value without probing.
 */
package com.alrirel.xuetianxia_1v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.TestServer;
import com.alrirel.xuetianxia_1v1.bean.AgoraNetCheckBean;
import com.alrirel.xuetianxia_1v1.main.MainActivity;
import com.alrirel.xuetianxia_1v1.main.MeTab;

import io.agora.rtc.IRtcEngineEventHandler.LastmileProbeResult;
import io.agora.rtc.RtcEngine;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 我 → 网络检测 runs the RTC last-mile probe and CheckNetwork2 shows quality, RTT and loss. */
@RunWith(RobolectricTestRunner.class)
public class CheckNetworkTest {

    /**
     * Sets only the fields these tests read: state, rtt and the two packet-loss rates.
     * uplinkReport and downlinkReport are used without being created here, so the constructor has
     * to supply them.
     */
    private static LastmileProbeResult probe(int state, int rtt, int upLoss, int downLoss) {
        LastmileProbeResult result = new LastmileProbeResult();
        result.state = state;
        result.rtt = rtt;
        result.uplinkReport.packetLossRate = upLoss;
        result.downlinkReport.packetLossRate = downLoss;
        return result;
    }

    /** CheckNetwork1 as MainActivity's 我 tab starts it, run until it hands its result on; returns CheckNetwork2. */
    private static Activity check(int quality, LastmileProbeResult result) throws InterruptedException {
        TestServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the main looper one second so that delayed startup work has run before the tab
        // is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.ll_me).performClick();
        TestServer.settle();
        while (shadowOf(main).getNextStartedActivity() != null) ; // logged out, the start opened the login screen too
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // findFirst().get() throws if no MeTab fragment is attached, which fails the test at this
        // point.
        main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MeTab).findFirst().get()
                .getView().findViewById(R.id.rl_check_network).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CheckNetwork1.class.getName(), started.getComponent().getClassName());

        // Set before CheckNetwork1 is built, so the probe it starts gets this quality and this
        // result.
        RtcEngine.answerNextProbe(quality, result);
        Activity probing = Robolectric.buildActivity(CheckNetwork1.class, started).setup().get();
        // Runs the queued main-thread work, so the probe's answer has been handled before the
        // finishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(probing.isFinishing());
        Intent shown = shadowOf(probing).getNextStartedActivity();
        assertEquals(CheckNetwork2.class.getName(), shown.getComponent().getClassName());
        // The intent CheckNetwork1 started is replayed into a new CheckNetwork2, so its extras
        // drive what is shown.
        return Robolectric.buildActivity(CheckNetwork2.class, shown).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theProbesQualityDelayAndLossAreShown() throws Exception {
        // Quality 1 reads 良好. The rtt of 35 and the losses of 2 and 5 appear as given, with ms and
        // % units.
        Activity result = check(1, probe(1, 35, 2, 5));
        assertEquals("良好", text(result, R.id.tv_result));
        assertEquals("当前网络延迟：35ms", text(result, R.id.tv_rtt));
        assertEquals("上行丢包率：2%", text(result, R.id.tv_packetLossRateUp));
        assertEquals("下行丢包率：5%", text(result, R.id.tv_packetLossRateDown));
        assertTrue(result.findViewById(R.id.tv_rtt).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        result.findViewById(R.id.tv_finish).performClick();
        assertTrue(result.isFinishing());
    }

    /** The app's mapping: 1–2 良好, 3–4 一般, 5–6 很差; 0, 7, 8 and others 未知 without details; a failed probe is 未知 too. */
    @Test
    public void qualityMapsToItsLabelAndAFailedProbeToUnknown() throws Exception {
        // The index is the quality value: labels[3] is 一般, and indices 7 to 9 cover values past
        // the known range.
        String[] labels = {"未知", "良好", "良好", "一般", "一般", "很差", "很差", "未知", "未知", "未知"};
        for (int quality = 0; quality < labels.length; quality++) {
            AgoraNetCheckBean bean = new AgoraNetCheckBean();
            bean.setSummary(quality);
            // Empty upload and download details go with each summary, so only the quality changes
            // between rounds.
            bean.setUpLoadInfos(new AgoraNetCheckBean.NetUploadInfoDetails());
            bean.setDownLoadInfos(new AgoraNetCheckBean.NetDownloadInfoDetails());
            Activity result = Robolectric.buildActivity(CheckNetwork2.class,
                    new Intent().putExtra("agoraNetCheckBean", bean)).setup().get();
            assertEquals("quality " + quality, labels[quality], text(result, R.id.tv_result));
            // tv_rtt is expected to be visible exactly when the label is not 未知.
            assertEquals("quality " + quality, !"未知".equals(labels[quality]), result.findViewById(R.id.tv_rtt).isShown());
        }

        // Quality 5 alone would read 很差, but probe state 2 makes the screen show 未知, so the state
        // wins over the quality.
        Activity failed = check(5, probe(2, 0, 0, 0));
        assertEquals("未知", text(failed, R.id.tv_result));
        assertFalse(failed.findViewById(R.id.tv_rtt).isShown());
    }
}
