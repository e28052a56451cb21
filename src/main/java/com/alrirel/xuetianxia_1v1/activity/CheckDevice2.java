/*
 * Records about 10.8 seconds of microphone audio as a device check and shows a live volume line
 * while recording. initData sets up the recorder and its output file. The start button prepares
 * and starts the recorder, swaps the picture for the voice line, and starts both the countdown and
 * a polling thread. The polling thread posts a message every 100 ms, and the handler turns the
 * recorder's peak amplitude into a level for the voice line. When the countdown ends the recorder
 * is stopped and CheckDevice3 opens to play the file back.
 */
package com.alrirel.xuetianxia_1v1.activity;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.carlos.voiceline.mylibrary.VoiceLineView;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.DialogBaseActivity;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;

import java.io.File;
import java.io.IOException;

public class CheckDevice2 extends DialogBaseActivity {


    private VoiceLineView voiceLineView;
    private ImageView iv;
    private IconFont if_colse;
    private TextView tv_start;
    private CountDownTimer mCountDownTimer;
    private MediaRecorder mMediaRecorder;
    /**
     * Loop flag for the polling thread; onDestroy clears it so the thread stops posting messages.
     */
    private boolean isAlive = true;


    @Override
    public void initView() {
        voiceLineView = (VoiceLineView)findViewById(R.id.vlc);
        iv = (ImageView)findViewById(R.id.iv);
        if_colse = (IconFont)findViewById(R.id.if_colse);
        tv_start = (TextView) findViewById(R.id.tv_start);
    }

    @Override
    public void initData() {
        // Reuses a recorder that is already held instead of creating another.
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        // Source, output format and encoder are set in this order, as MediaRecorder requires,
        // before the output file and before prepare() runs on the start click.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        AppLog.i("设备检测文件存放位置---" + getApplicationContext().getExternalFilesDir("").getPath());
        // CheckDevice3 reads the same file name from the same directory; the content is AMR
        // narrowband audio whatever the extension says.
        File file = new File(getApplicationContext().getExternalFilesDir("").getPath(), "checkDevice.mp3");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mMediaRecorder.setOutputFile(file.getAbsolutePath());
        // 600000 ms is ten minutes, far past the 10800 ms countdown, so the timer, not this cap,
        // ends the recording.
        mMediaRecorder.setMaxDuration(600000);//设置最大录音时长

    }

    @Override
    public void initEvent() {
        if_colse.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                CheckDevice2.this.finish();
            }
        });
        tv_start.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // If prepare fails the screen is left unchanged and start is skipped, since start
                // may only follow a successful prepare.
                try {
                    mMediaRecorder.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                mMediaRecorder.start();
                timer();
                iv.setVisibility(View.INVISIBLE);
                voiceLineView.setVisibility(View.VISIBLE);
                // Message 1 makes the handler disable and grey out the button so it cannot be
                // pressed again while recording.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Keeps sending message 0 about ten times a second until onDestroy clears
                        // isAlive.
                        while (isAlive) {
                            handler.sendEmptyMessage(0);
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.layout_check_device2;
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                tv_start.setText("录音中...");
                tv_start.setEnabled(false);
                tv_start.setBackground(getResources().getDrawable(R.drawable.bg_corner5_solod_grey2));
            } else {
                // Polling messages that arrive after onDestroy find the recorder nulled and are
                // dropped.
                if (mMediaRecorder == null)
                    return;
                // getMaxAmplitude returns the peak since the previous call. For example, a peak of
                // 10000 gives ratio 100, 40 dB and a volume of 80; any peak of 100 or less leaves
                // db at 0.
                double ratio = (double) mMediaRecorder.getMaxAmplitude() / 100;
                double db = 0;// 分贝
                if (ratio > 1)
                    db = 20 * Math.log10(ratio);
                voiceLineView.setVolume((int) (db * 2));
            }
        }
    };

    @Override
    protected void onDestroy() {
        handler.removeMessages(0);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        isAlive = false;
        mMediaRecorder.release();
        mMediaRecorder = null;
        super.onDestroy();
    }

    private void timer(){
        // Runs 10800 ms with 1000 ms ticks; the ticks do nothing and only onFinish acts.
        mCountDownTimer = new CountDownTimer(10800, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                mCountDownTimer.cancel();
                // Stopping the recorder finalises the file before CheckDevice3 opens it.
                mMediaRecorder.stop();
                Intent intent = new Intent(CheckDevice2.this, CheckDevice3.class);
                overridePendingTransition(0, 0);
                startActivity(intent);
                finish();
            }
        }.start();
    }
}
