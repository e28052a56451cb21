// Stand-in for Agora RTC's RtcEngine (the served SDK's native code can't load on this host): no media engine or remote service runs here, so calls only keep the engine's state, a probe reports what a test gave it (else nothing measured), and the room's other side is played through remoteUserJoined / remoteUserOffline.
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
    /** The engine that is in a channel now; the other side's joins and leaves reach its handler. */
    private static RtcEngine inChannel;
    private String channelName;
    private String token;
    private boolean localAudioMuted;
    private boolean localVideoMuted;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    private static int nextProbeQuality;
    private static IRtcEngineEventHandler.LastmileProbeResult nextProbeResult;

    /** For tests: what the next probe reports, as the network measured would (the app never calls it). */
    public static void answerNextProbe(int quality, IRtcEngineEventHandler.LastmileProbeResult result) {
        nextProbeQuality = quality;
        nextProbeResult = result;
    }

    /** Reports, on the main thread, what a test gave with answerNextProbe, else quality 0 (unknown) and a finished probe with nothing measured. */
    public void startLastmileProbeTest(LastmileProbeConfig config) {
        stopLastmileProbeTest();
        final int quality = nextProbeQuality;
        IRtcEngineEventHandler.LastmileProbeResult given = nextProbeResult;
        nextProbeQuality = 0;
        nextProbeResult = null;
        final IRtcEngineEventHandler.LastmileProbeResult result = given != null ? given : new IRtcEngineEventHandler.LastmileProbeResult();
        if (given == null) result.state = 1;
        probe = new Runnable() {
            @Override
            public void run() {
                handler.onLastmileQuality(quality);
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

    public int enableVideo() {
        return 0;
    }

    /** Joins at once and reports the join to the handler on the main thread. */
    public int joinChannel(String token, final String channelName, String optionalInfo, final int optionalUid) {
        this.channelName = channelName;
        this.token = token;
        inChannel = this;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (inChannel == RtcEngine.this) handler.onJoinChannelSuccess(channelName, optionalUid, 0);
            }
        });
        return 0;
    }

    /** Releases the engine: whichever engine is still in a channel leaves it. */
    public static void destroy() {
        inChannel = null;
    }

    public int leaveChannel() {
        if (inChannel == this) inChannel = null;
        channelName = null;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    /** The channel this engine is in, or null. */
    public String getChannelName() {
        return channelName;
    }

    /** The token the engine joined its channel with. */
    public String getToken() {
        return token;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public boolean isLocalVideoMuted() {
        return localVideoMuted;
    }

    /** The room's other side joins with uid and sends video: state 2 (decoding), reason 6 (remote unmuted). */
    public static void remoteUserJoined(int uid) {
        if (inChannel != null) inChannel.handler.onRemoteVideoStateChanged(uid, 2, 6, 0);
    }

    /** The room's other side leaves: reason 0 (quit). */
    public static void remoteUserOffline(int uid) {
        if (inChannel != null) inChannel.handler.onUserOffline(uid, 0);
    }
}
