// Stand-in for Agora RTC's LastmileProbeConfig (the served SDK's native code can't load on this host).
package io.agora.rtc.internal;

public class LastmileProbeConfig {
    public boolean probeUplink;
    public boolean probeDownlink;
    public int expectedUplinkBitrate;
    public int expectedDownlinkBitrate;
}
