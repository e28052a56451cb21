/*
 * Plays back the recording made by CheckDevice2 and asks the user whether they heard it. initData
 * loads the file and starts playback, which loops once it has played through; if the file is
 * missing or cannot be loaded the page closes with a toast. The two answer buttons post messages
 * to a handler, which releases the player and opens CheckDevice4 for heard or CheckDevice5 for not
 * heard. If the page closes any other way, onDestroy releases the player if it is still held.
 */
package com.alrirel.xuetianxia_1v1.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.DialogBaseActivity;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.T;

import java.io.File;

public class CheckDevice3 extends DialogBaseActivity {

    private IconFont if_colse;
    private TextView tv_has_sounds;
    private TextView tv_no_sounds;
    /**
     * Set in initData and nulled once released, either by the handler or by onDestroy; null means
     * playback is over.
     */
    private MediaPlayer mediaPlayer;

    @Override
    public void initView() {
        if_colse = (IconFont) findViewById(R.id.if_colse);
        tv_no_sounds = (TextView) findViewById(R.id.tv_no_sounds);
        tv_has_sounds = (TextView) findViewById(R.id.tv_has_sounds);
    }

    @Override
    public void initData() {
        // Same directory and file name that CheckDevice2 records into.
        File file = new File(getApplicationContext().getExternalFilesDir("").getPath(), "checkDevice.mp3");
        // A missing or unplayable file means nothing usable was recorded. The return keeps the
        // completion listener from being set on a null player.
        if (file.exists() && (mediaPlayer = MediaPlayer.create(this, Uri.parse(file.getAbsolutePath()))) != null) {
            mediaPlayer.start();
        } else {
            T.s("录音文件不存在请重新录音");
            finish();
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                // The first completion restarts playback and turns on looping, so from then on it
                // repeats until the user answers.
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
            }
        });
    }

    @Override
    public void initEvent() {
        if_colse.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                CheckDevice3.this.finish();
            }
        });
        tv_no_sounds.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The message is handled on the main thread after this click returns.
                Message msg=new Message();
                msg.what=2;
                handler.sendMessage(msg);
            }
        });
        tv_has_sounds.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Message msg=new Message();
                msg.what=1;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.layout_check_device3;
    }

    @Override
    protected void onDestroy() {
        // Checked because the handler may already have released and nulled the player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The first answer nulls the player, so any later message, such as from a second tap,
            // returns here and cannot open a second page.
            if (mediaPlayer == null) {
                return;
            }
            // what == 1 means heard and what == 2 means not heard. Either way the player is
            // stopped and released before leaving. finish() runs for every message handled
            // while the player is still held.
            if(msg.what==1){
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                Intent intent = new Intent(CheckDevice3.this, CheckDevice4.class);
                overridePendingTransition(0, 0);
                startActivity(intent);
            }else if(msg.what==2){
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer=null;
                Intent intent=new Intent(CheckDevice3.this, CheckDevice5.class);
                overridePendingTransition(0, 0);
                startActivity(intent);
            }
            finish();

        }
    };
}
