/*
 * Plays back a recorded class, with a native video player (ExoPlayer or ijk) running the recording
 * and a whiteboard replay player kept in step with it by a PlayerSyncManager. initData reads the
 * intent extras and asks the presenter for the classrooms that can be replayed.
 * getCanReplayListSuccess copies the matching entry into uuid, roomToken, timestamp, totalTime and
 * audioPath, and setupPlayer then builds the native player and sync manager. After that,
 * initPlayer creates the whiteboard player asynchronously, and its callback starts playback and a
 * 100 ms loop that drives the seek bar. play, pause and seek act only once mPlaybackPlayer,
 * mPlayerSyncManager and mWhiteMediaPlayer are all set, and network changes pause playback or gate
 * it behind a mobile-data prompt.
 */
package com.alrirel.xuetianxia_1v1.replay.v;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.ReplayClasroomBean;
import com.alrirel.xuetianxia_1v1.customview.CommonDialog;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.network.NetWorkStateReceiver;
import com.alrirel.xuetianxia_1v1.network.NewWorkInterface;
import com.alrirel.xuetianxia_1v1.replay.exo.WhiteExoPlayer;
import com.alrirel.xuetianxia_1v1.replay.ijk.WhiteIjkPlayer;
import com.alrirel.xuetianxia_1v1.replay.ijk.widget.media.IjkVideoView;
import com.alrirel.xuetianxia_1v1.replay.m.SelectClassroomInterface;
import com.alrirel.xuetianxia_1v1.replay.p.ReplayPImp;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.AppUtils;
import com.alrirel.xuetianxia_1v1.utils.CalendarUtils;
import com.alrirel.xuetianxia_1v1.utils.NetWorkUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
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

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Receives whiteboard player events, network changes from NetWorkStateReceiver, the presenter's
 * view callbacks and the classroom choice made in SelectClassroomPopWindow.
 */
public class ReplayActivity extends BaseActivity implements PlayerEventListener, NewWorkInterface, IReplayView, SelectClassroomInterface {

    private WhiteSdk whiteSdk;
    private String appIdentifier = "YOUR_APP_IDENTIFIER";
    private PlayerConfiguration playerConfiguration;
    /**
     * Holds -1 when the intent has no classroomId extra, which matches no list entry, so no player
     * is built.
     */
    private int classroomId;
    private String uuid;
    private String roomToken;
    private Long timestamp;
    /**
     * Equals end_time minus start_time of the chosen entry. For example, 1000 and 61000 give
     * 60000, which is passed to PlayerConfiguration.setDuration.
     */
    private Long totalTime;
    private int courseId;
    private IconFont if_back;
    private TextView tv_title;
    private RelativeLayout rl_control_root;
    private RelativeLayout rl_topbar;
    private RelativeLayout rl_bottombar;
    private RelativeLayout rl_middle_container;
    private IjkVideoView ijk_video;
    private PlayerView exo_video;
    private WhiteboardView whiteboardView;
    private IconFont if_player_control;
    private SeekBar seek_bar;
    private TextView tv_passed;
    private TextView tv_total;
    private TextView tv_selset_classroom;
    private IconFont if_player_tips;
    /**
     * Starts true, and is flipped by taps on the middle area or cleared by hideController;
     * showController reads it to animate the bars in or out.
     */
    private boolean isControllerShowing = true;
    /**
     * Reset to false each time a mobile connection is reported and set true only by the mobile
     * dialog's continue handler; initPlayer's success callback checks it before auto-playing on
     * mobile data.
     */
    private boolean mobileDataAccepted = false;
    private Animation top_bar_in_anim;
    private Animation top_bar_out_anim;
    private Animation bottom_bar_in_anim;
    private Animation bottom_bar_out_anim;
    private String audioPath;
    protected Player mPlaybackPlayer;
    private PlayerSyncManager mPlayerSyncManager;
    private NativePlayer mWhiteMediaPlayer;
    /**
     * Chooses the native engine, and every cast to WhiteExoPlayer or WhiteIjkPlayer in this class
     * follows this flag, so it must not change after setupPlayer has built mWhiteMediaPlayer.
     */
    private boolean mIsUsedExoPlayer = true;
    /**
     * Copied from the matching list entry; the value 4 shows iv_expire in place of building or
     * switching a player.
     */
    private int status;
    private ImageView iv_expire;
    /**
     * Needs no handling here; it exists to satisfy PlayerEventListener.
     */
    @Override
    public void onSliceChanged(String slice) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public int initLayout() {
        return R.layout.layout_replay;
    }

    @Override
    public void initView() {
        if_back = (IconFont) findViewById(R.id.if_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_control_root = (RelativeLayout) findViewById(R.id.rl_control_root);
        rl_topbar = (RelativeLayout) findViewById(R.id.rl_topbar);
        rl_bottombar = (RelativeLayout) findViewById(R.id.rl_bottombar);
        rl_middle_container = (RelativeLayout) findViewById(R.id.rl_middle_container);
        ijk_video = (IjkVideoView) findViewById(R.id.ijk_video);  //ijk
        exo_video = (PlayerView) findViewById(R.id.exo_video);  //exo
        whiteboardView = (WhiteboardView) findViewById(R.id.whiteboardView);
        if_player_control = (IconFont) findViewById(R.id.if_player_control);
        seek_bar = (SeekBar) findViewById(R.id.seek_bar);
        tv_passed = (TextView) findViewById(R.id.tv_passed);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_selset_classroom = (TextView) findViewById(R.id.tv_selset_classroom);
        if_player_tips = (IconFont) findViewById(R.id.if_player_tips);
        rl_suffing=(RelativeLayout)findViewById(R.id.rl_suffing);
        if_suffing=(IconFont)findViewById(R.id.if_suffing);
        iv_expire = (ImageView)findViewById(R.id.iv_expire);
    }

    private ReplayPImp replayPImp;
    private SelectClassroomPopWindow selectClassroomPopWindow;
    private Animation rotateAnimation;
    private IconFont if_suffing;
    private RelativeLayout rl_suffing;

    /**
     * getExtraInfo must come before the list request, which needs courseId, and the pop-up
     * listener must be set before any classroom is picked. initNetWorkType fills currentNetType;
     * until then it is null, which differs from every NetworkStatus constant.
     */
    @Override
    public void initData() {
        replayPImp = new ReplayPImp(mContext, this);
        selectClassroomPopWindow = new SelectClassroomPopWindow(this);
        selectClassroomPopWindow.setClassroomSelectListener(this);
        getExtraInfo();
        replayPImp.getCanReplayClassRommList(courseId);
        initNetWorkType();
        initAnim();
    }

    @Override
    public void initEvent() {
        // The three phase checks are separate ifs, each reading the phase again after the previous
        // call. An ended replay shows the playing icon and seeks to 0, which also restarts the
        // update loop that stopped at the end.
        if_player_control.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Clicks do nothing before the whiteboard player exists or while the network is
                // reported as broken.
                if (mPlaybackPlayer != null&&currentNetType!=NetworkStatus.BROKEN) {
                    if (mPlaybackPlayer.getPlayerPhase() == PlayerPhase.playing) {
                        pause();
                    }
                    if (mPlaybackPlayer.getPlayerPhase() == PlayerPhase.pause) {
                        play();
                    }
                    if (mPlaybackPlayer.getPlayerPhase() == PlayerPhase.ended) {
                        /** if player finished, replay and change seekbar position */
                        playingUI();
                        seek(0.0F);
                    }
                }
            }
        });
        // Same handling as the control button, for the centre icon that showPlayTips shows while
        // paused.
        if_player_tips.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (mPlaybackPlayer != null&&currentNetType!=NetworkStatus.BROKEN) {
                    if (mPlaybackPlayer.getPlayerPhase() == PlayerPhase.playing) {
                        pause();
                    }
                    if (mPlaybackPlayer.getPlayerPhase() == PlayerPhase.pause) {
                        play();
                    }
                    if (mPlaybackPlayer.getPlayerPhase() == PlayerPhase.ended) {
                        /** if player finished, replay and change seekbar position */
                        playingUI();
                        seek(0.0F);
                    }
                }
            }
        });

        // Showing the bars restarts the presenter's countdown and hiding them removes it, through
        // showController.
        rl_middle_container.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                isControllerShowing = !isControllerShowing;
                showController(isControllerShowing);
            }
        });

        if_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
        // Bars are hidden before the pop-up opens; the current classroomId is passed to the
        // dialog.
        tv_selset_classroom.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                hideController();
                selectClassroomPopWindow.showSelectCourseDialog(classroomId);
            }
        });
    }

    private void showSelectClassroomDialog() {
    }

    /**
     * Missing int extras default to -1, and only is_experience == 1 adds the trial label. Missing
     * strings concatenate as "null", so a grade of "初一" with no subject gives "…初一null课程".
     */
    private void getExtraInfo() {
        Intent intent = getIntent();
        courseId = intent.getIntExtra("courseId", -1);
        classroomId = intent.getIntExtra("classroomId", -1);
        String gradeName = intent.getStringExtra("gradeName");
        String subjectName = intent.getStringExtra("subjectName");
        int is_experience = intent.getIntExtra("is_experience", -1);
        tv_title.setText(Session.getString("nickname") + "的" + gradeName + subjectName + "课程" + (is_experience == 1 ? "【体验课】" : ""));
        AppLog.i("courseId=" + courseId + " classroomId=" + classroomId + " gradeName=" + gradeName + " subjectName=" + subjectName + " is_experience=" + is_experience);
    }

    private void initAnim() {
        top_bar_in_anim = AnimationUtils.loadAnimation(this, R.anim.replay_topbar_in);
        top_bar_out_anim = AnimationUtils.loadAnimation(this, R.anim.replay_topbar_out);
        bottom_bar_in_anim = AnimationUtils.loadAnimation(this, R.anim.replay_bottombar_in);
        bottom_bar_out_anim = AnimationUtils.loadAnimation(this, R.anim.replay_bottombar_out);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
    }

    /**
     * Builds the native player for audioPath and the sync manager that pairs it with the
     * whiteboard. Throwable is caught so that Errors during creation are logged too. initPlayer
     * runs only when creation succeeds.
     */
    protected void setupPlayer() {
        // Catching Throwable lets native library load failures surface as a log line and an early
        // return, so the rest of the player setup is skipped.
        try {
            // Only the view of the chosen engine is made visible; the other stays as the layout
            // declares it.
            if (mIsUsedExoPlayer) {
                exo_video.setVisibility(View.VISIBLE);
                mWhiteMediaPlayer = new WhiteExoPlayer(this);
                ((WhiteExoPlayer) mWhiteMediaPlayer).setPlayerView(exo_video);
                ((WhiteExoPlayer) mWhiteMediaPlayer).setVideoPath(audioPath);
            } else {
                ijk_video.setVisibility(View.VISIBLE);
                mWhiteMediaPlayer = new WhiteIjkPlayer(ijk_video);
                ((WhiteIjkPlayer) mWhiteMediaPlayer).setVideoPath(audioPath);
            }
            // The callbacks toggle the buffering spinner; showSuffing and hideSuffing post to the
            // UI thread, so they may be called from any thread.
            mPlayerSyncManager = new PlayerSyncManager(mWhiteMediaPlayer, new PlayerSyncManager.Callbacks() {
                @Override
                public void startBuffering() {
                    AppLog.i("startBuffering: ");
                    showSuffing();
                }

                @Override
                public void endBuffering() {
                    AppLog.i("endBuffering: ");
                    hideSuffing();
                }
            });
            AppLog.i("create success");
        } catch (Throwable maybeSoLoadError) {
            AppLog.i("create fail");
            return;
        }
        // Reads the uuid and roomToken fields as they stand now, filled either from the list or by
        // setClaasroomInfo.
        initPlayer(uuid, roomToken);
    }

    protected void initPlayer(String uuid, String roomToken) {
        // A new WhiteSdk is built on every call, including each classroom switch. The URL
        // interrupter only logs each resource URL and returns it unchanged.
        whiteSdk = new WhiteSdk(whiteboardView, this, new WhiteSdkConfiguration(appIdentifier, true), new UrlInterrupter() {
            @Override
            public String urlInterrupter(String sourceUrl) {
                AppLog.i("sourceUrl=" + sourceUrl);
                return sourceUrl;
            }
        });

        playerConfiguration = new PlayerConfiguration(uuid, roomToken);
        playerConfiguration.setDuration(totalTime);
        // timestamp is the recording's start_time and totalTime its length, both taken unchanged
        // from the list entry.
        playerConfiguration.setBeginTimestamp(timestamp);
        // Player creation is asynchronous, so the seek bar, buttons and playback are set up only
        // in then(). On catchEx the failure is just logged and enableBtn is never reached.
        whiteSdk.createPlayer(playerConfiguration, this, new Promise<Player>() {
            @Override
            public void then(Player wPlayer) {
                // Assigned first because setupSeekBar's listener, setTime and isPlayable all read
                // mPlaybackPlayer.
                mPlaybackPlayer = wPlayer;
                setupSeekBar();
                setTime();
                // The sync manager must hold the whiteboard player before the native player is
                // given the manager, so both sides are linked when play() runs.
                mPlayerSyncManager.setWhitePlayer(mPlaybackPlayer);
                if (mWhiteMediaPlayer != null) {
                    if (mIsUsedExoPlayer)
                        ((WhiteExoPlayer) mWhiteMediaPlayer).setPlayerSyncManager(mPlayerSyncManager);
                    else
                        ((WhiteIjkPlayer) mWhiteMediaPlayer).setPlayerSyncManager(mPlayerSyncManager);
                }
                // 1. 初始化完成后调用 seekToScheduleTime(0) 回到起点
                wPlayer.seekToScheduleTime(0L);
                // The control button is enabled here, on success only.
                enableBtn();
                // 2. 调用 play()
                if (currentNetType != NetworkStatus.MOBILE || mobileDataAccepted) {
                    play();
                }
                replayPImp.startCountDown();
                // The loop starts even when auto-play is held back on mobile data, so the bar and
                // elapsed time still show the position.
                mSeekBarUpdateHandler.postDelayed(mUpdateSeekBar, 100);
            }

            @Override
            public void catchEx(SDKError t) {
                AppLog.i("create player error, " + t.getJsStack());
            }
        });
    }

    /**
     * Created with no looper argument, so it binds to the thread that builds the activity, and
     * mUpdateSeekBar runs on that thread.
     */
    protected Handler mSeekBarUpdateHandler = new Handler();
    /**
     * Runs every 100 ms while playing. It returns without reposting while the user drags, and
     * play() or seek() restart it. When the phase becomes ended it shows the paused state and
     * stops. Example: 30000 ms of 120000 gives progress 25.
     */
    protected Runnable mUpdateSeekBar = new Runnable() {
        @Override
        public void run() {
            if (mUserIsSeeking) {
                return;
            }
            float progress = playerProgress();
            seek_bar.setProgress((int) progress);
            if (mPlaybackPlayer.getPlayerPhase() == PlayerPhase.ended) {
                /** if player finished, show the paused state and stop updating */
                pausingUI();
            } else {
                mSeekBarUpdateHandler.postDelayed(this, 100);
            }

        }
    };

    /** 用户是否正在手动滚动SeekBar，当为false时，表示未滚动，SeekBar的值可以跟播放进度绑定；为true时相反 */
    protected boolean mUserIsSeeking;

    /**
     * Called after each whiteboard player is created, replacing the previous listener; the new
     * listener resets its stored position to 0.
     */
    protected void setupSeekBar() {
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Set from the bar when a touch starts, then only changes made by the user are
            // stored here. The update loop's own setProgress
            // calls therefore never overwrite the position the user picked.
            int userSelectedPosition = 0;

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Setting the flag stops the update loop at its next run, so it cannot move the
                // thumb mid-drag.
                mUserIsSeeking = true;
                userSelectedPosition = seekBar.getProgress();
                if (mPlaybackPlayer.getPlayerPhase() == PlayerPhase.ended) {
                    /** if player finished, switch back to the playing state */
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
                // Progress is read as a percent of the bar, so 40 becomes seek(0.4f), i.e. 40% of
                // the replay duration.
                seek(userSelectedPosition / 100.0f);
            }
        });
    }

    private void enableBtn() {
        if_player_control.setEnabled(true);
    }

    /**
     * All three objects come from separate steps (setupPlayer and the createPlayer callback), and
     * onDestroy clears mWhiteMediaPlayer, so this guards play, pause and seek.
     */
    private boolean isPlayable() {
        return this.mPlayerSyncManager != null && this.mPlaybackPlayer != null && this.mWhiteMediaPlayer != null;
    }

    /**
     * Removing pending callbacks before posting keeps only one update loop alive; repeated play()
     * calls would otherwise stack loops that each repost.
     */
    protected void play() {
        if (isPlayable()) {
            this.mPlayerSyncManager.play();
            this.mSeekBarUpdateHandler.removeCallbacks(this.mUpdateSeekBar);
            this.mSeekBarUpdateHandler.postDelayed(this.mUpdateSeekBar, 100);
            playingUI();
        }
    }

    private void playingUI() {
        if_player_control.setText(mContext.getResources().getString(R.string.if_pause));
        hidePlayTips();
    }

    /**
     * Stops the update loop so the bar holds still while paused, and shows the centre play icon.
     */
    protected void pause() {
        if (isPlayable()) {
            this.mPlayerSyncManager.pause();
            this.mSeekBarUpdateHandler.removeCallbacks(this.mUpdateSeekBar);
            pausingUI();
        }
    }

    private void pausingUI() {
        if_player_control.setText(mContext.getResources().getString(R.string.if_right_arrow2));
        showPlayTips();
    }

    /**
     * Seeks only the native player, cast by mIsUsedExoPlayer, then restarts the update loop, which
     * may have stopped at the end or during a drag.
     */
    protected void seek(Long time, TimeUnit timeUnit) {
        if (isPlayable()) {
            if (mIsUsedExoPlayer)
                ((WhiteExoPlayer) this.mWhiteMediaPlayer).seek(time, timeUnit);
            else
                ((WhiteIjkPlayer) this.mWhiteMediaPlayer).seek(time, timeUnit);

            mSeekBarUpdateHandler.removeCallbacks(this.mUpdateSeekBar);
            mSeekBarUpdateHandler.postDelayed(this.mUpdateSeekBar, 100);
        }
    }

    /**
     * Takes a fraction from 0 to 1 of the whiteboard duration. For example, 0.25 of 120000 ms
     * seeks to 30000 ms, and the bar is then set from the whiteboard's current schedule time.
     */
    protected void seek(float progressPercent) {
        if (isPlayable()) {
            this.seek((long) (progressPercent * this.mPlaybackPlayer.getPlayerTimeInfo().getTimeDuration()), TimeUnit.MILLISECONDS);
            this.seek_bar.setProgress((int) this.playerProgress());
        }
    }

    /**
     * Also writes the elapsed-time label as a side effect. With no player, or while waiting for
     * the first frame, it shows 0 and returns 0. Otherwise it returns scheduleTime / duration ×
     * 100.
     */
    float playerProgress() {
        if (this.mPlaybackPlayer != null && this.mPlaybackPlayer.getPlayerPhase() != PlayerPhase.waitingFirstFrame) {

            PlayerTimeInfo playerTimeInfo = this.mPlaybackPlayer.getPlayerTimeInfo();
            tv_passed.setText(CalendarUtils.mill2HMS(playerTimeInfo.getScheduleTime()));
            return (float) playerTimeInfo.getScheduleTime() / (float) playerTimeInfo.getTimeDuration() * 100;
        } else
            tv_passed.setText(CalendarUtils.mill2HMS(0L));
        return 0.0f;
    }

    /**
     * Forwards whiteboard phase changes so the sync manager can coordinate both players. The
     * manager exists here, because initPlayer is only reached after setupPlayer built it or when
     * it was already non-null.
     */
    @Override
    public void onPhaseChanged(PlayerPhase phase) {
        this.mPlayerSyncManager.updateWhitePlayerPhase(phase);
    }

    @Override
    public void onLoadFirstFrame() {
        AppLog.i("onLoadFirstFrame: ");
    }

    @Override
    public void onPlayerStateChanged(PlayerState modifyState) {
        AppLog.i("onPlayerStateChanged: " + new Gson().toJson(modifyState));
    }

    /**
     * The error's JS stack is both logged and shown to the user as a toast.
     */
    @Override
    public void onStoppedWithError(SDKError error) {
        AppLog.i("onStoppedWithError: " + error.getJsStack());
        T.s(error.getJsStack());
    }

    @Override
    public void onScheduleTimeChanged(long time) {
        AppLog.i("onScheduleTimeChanged: " + time);
    }

    @Override
    public void onCatchErrorWhenAppendFrame(SDKError error) {
        T.s(error.getJsStack());
    }

    @Override
    public void onCatchErrorWhenRender(SDKError error) {
        T.s(error.getJsStack());
    }

    /**
     * Visibility is set before the animation starts, so the out animation plays on views that are
     * already GONE.
     */
    private void showController(boolean isControllerShowing) {
        if (isControllerShowing) {
            rl_topbar.setVisibility(View.VISIBLE);
            rl_bottombar.setVisibility(View.VISIBLE);
            rl_topbar.startAnimation(top_bar_in_anim);
            rl_bottombar.startAnimation(bottom_bar_in_anim);
            replayPImp.startCountDown();
        } else {
            rl_topbar.setVisibility(View.GONE);
            rl_bottombar.setVisibility(View.GONE);
            rl_topbar.startAnimation(top_bar_out_anim);
            rl_bottombar.startAnimation(bottom_bar_out_anim);
            replayPImp.removeCountDown();
        }
    }

    /**
     * Acts only when the bars are showing, so the out animation and removeCountDown do not repeat.
     */
    @Override
    public void hideController() {
        if (isControllerShowing) {
            isControllerShowing = false;
            showController(isControllerShowing);
        }
    }

    /**
     * Every entry whose classroom_id equals classroomId fills the shared fields. If none matches,
     * nothing is built and no message is shown. The full list is handed to the pop-up either way.
     */
    @Override
    public void getCanReplayListSuccess(ArrayList<ReplayClasroomBean> replaylist) {
        AppLog.i(" 可回看列表长度  =  " + replaylist.size());
        for (int i = 0; i < replaylist.size(); i++) {
            ReplayClasroomBean replayClasroomBean = replaylist.get(i);
            int replayClassroomId = replayClasroomBean.getClassroom_id();
            if (classroomId == replayClassroomId) {
                 status = replayClasroomBean.getStatus();
                uuid = replayClasroomBean.getNet_less().getUuid();
                roomToken = replayClasroomBean.getNet_less().getRoom_token();
                timestamp = replayClasroomBean.getStart_time();
                totalTime = replayClasroomBean.getEnd_time() - replayClasroomBean.getStart_time();
                audioPath = AppUtils.videoUrlHeader(mContext, replayClasroomBean.getFile_list());
                AppLog.i("uuid=" + uuid + " timestamp=" + timestamp + " totalTime=" + totalTime + " audioPath=" + audioPath + " classroomId=" + replayClassroomId);
                // All five values must be present, and a zero start time or length counts as
                // missing. timestamp is a Long, so the comparison unboxes it.
                if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(roomToken) && timestamp != 0 && totalTime != 0 && !TextUtils.isEmpty(audioPath)) {
                    // status 为 4 时显示过期提示，不创建播放器
                    if (status == 4) {
                        iv_expire.setVisibility(View.VISIBLE);
                    }else{
                        // Allows WebView debugging only when the app is built debuggable, before
                        // the whiteboard's WebView is created in setupPlayer.
                        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
                        setupPlayer();
                    }
                } else
                    T.s("获取回放数据失败");
            }
        }
        selectClassroomPopWindow.setCanReplaylist(replaylist);
    }

    /**
     * The player is never built on this path; only a toast reports the failure.
     */
    @Override
    public void getCanReplayListFail(String error) {
        T.s("获取回放数据失败");
    }

    /**
     * Pausing the sync manager before releasing the native player stops both sides together.
     * Nulling mWhiteMediaPlayer makes isPlayable false, and removing the loop keeps it from
     * running after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.mPlayerSyncManager != null) {
            this.mPlayerSyncManager.pause();
        }
        if (this.mWhiteMediaPlayer != null) {
            if (mIsUsedExoPlayer)
                ((WhiteExoPlayer) this.mWhiteMediaPlayer).release();
            else
                ((WhiteIjkPlayer) this.mWhiteMediaPlayer).release();
            mWhiteMediaPlayer = null;
        }
        mSeekBarUpdateHandler.removeCallbacks(mUpdateSeekBar);
    }

    /**
     * The total label uses the whiteboard player's duration, not totalTime, so it reflects what
     * the player reports.
     */
    private void setTime() {
        PlayerTimeInfo playerTimeInfo = this.mPlaybackPlayer.getPlayerTimeInfo();
        long time = playerTimeInfo.getTimeDuration();
        tv_total.setText(CalendarUtils.mill2HMS(time));
    }

    /**
     * Called with the classroom picked in the pop-up; status keeps the value set when the list was
     * loaded. Before any player exists, it builds everything through setupPlayer. Otherwise it
     * pauses, stops the loop, points the same native player at the new path and creates a fresh
     * whiteboard player, whose callback rewires the existing sync manager and restarts playback.
     */
    @Override
    public void setClaasroomInfo(int classroomId, String uuid, String roomToken, Long timestamp, Long totalTime, String audioPath) {
        this.classroomId = classroomId;
        this.uuid = uuid;
        this.roomToken = roomToken;
        this.timestamp = timestamp;
        this.totalTime = totalTime;
        this.audioPath = audioPath;
        AppLog.i("---------------------重新选择课堂---------------------");
        AppLog.i("uuid =" + uuid);
        AppLog.i("timestamp =" + timestamp);
        AppLog.i("totalTime =" + totalTime);
        AppLog.i("audioPath =" + audioPath);
        AppLog.i("courseId =" + courseId);
        AppLog.i("classroomId =" + classroomId);
        if (status == 4) {
            iv_expire.setVisibility(View.VISIBLE);
        }else{
            if (mPlayerSyncManager == null) {
                setupPlayer();
                return;
            }
            mPlayerSyncManager.pause();
            mSeekBarUpdateHandler.removeCallbacks(this.mUpdateSeekBar);
            if (mIsUsedExoPlayer)
                ((WhiteExoPlayer) this.mWhiteMediaPlayer).setVideoPath(audioPath);
            else
                ((WhiteIjkPlayer) this.mWhiteMediaPlayer).setVideoPath(audioPath);
            initPlayer(uuid, roomToken);
            AppLog.i(" tv_passed.getText() =   " + tv_passed.getText());
        }
    }

    /**
     * Null until initNetWorkType runs, after which it always holds one of the three states.
     */
    private NetworkStatus currentNetType;

    /**
     * Wi-Fi wins when both flags are true and only closes any dialog; playback is not resumed. On
     * mobile, any earlier consent is cleared and playback paused until the user chooses.
     * OnPositiveClick closes the activity, while OnNegitiveClick records consent and plays. With
     * no network, playback pauses and the dialog only closes itself.
     */
    @Override
    public void onNetworkInfoChange(boolean isWifiConnect, boolean isMobileConnect) {
        AppLog.i("网络状态发生改变===========isWifiConnect = " + isWifiConnect + " isMobileConnect = " + isMobileConnect);
        if (isWifiConnect) {
            currentNetType = NetworkStatus.WIFI;
            hideCommonDialog();
        } else {
            if (isMobileConnect) {
                currentNetType = NetworkStatus.MOBILE;
                mobileDataAccepted = false;
                pause();
                hideCommonDialog();
                showCommonDialog(this, false
                        , "当前非Wifi环境", "正在使用非Wifi环境，继续播放\n将流量消耗"
                        , "停止播放", "继续观看"
                        , new CommonDialog.CommonDialogInterface() {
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
            } else {
                currentNetType = NetworkStatus.BROKEN;
                hideCommonDialog();
                pause();
                showCommonDialog(this, false, "网络错误", "好像断网了，请检查网络连接！", "", "知道了"
                        , new CommonDialog.CommonDialogInterface() {
                            @Override
                            public void OnPositiveClick() {

                            }

                            @Override
                            public void OnNegitiveClick() {
                                hideCommonDialog();
                            }
                        });
            }
        }
    }

    enum NetworkStatus {
        WIFI,
        MOBILE,
        BROKEN
    }

    /**
     * Registration on every resume pairs with unregisterReceiver in onPause, so the receiver is
     * registered only while the activity is in the foreground.
     */
    @Override
    protected void onResume() {
        registerBroadcastReceiver();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // 取消注册监听网络状态广播
        unregisterReceiver(netWorkStateReceiver);
        super.onPause();
    }

    /**
     * Feeds the start-up connection state through the same handler as broadcasts, so the mobile
     * prompt and currentNetType are set before the first broadcast arrives.
     */
    private void initNetWorkType() {
        boolean isWifiConnected = NetWorkUtils.isWifiConnected(this);
        boolean isMobileConnected = NetWorkUtils.isMobileConnected(this);
        AppLog.i(" 启动时网络状态 isWifiConnected = " + isWifiConnected + " isMobileConnected = " + isMobileConnected);
        onNetworkInfoChange(isWifiConnected, isMobileConnected);
    }

    private NetWorkStateReceiver netWorkStateReceiver;

    /**
     * One receiver instance is kept and registered again on each resume.
     */
    private void registerBroadcastReceiver() {
        if (netWorkStateReceiver == null)
            netWorkStateReceiver = new NetWorkStateReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netWorkStateReceiver, intentFilter);
    }


    /**
     * Hides the play icon and restarts the spinner's existing animation when there is one, rather
     * than starting a second.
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
     * Cancels and clears the spinner animation before hiding its container, then shows the centre
     * play icon.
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
    * Posted to the UI thread like the other indicator helpers, so the order of posts is kept.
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
     * After buffering, the play icon comes back only when the whiteboard phase is pause.
     * showPlayTips posts one more runnable for that.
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
                if (mPlaybackPlayer.getPlayerPhase() == PlayerPhase.pause) {
                    showPlayTips();
                }
            }
        });
    }
}
