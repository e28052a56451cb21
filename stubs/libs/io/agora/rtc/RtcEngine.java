// Stand-in for Agora RTC's RtcEngine (the served SDK's native code can't load on this host): no media engine or remote service runs here, so calls change nothing and the probe reports nothing measured.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.internal.LastmileProbeConfig;
import io.agora.rtc.video.VideoCanvas;

public class RtcEngine {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler handler;
    private Runnable probe;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /** Reports, on the main thread, quality 0 (unknown) and a finished probe with no loss, jitter, delay or bandwidth measured. */
    public void startLastmileProbeTest(LastmileProbeConfig config) {
        stopLastmileProbeTest();
        probe = new Runnable() {
            @Override
            public void run() {
                handler.onLastmileQuality(0);
                IRtcEngineEventHandler.LastmileProbeResult result = new IRtcEngineEventHandler.LastmileProbeResult();
                result.state = 1;
                handler.onLastmileProbeResult(result);
            }
        };
        mainHandler.post(probe);
    }

    public void stopLastmileProbeTest() {
        if (probe != null) mainHandler.removeCallbacks(probe);
    }

    public void startEchoTest(int intervalInSeconds) {
    }

    public void stopEchoTest() {
    }

    public void setupLocalVideo(VideoCanvas local) {
    }

    public void setupRemoteVideo(VideoCanvas remote) {
    }
}
