/*
 * Plays back a recorded small-class session by keeping a whiteboard replay and an Ijk media player
 * in step. initData asks the presenter for replay data. getCanReplaySuccess checks that data and
 * calls setupPlayer, which builds the media player and a PlayerSyncManager before initPlayer
 * creates the whiteboard player asynchronously. Play, pause and seek take effect only once all
 * three objects exist, and a Handler polls progress every 100 ms to move the seek bar. A
 * connectivity receiver, registered in onResume and removed in onPause, feeds onNetworkInfoChange,
 * which pauses on mobile data or loss of connection and resumes on mobile only with the user's
 * consent.
 */
package com.alrirel.xuetianxia_1v1.replay.v;

import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.SmallReplayClassRoomBean;
import com.alrirel.xuetianxia_1v1.customview.CommonDialog;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.network.NetWorkStateReceiver;
import com.alrirel.xuetianxia_1v1.network.NewWorkInterface;
import com.alrirel.xuetianxia_1v1.replay.ijk.WhiteIjkPlayer;
import com.alrirel.xuetianxia_1v1.replay.ijk.widget.media.IjkVideoView;
import com.alrirel.xuetianxia_1v1.replay.p.SmallReplayPImp;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.AppUtils;
import com.alrirel.xuetianxia_1v1.utils.CalendarUtils;
import com.alrirel.xuetianxia_1v1.utils.NetWorkUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.herewhite.sdk.Player;
import com.herewhite.sdk.PlayerEventListener;
import com.herewhite.sdk.WhiteSdk;
import com.herewhite.sdk.WhiteSdkConfiguration;
import com.herewhite.sdk.WhiteboardView;
import com.herewhite.sdk.combinePlayer.NativePlayer;
import com.herewhite.sdk.combinePlayer.PlayerSyncManager;
import com.herewhite.sdk.domain.PlayerConfiguration;
import com.herewhite.sdk.domain.PlayerPhase;
import com.herewhite.sdk.domain.PlayerState;
import com.herewhite.sdk.domain.PlayerTimeInfo;
import com.herewhite.sdk.domain.Promise;
import com.herewhite.sdk.domain.SDKError;
import com.herewhite.sdk.domain.UrlInterrupter;

import java.util.concurrent.TimeUnit;

/**
 * @description : 小班课回放界面
 */
public class SmallReplayActivity extends BaseActivity implements PlayerEventListener,NewWorkInterface,ISmallReplayView {
    /**
     * Written only by onNetworkInfoChange, first through initNetWorkType in initData. The play
     * buttons ignore taps while it is BROKEN.
     */
    private NetworkStatus currentNetType;
    private int classRoomId;
    private String section;
    private String number;
    private TextView tv_title;
    private IconFont if_back;
    private IjkVideoView ijk_video;
    private WhiteboardView whiteboardView;
    private PlayerSyncManager mPlayerSyncManager;
    /**
     * True from touch start to touch stop on the seek bar. While it is set, the polling runnable
     * neither updates the bar nor reposts itself, so polling restarts only when seek or play posts
     * it again.
     */
    protected boolean mUserIsSeeking;
    /**
     * Stays null until the createPlayer promise resolves, so every path that reads it must
     * tolerate null or run after initPlayer's callback.
     */
    protected Player mPlaybackPlayer;
    private RelativeLayout rl_control_root;
    private RelativeLayout rl_topbar;
    private RelativeLayout rl_bottombar;
    private RelativeLayout rl_middle_container;
    private RelativeLayout rl_suffing;
    private TextView tv_selset_classroom;
    private NetWorkStateReceiver netWorkStateReceiver;
    private IconFont if_player_control;
    private SeekBar seek_bar;
    private TextView tv_passed;
    private TextView tv_total;
    private IconFont if_player_tips;
    private IconFont if_suffing;
    /**
     * Always built as a WhiteIjkPlayer here, which is why the code casts it freely. onDestroy
     * releases it and nulls it, and that also makes isPlayable false afterwards.
     */
    private NativePlayer mWhiteMediaPlayer;

    private String uuid ;
    private String roomToken ;
    /**
     * Computed as end minus start from the bean. It is passed unchanged as the player duration,
     * with timestamp passed unchanged as the begin timestamp.
     */
    private Long totalTime;
    private Long timestamp ;
    private String audioPath ;
    private String appIdentifier = "YOUR_APP_IDENTIFIER";
    /**
     * 上次点击显示还是隐藏
     */
    private boolean isControllerShowing = true;
    /**
     * Reset to false on every switch to mobile data and set true only from the dialog's continue
     * callback. initPlayer auto-plays on mobile only when it is true.
     */
    private boolean mobileDataAccepted = false;

    private SmallReplayPImp smallReplayPImp;
    private Animation top_bar_in_anim;
    private Animation top_bar_out_anim;
    private Animation bottom_bar_in_anim;
    private Animation bottom_bar_out_anim;
    private Animation rotateAnimation;

    private WhiteSdk whiteSdk;
    private PlayerConfiguration playerConfiguration;

    @Override
    public int initLayout() {
        return R.layout.layout_replay;
    }


    @Override
    public void initView() {
        if_back = (IconFont) findViewById(R.id.if_back);;
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_control_root = (RelativeLayout) findViewById(R.id.rl_control_root);
        rl_topbar = (RelativeLayout) findViewById(R.id.rl_topbar);
        rl_bottombar = (RelativeLayout) findViewById(R.id.rl_bottombar);
        rl_middle_container = (RelativeLayout) findViewById(R.id.rl_middle_container);
        ijk_video = (IjkVideoView) findViewById(R.id.ijk_video);
        whiteboardView = (WhiteboardView) findViewById(R.id.whiteboardView);
        if_player_control = (IconFont) findViewById(R.id.if_player_control);
        seek_bar = (SeekBar) findViewById(R.id.seek_bar);
        tv_passed = (TextView) findViewById(R.id.tv_passed);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_selset_classroom = (TextView) findViewById(R.id.tv_selset_classroom);
        // The classroom selection entry is hidden because this screen replays one fixed classroom.
        tv_selset_classroom.setVisibility(View.GONE);
        if_player_tips = (IconFont) findViewById(R.id.if_player_tips);
        rl_suffing = (RelativeLayout) findViewById(R.id.rl_suffing);
        if_suffing = (IconFont) findViewById(R.id.if_suffing);
    }

    @Override
    public void initData() {
        // Defaults to -1 when the extra is absent, and that value is still passed to the
        // presenter.
        classRoomId = getIntent().getIntExtra("classRoomId", -1);
        number = getIntent().getStringExtra("number");
        section = getIntent().getStringExtra("section");
        tv_title.setText(number + " " +section );
        smallReplayPImp = new SmallReplayPImp(mContext,this);
        // The result comes back through getCanReplaySuccess or getCanReplayFail.
        smallReplayPImp.getCanReplayClassRoom(classRoomId);

        /* 初始化蜂窝网络相关 */
        initNetWorkType();

        // These animations must be loaded before showController runs, which happens on the first
        // tap of the middle area.
        initAnim();
    }


    @Override
    public void initEvent() {
        // Ignored until the whiteboard player exists and while the network is BROKEN. From the
        // ended phase it restores the pause icon and seeks back to the start.
        if_player_control.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(mPlaybackPlayer != null && currentNetType != NetworkStatus.BROKEN) {
                    if (mPlaybackPlayer.getPlayerPhase() == PlayerPhase.playing) {
                        pause();
                    }

                    if (mPlaybackPlayer.getPlayerPhase() == PlayerPhase.pause) {
                        play();
                    }

                    if (mPlaybackPlayer.getPlayerPhase() == PlayerPhase.ended) {
                        // 在播放结束的界面点击从头播放
                        playingUI();
                        seek(0.0f);
                    }
                }
            }
        });

        // The overlay play tip uses the same handling as the control button, so tapping either one
        // has the same effect.
        if_player_tips.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (mPlaybackPlayer != null && currentNetType != NetworkStatus.BROKEN) {
                    if (mPlaybackPlayer.getPlayerPhase() == PlayerPhase.playing) {
                        pause();
                    }
                    if (mPlaybackPlayer.getPlayerPhase() == PlayerPhase.pause) {
                        play();
                    }
                    if (mPlaybackPlayer.getPlayerPhase() == PlayerPhase.ended) {
                        // 在播放结束的界面点击从头播放
                        playingUI();
                        seek(0.0f);
                    }
                }
            }
        });

        // Flips the stored flag and applies it. Showing the bars restarts the presenter countdown,
        // and hiding them removes it.
        rl_middle_container.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                isControllerShowing =  !isControllerShowing;
                showController(isControllerShowing);
            }
        });

        if_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
    }


    private void initAnim() {
        top_bar_in_anim = AnimationUtils.loadAnimation(this, R.anim.replay_topbar_in);
        top_bar_out_anim = AnimationUtils.loadAnimation(this, R.anim.replay_topbar_out);
        bottom_bar_in_anim = AnimationUtils.loadAnimation(this, R.anim.replay_bottombar_in);
        bottom_bar_out_anim = AnimationUtils.loadAnimation(this, R.anim.replay_bottombar_out);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
    }


    /**
     * Visibility is set before each animation starts, so the out animation plays on bars already
     * marked GONE. Both bars always move together.
     */
    private void showController(boolean isControllerShowing) {
        if(isControllerShowing) {
            //显示出来
            rl_topbar.setVisibility(View.VISIBLE);
            rl_bottombar.setVisibility(View.VISIBLE);
            rl_topbar.startAnimation(top_bar_in_anim);
            rl_bottombar.startAnimation(bottom_bar_in_anim);
            smallReplayPImp.startCountDown();

        }else{
            //隐藏掉
            rl_topbar .setVisibility(View.GONE);
            rl_bottombar.setVisibility(View.GONE);
            rl_topbar.startAnimation(top_bar_out_anim);
            rl_bottombar.startAnimation(bottom_bar_out_anim);
            smallReplayPImp.removeCountDown();
        }
    }



    @Override
    public void hideController() {
        // Does nothing when the bars are already hidden, so repeated calls do not replay the out
        // animation or touch the countdown.
        if(isControllerShowing) {
            isControllerShowing = false;
            showController(isControllerShowing);
        }
    }


    /** 可以回看教室信息获取成功 */
    @Override
    public void getCanReplaySuccess(SmallReplayClassRoomBean smallReplayClassRoomBean) {
        AppLog.i("小班课可回看=" + smallReplayClassRoomBean);
        uuid = smallReplayClassRoomBean.getUuid();
        roomToken = smallReplayClassRoomBean.getRoom_token();
        timestamp = smallReplayClassRoomBean.getStart_time();
        // For example, a start of 1000 and an end of 61000 give a totalTime of 60000.
        totalTime = smallReplayClassRoomBean.getEnd_time() - smallReplayClassRoomBean.getStart_time();
        audioPath = AppUtils.videoUrlHeader(mContext, smallReplayClassRoomBean.getFile_list());

        // Any missing or zero field stops setup with a toast. The players are then never created,
        // so isPlayable stays false and every control does nothing.
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(roomToken) || timestamp == 0 || totalTime == 0 || TextUtils.isEmpty(audioPath)) {
            T.s("获取小班课回放数据失败");
        } else {
            // WebView remote debugging is turned on only when the app is built debuggable.
            if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            setupPlayer();
        }
    }



    /** 可以回看教室信息获取失败 */
    @Override
    public void getCanReplayFail(String info) {
        T.s(info);
    }


    protected void setupPlayer() {
        // A failure here is only logged, and the whiteboard player is then not created.
        try {
            // The media player wraps the IjkVideoView and loads the path that AppUtils builds from
            // the bean's file list.
            mWhiteMediaPlayer = new WhiteIjkPlayer(ijk_video);
            ((WhiteIjkPlayer) mWhiteMediaPlayer).setVideoPath(audioPath);
            // The buffering callbacks show and hide the spinner overlay. Those helpers post to the
            // UI thread, so the callbacks can arrive on any thread.
            mPlayerSyncManager = new PlayerSyncManager(mWhiteMediaPlayer, new PlayerSyncManager.Callbacks() {
                @Override
                public void startBuffering() {
                    showSuffing();
                }

                @Override
                public void endBuffering() {
                    hideSuffing();
                }
            });
            AppLog.i("create success");
        } catch (Throwable e) {
            AppLog.e("create fail");
            return;
        }
        // Reached only if the media player and sync manager were built. initPlayer needs
        // mPlayerSyncManager inside its promise callback.
        initPlayer(uuid, roomToken);
    }

    protected void initPlayer(final String uuid, final String roomToken) {
        AppLog.i("uuid="+uuid+"-roomToken="+roomToken);

        // The interrupter returns every URL unchanged.
        whiteSdk = new WhiteSdk(whiteboardView, this, new WhiteSdkConfiguration(appIdentifier, true), new UrlInterrupter() {

            @Override
            public String urlInterrupter(String sourceUrl) {
                return sourceUrl;
            }
        });
        // Duration and begin timestamp come from the values computed in getCanReplaySuccess.
        playerConfiguration = new PlayerConfiguration(uuid, roomToken);
        playerConfiguration.setDuration(totalTime);
        playerConfiguration.setBeginTimestamp(timestamp);
        // In the callback, order matters. The seek bar listener and the total label need
        // mPlaybackPlayer first. The sync manager receives the whiteboard player before the media
        // player receives the manager. Then playback is moved to zero, the button is enabled,
        // auto-play runs unless on mobile without consent, and the countdown and polling begin.
        whiteSdk.createPlayer(playerConfiguration, this, new Promise<Player>() {

            @Override
            public void then(Player wPlayer) {
                mPlaybackPlayer = wPlayer;
                setupSeekBar();
                setTime();
                mPlayerSyncManager.setWhitePlayer(mPlaybackPlayer);

                if (mWhiteMediaPlayer != null) {
                    ((WhiteIjkPlayer) mWhiteMediaPlayer).setPlayerSyncManager(mPlayerSyncManager);
                }
                //自定义seekTo零点
                mPlaybackPlayer.seekToScheduleTime(0L);

                if_player_control.setEnabled(true);

                if (currentNetType != NetworkStatus.MOBILE || mobileDataAccepted) {
                    play();
                }
                smallReplayPImp.startCountDown();
                // Polling starts even when auto-play was skipped, and it keeps reposting until the
                // phase is ended or the user is seeking.
                mSeekBarUpdateHandler.postDelayed(mUpdateSeekBar, 100);

            }

            @Override
            public void catchEx(SDKError t) {
                // On failure the error is only logged. mPlaybackPlayer stays null, so the controls
                // stay inert.
                AppLog.i("create player error, " + t.getJsStack());
            }
        });
    }


    protected void play() {
        // Does nothing until the sync manager, whiteboard player and media player all exist.
        if (isPlayable()) {
            mPlayerSyncManager.play();
            // The runnable is removed before it is posted again, so only one polling chain runs at
            // a time.
            mSeekBarUpdateHandler.removeCallbacks(mUpdateSeekBar);
            mSeekBarUpdateHandler.postDelayed(mUpdateSeekBar, 100);
            playingUI();
        }
    }

    protected void setupSeekBar() {
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the last user-driven progress. onStopTrackingTouch divides it by 100, so it is
            // treated as a percent.
            int userSelectedPosition = 0;

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mUserIsSeeking = true;
                // Dragging from the ended state restores the pause icon before the new position is
                // chosen.
                if (mPlaybackPlayer.getPlayerPhase() == PlayerPhase.ended) {
                    playingUI();
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    userSelectedPosition = progress;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mUserIsSeeking = false;
                // For example, progress 25 becomes 0.25 and seeks to a quarter of the duration.
                seek(userSelectedPosition / 100f);
            }
        });
    }


    private void playingUI() {
        if_player_control.setText(mContext.getResources().getString(R.string.if_pause));
        hidePlayTips();
    }

    protected void pause() {
        if (isPlayable()) {
            // Removing the runnable freezes the seek bar at the paused position.
            mPlayerSyncManager.pause();
            mSeekBarUpdateHandler.removeCallbacks(mUpdateSeekBar);
            pausingUI();
        }
    }

    private boolean isPlayable() {
        return mPlayerSyncManager != null && mPlaybackPlayer != null && mWhiteMediaPlayer != null;
    }


    private void pausingUI() {
        if_player_control.setText(mContext.getResources().getString(R.string.if_right_arrow2));
        showPlayTips();
    }

    /**
     * Despite the parameter name, the unit is taken from timeUnit. The float overload always
     * passes MILLISECONDS.
     */
    protected void seek(Long timeMilliseconds, TimeUnit timeUnit) {
        if (isPlayable()) {
            ((WhiteIjkPlayer) mWhiteMediaPlayer).seek(timeMilliseconds, timeUnit);
            mSeekBarUpdateHandler.removeCallbacks(mUpdateSeekBar);
            mSeekBarUpdateHandler.postDelayed(mUpdateSeekBar, 100);
        }
    }

    /**
     * percentage is a fraction from 0 to 1. For example, 0.5 with a duration of 600000 seeks to
     * 300000 milliseconds.
     */
    protected void seek(float percentage) {
        if (isPlayable()) {
            seek((long) (percentage * mPlaybackPlayer.getPlayerTimeInfo().getTimeDuration()), TimeUnit.MILLISECONDS);
            // Reads progress right after the seek so the bar jumps at once instead of waiting for
            // the next poll.
            seek_bar.setProgress((int) playerProgress());
        }
    }


    /**
     * Created during construction on the activity's thread, so the runnable runs there too.
     */
    protected Handler mSeekBarUpdateHandler = new Handler();

    /**
     * Repeats every 100 ms. When the phase is ended it switches to the paused look and stops
     * reposting.
     */
    protected Runnable mUpdateSeekBar = new Runnable() {
        @Override
        public void run() {
            if (!mUserIsSeeking) {
                float currentProgress = playerProgress();
                seek_bar.setProgress((int) currentProgress);

                if (mPlaybackPlayer.getPlayerPhase() == PlayerPhase.ended) {
                    pausingUI();
                } else {
                    mSeekBarUpdateHandler.postDelayed(this, 100);
                }
            }
        }
    };

    /**
     * Besides returning a percent, it also updates the elapsed-time label. For example, a schedule
     * time of 30000 out of 120000 gives 25.0. Before the first frame it returns 0 and shows zero.
     */
    float playerProgress() {
        if (mPlaybackPlayer != null && mPlaybackPlayer.getPlayerPhase() != PlayerPhase.waitingFirstFrame) {
            PlayerTimeInfo playerTimeInfo = mPlaybackPlayer.getPlayerTimeInfo();
            tv_passed.setText(CalendarUtils.mill2HMS(playerTimeInfo.getScheduleTime()));
            return ((float) (playerTimeInfo.getScheduleTime()) / (float) (playerTimeInfo.getTimeDuration()) * 100);
        } else {
            tv_passed.setText(CalendarUtils.mill2HMS(0L));
            return 0;
        }
    }






    /**
     * Stops the sync manager, releases the media player and removes polling, so no queued poll
     * runs against released players.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (mPlayerSyncManager != null) {
            mPlayerSyncManager.pause();
        }
        if (mWhiteMediaPlayer != null) {
            ((WhiteIjkPlayer) mWhiteMediaPlayer).release();
            mWhiteMediaPlayer = null;
        }
        mSeekBarUpdateHandler.removeCallbacks(mUpdateSeekBar);
    }

    /**
     * The total label uses the whiteboard player's reported duration, not totalTime.
     */
    private void setTime() {
        long mTimeDuration = mPlaybackPlayer.getPlayerTimeInfo().getTimeDuration();
        tv_total.setText(CalendarUtils.mill2HMS(mTimeDuration));
    }


    /**
     * Posted to the UI thread because it is also reached through playingUI from other callers.
     */
    private void hidePlayTips() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if_player_tips.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Hides the play tip, makes the overlay visible, and either starts the rotation or restarts
     * the animation already attached.
     */
    private void showSuffing() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if_player_tips.setVisibility(View.GONE);
                if (rl_suffing.getVisibility() == View.GONE) {
                    rl_suffing.setVisibility(View.VISIBLE);
                }
                if (if_suffing.getAnimation() == null) {
                    if_suffing.startAnimation(rotateAnimation);
                } else {
                    if_suffing.getAnimation().startNow();
                }
            }
        });
    }

    /**
     * After buffering ends, a paused player gets its play tip back so the user can resume.
     */
    private void hideSuffing() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (if_suffing.getAnimation() != null) {
                    if_suffing.getAnimation().cancel();
                    if_suffing.clearAnimation();
                }
                rl_suffing.setVisibility(View.GONE);
                // 设置完毕，判断是否暂停，暂停状态显示播放图标
                if (mPlaybackPlayer.getPlayerPhase() == PlayerPhase.pause) {
                    showPlayTips();
                }
            }
        });
    }


    /**
     * Clears the spinner first so the play tip and the buffering overlay never show together.
     */
    private void showPlayTips() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (if_suffing.getAnimation() != null) {
                    if_suffing.getAnimation().cancel();
                    if_suffing.clearAnimation();
                }
                rl_suffing.setVisibility(View.GONE);
                if (if_player_tips.getVisibility() == View.GONE) {
                    if_player_tips.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Forwards whiteboard phase changes to the sync manager so the media player follows them.
     */
    @Override
    public void onPhaseChanged(PlayerPhase phase) {
        mPlayerSyncManager.updateWhitePlayerPhase(phase);
    }

    @Override
    public void onLoadFirstFrame() {
        AppLog.i("onLoadFirstFrame: "   );
    }

    /**
     * The remaining listener callbacks do nothing. Progress is read by the polling runnable
     * instead of onScheduleTimeChanged.
     */
    @Override
    public void onSliceChanged(String slice) {

    }

    @Override
    public void onPlayerStateChanged(PlayerState modifyState) {

    }

    @Override
    public void onStoppedWithError(SDKError error) {
        AppLog.i("onStoppedWithError: " + error.getJsStack());
    }

    @Override
    public void onCatchErrorWhenAppendFrame(SDKError error) {

    }

    @Override
    public void onCatchErrorWhenRender(SDKError error) {

    }

    @Override
    public void onScheduleTimeChanged(long time) {

    }


    @Override
    public void onNetworkInfoChange(boolean isWifiConnect, boolean isMobileConnect) {
        AppLog.i("网络状态发生改变===========isWifiConnect = " + isWifiConnect + " isMobileConnect = " + isMobileConnect);
        // WiFi wins when both flags are true. Returning to WiFi only hides any dialog and does not
        // call play.
        if(isWifiConnect){
            currentNetType = NetworkStatus.WIFI;
            hideCommonDialog();
        }else if(isMobileConnect){
            currentNetType = NetworkStatus.MOBILE;
            // Consent is cleared on every switch to mobile data, so the user is asked again each
            // time.
            mobileDataAccepted = false;

            pause();
            // Any open dialog is hidden before the new one is shown, so dialogs never stack.
            hideCommonDialog();
            // OnPositiveClick closes the activity. OnNegitiveClick records consent and resumes
            // playback.
            showCommonDialog(this,false,"当前非Wifi环境","正在使用非Wifi环境，继续播放\n将流量消耗","停止播放","继续观看", new CommonDialog.CommonDialogInterface(){

                @Override
                public void OnPositiveClick() {
                    hideCommonDialog();
                    finish();
                }


                @Override
                public void OnNegitiveClick() {
                    hideCommonDialog();
                    mobileDataAccepted = true;
                    play();
                }
            });

        }else{
            // The connection is gone: playback pauses and a dialog with one acknowledge action
            // appears. Nothing resumes automatically when the network comes back.
            currentNetType = NetworkStatus.BROKEN;

            hideCommonDialog();
            pause();
            showCommonDialog(this,false,"网络错误","好像断网了，请检查网络连接！","","知道了", new CommonDialog.CommonDialogInterface(){

                @Override
                public void OnNegitiveClick() {
                    hideCommonDialog();
                }

                @Override
                public void OnPositiveClick() {

                }


            });

        }



    }




    /**
     * Registered on every resume and paired with the unregister in onPause, so only one
     * registration is active at a time.
     */
    @Override
    protected void onResume() {
        /* 初始化蜂窝网络相关 */
        registerBroadcastReceiver();
        super.onResume();
    }

    @Override
    protected void onPause() {
        /* 关闭网络状态监听 */
        unregisterReceiver(netWorkStateReceiver);
        super.onPause();

        // Leaving the screen pauses playback, but only when it is currently playing.
        if (mPlaybackPlayer != null && mPlaybackPlayer.getPlayerPhase() == PlayerPhase.playing) {
            pause();
        }
    }

    /**
     * The network state that decides whether playback may run and whether the mobile-data dialog
     * appears.
     */
    enum NetworkStatus {
        WIFI,
        MOBILE,
        BROKEN
    }


    /**
     * 初始化WIFI或者移动网络
     */
    private void initNetWorkType() {

        // Runs the same handler as the receiver with the current state. At startup the players do
        // not exist yet, so its pause call does nothing, but the mobile or offline dialog still
        // appears.
        boolean isWifiConnected = NetWorkUtils.isWifiConnected(this);
        boolean isMobileConnected = NetWorkUtils.isMobileConnected(this);
        AppLog.i( " 启动时网络状态 isWifiConnected = " + isWifiConnected + " isMobileConnected = " + isMobileConnected);
        onNetworkInfoChange(isWifiConnected,isMobileConnected);
    }

    /**
     * 注册网络监听
     */
    private void registerBroadcastReceiver() {
        // The receiver is created once and reused across resumes.
        if(netWorkStateReceiver == null){
            netWorkStateReceiver = new NetWorkStateReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkStateReceiver, filter);
    }


}
