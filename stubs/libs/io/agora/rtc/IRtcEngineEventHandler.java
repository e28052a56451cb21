// Stand-in for Agora RTC's IRtcEngineEventHandler (the served SDK's native code can't load on this host): the engine's callbacks, empty by default.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public static class LastmileProbeResult {
        public static class LastmileProbeOneWayResult {
            public int packetLossRate;
            public int jitter;
            public int availableBandwidth;
        }

        /** 1: the probe completed; 2 and 3: it did not. */
        public int state;
        public LastmileProbeOneWayResult uplinkReport = new LastmileProbeOneWayResult();
        public LastmileProbeOneWayResult downlinkReport = new LastmileProbeOneWayResult();
        public int rtt;
    }

    /**
     * Only lastmileDelay here; Agora's RtcStats also carries duration, byte counts and CPU use.
     */
    public static class RtcStats {
        public int lastmileDelay;
    }

    /**
     * Empty here; Agora's RemoteVideoStats gives uid, size, bitrate and frame rates.
     */
    public static class RemoteVideoStats {
    }

    public void onLastmileQuality(int quality) {
    }

    public void onLastmileProbeResult(LastmileProbeResult result) {
    }

    public void onRequestToken() {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onError(int err) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }
}
