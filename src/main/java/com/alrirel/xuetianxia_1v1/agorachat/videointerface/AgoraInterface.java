package com.alrirel.xuetianxia_1v1.agorachat.videointerface;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Callbacks a video screen implements for Agora RTC events and for the result of requesting an
 * Agora token.
 */
public interface AgoraInterface {
    //声网的回调set Remotevideo
    public void setupRemoteVideo(int uid);

    //声网回调 当前加入video 频道实现
    public void onCurrentJoinVidoChannelSuccess(String channel, final int uid, int elapsed);

    //声网回调 主播退出频道
    public void onRemoteUserOffline(int uid);

    //用于声网回调是在线课堂  显示网络质量小图标
    public void updateNetIcon(int quality);

    //声网回调 是在线课堂的summar 网络质量
    public void prelivingSummaryNetQuality(int quality);

    /**
     * Overload that takes the whole last-mile probe result instead of a single quality value.
     */
    public void prelivingSummaryNetQuality(IRtcEngineEventHandler.LastmileProbeResult result);

    //声网回调 对方关闭视频
    public void remoteDisableVideo();

    //声网获取Token 成功
    public void GetAgorTokenSuccess(String agorToken, String roomNumber);

    public void mileDelay(int delay);

    //声网获取Token失败
    public void GetAgorTokenFailed(String msg);
}
