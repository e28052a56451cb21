/*
 * Receives Agora RTC engine events for a classroom session, keeps a list of uids seen in the call
 * and forwards the events to an AgoraInterface listener. Constructing it starts the token request
 * at once, and that result goes straight to the same listener. Most handlers post their work to
 * the activity's UI thread, so the member list is only changed there; onNetworkQuality and
 * onRtcStats call the listener on whatever thread delivers them. The teacher's uid decides which
 * remote video changes hide the video or are reported as errors.
 */
package com.alrirel.xuetianxia_1v1.agorachat.p;

import android.app.Activity;

import com.alrirel.xuetianxia_1v1.agorachat.m.AgoraChatMImp;
import com.alrirel.xuetianxia_1v1.agorachat.m.IAgoraChatM;
import com.alrirel.xuetianxia_1v1.agorachat.videointerface.AgoraInterface;
import com.alrirel.xuetianxia_1v1.http.exception.RxException;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.T;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;

public class AgoraChatImp extends IRtcEngineEventHandler {

    private AgoraInterface agoraInterface;
    /**
     * Holds the local uid after joining and the uids of remote users whose video starts playing,
     * each once, and drops a uid when that user goes offline. It is public and is also returned by
     * the getter, so outside code works on this same list.
     */
    public ArrayList<Integer> memberLiat = new ArrayList<>();
    private IAgoraChatM iAgoraChatM;
    private Activity activity;

    /**
     * Compared with remote uids to decide which video stops and playback failures matter.
     */
    private int teacherID;
    /**
     * 是否是家长
     */
    private boolean isParent;

    public ArrayList<Integer> getMemberLiat() {
        return memberLiat;
    }

    public AgoraChatImp(Activity activity, int classroom_id,
                        String type,
                        int teacherID, boolean isParent, AgoraInterface agoraInterface) {
        this.activity = activity;
        this.teacherID = teacherID;
        this.isParent = isParent;
        this.agoraInterface = agoraInterface;
        iAgoraChatM = new AgoraChatMImp();
        // The request starts here, so the listener must be ready for GetAgorTokenSuccess or
        // GetAgorTokenFailed as soon as this object exists; the reply arrives on the main thread.
        iAgoraChatM.getAgoraToken(classroom_id, type, agoraInterface);
    }

    @Override
    public void onRequestToken() {
        super.onRequestToken();
        // Only shows a toast and writes a log; no new token is requested here.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                T.s("声网Token过期，请联系客服！ ");
                AppLog.i(" 声网Token过期，请联系客服！ ");
            }
        });
    }

    @Override
    public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AppLog.i("当前用户加入音视频成功 channel = " + channel + " uid, = " + uid);
                // The contains check keeps the list free of duplicates if a join is reported again
                // for the same uid.
                if (!memberLiat.contains(uid)) {
                    memberLiat.add(uid);
                    AppLog.i("添加用户到名单  名单长度 ：  = " + memberLiat.size());
                } else {
                    AppLog.i(" 当前用户已经在名单里了 uid = " + uid);
                }
                agoraInterface.onCurrentJoinVidoChannelSuccess(channel, uid, elapsed);

            }
        });
    }

    /**
     * 设置显示远端视频
     *
     * @param uid
     * @param state
     * @param reason  远端视频流状态之所以发生改变的具体原因。
     * @param elapsed
     */
    @Override
    public void onRemoteVideoStateChanged(final int uid, final int state, final int reason, int elapsed) {
        super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLog.i("uid远端 = " + uid + " state = " + state + " reason = " + reason);
                // Reason and state are handled in two separate switches, so one event can set up
                // the video through reason 6 and again through state 2.
                switch (reason) {
                    case 6:
                        AppLog.i(" 远端用户【恢复】发送视频流或远端用户禁用视频模块 ");
                        agoraInterface.setupRemoteVideo(uid);
                        break;
                    case 5:
                        AppLog.i(" 远端用户【停止】发送视频流或远端用户禁用视频模块 ");
                        // A stop from any user other than the teacher is only logged.
                        if (uid == teacherID) {
                            agoraInterface.remoteDisableVideo();
                        }
                        break;
                    // The fallback is reported through RxException with upload turned on; nothing
                    // changes in the view.
                    case 8:
                        //远端视频流回退为音频流
                        RxException.builder().setExtraInfo("远端视频流回退为音频流 教师uid = " + uid)
                                .isUpload(true)
                                .handleFinish();
                        break;

                }

                switch (state) {
                    // Playing video also adds the remote uid to the list, so a user can enter it
                    // either by joining or by video starting; setupRemoteVideo runs on every such
                    // event, even when the uid is already listed.
                    case 2:
                        //正在解码，播放中
                        if (!memberLiat.contains(uid)) {
                            memberLiat.add(uid);
                            AppLog.i("添加用户到名单  名单长度 ：  = " + memberLiat.size());
                        }
                            agoraInterface.setupRemoteVideo(uid);
                        break;
                    case 3:
                        //视频卡顿
                        if (uid == teacherID) {
                            AppLog.i("【视频卡顿】教师端视频流卡顿 " + " 发生视频状态改变的远端用户 uid  = " + uid + " 远端视频流状态 state = " + state + " 远端视频流状态改变的具体原因 = " + reason);
                        }
                        break;
                    case 4:
                        // Playback failure is reported only for the teacher; the same failure from
                        // other users is ignored.
                        if (uid == teacherID) {
                            //播放失败
                            RxException.builder().setExtraInfo("【视频卡顿】远端视频流播放失败 " + " 发生视频状态改变的远端用户 uid  = " + uid + " 远端视频流状态 state = " + state + " 远端视频流状态改变的具体原因 = " + reason)
                                    .isUpload(true)
                                    .handleFinish();
                        }
                        break;
                }


            }
        });

    }

    @Override
    public void onError(final int err) {
        super.onError(err);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLog.i("  声网错误 = " + err);
            }
        });
    }

    @Override
    public void onUserOffline(final int uid, int reason) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Masking with 0xFFFFFFFFL logs the uid as an unsigned 32-bit value, so an int of
                // -1 prints as 4294967295.
                String s = "【用户离线】User offline, uid: " + (uid & 0xFFFFFFFFL);
                AppLog.i(s);
                if (memberLiat.contains(uid)) {
                    // Boxing makes this call ArrayList.remove(Object); remove(int) would treat the
                    // uid as an index and remove the wrong entry or throw.
                    memberLiat.remove(new Integer(uid));
                    AppLog.i("从当前名单移除用户  名单长度 ：  = " + memberLiat.size());
                } else {
                    AppLog.i("掉线的用户不再名单内 uid = " + uid);
                }

                // The listener is told even when the uid was never in the list.
                agoraInterface.onRemoteUserOffline(uid);

            }
        });
    }

    /**
     * 声网最后一毫秒的网路测：测速结果
     *
     * @param result
     */
    @Override
    public void onLastmileProbeResult(final IRtcEngineEventHandler.LastmileProbeResult result) {
        super.onLastmileProbeResult(result);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                agoraInterface.prelivingSummaryNetQuality(result);
            }
        });
    }

    /**
     * 网络质量
     *
     * @param uid
     * @param txQuality
     * @param rxQuality
     */
    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        super.onNetworkQuality(uid, txQuality, rxQuality);
        AppLog.i(" uid = " + uid + "     txQuality = " + txQuality + "    rxQuality=" + rxQuality);

        // Only reports for uid 0 update the icon, and they use the receive quality; unlike most
        // handlers, this call is not posted to the UI thread.
        if (uid == 0) {
            agoraInterface.updateNetIcon(rxQuality);
        }

    }

    @Override
    public void onRtcStats(final RtcStats stats) {
        super.onRtcStats(stats);

        // Passes the last-mile delay from each stats report straight to the listener, on the
        // thread that delivered the callback.
        agoraInterface.mileDelay(stats.lastmileDelay);

    }

    @Override
    public void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover) {
        super.onLocalPublishFallbackToAudioOnly(isFallbackOrRecover);
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        super.onRemoteVideoStats(stats);

    }

    /**
     * 打印网络质量
     *
     * @param uid
     * @param testType
     * @param netType
     * @param quality
     */
    private void prinitNetworkQuality(String uid, String testType, String netType, int quality) {
        AppLog.i(" 网络质量 uid = " + uid + " testType  = " + testType + " quality = " + quality);
        // Builds one report line from the labels plus a text for the quality value, where any
        // value outside 0 to 6 falls to the default text.
        StringBuilder builder = new StringBuilder();
        String s1 = "用户 ：" + uid;
        builder.append(s1);
        String s2 = "测试类型 ：" + testType;
        builder.append(s2);
        String s3 = " 网络类型 ： 【" + netType + "】";
        builder.append(s3);
        builder.append(" 网络质量 ：");

        switch (quality) {
            case 0:
                /**还没测试的*/
                builder.append("w");
                break;
            case 1:
                /**好极了。*/
                builder.append("质量极好");
                break;
            case 2:
                /**用户主观感觉和极好差不多，但码率可能略低于极好*/
                builder.append("用户主观感觉和极好差不多，但码率可能略低于极好");
                break;
            case 3:
                /**用户主观感受有瑕疵但不影响沟通*/
                builder.append("用户主观感受有瑕疵但不影响沟通");
                break;
            case 4:
                /**勉强能沟通但不顺畅*/
                builder.append("勉强能沟通但不顺畅");
                break;
            case 5:
                /**网络质量非常差，基本不能沟通*/
                builder.append("网络质量非常差，基本不能沟通");
                break;
            case 6:
                /** 完全无法沟通*/
                builder.append("完全无法沟通");
                break;
            default:
                builder.append("网络返回丢失----XXX");
                break;
        }

        AppLog.i("【网络报告】" + builder.toString());
    }


}
