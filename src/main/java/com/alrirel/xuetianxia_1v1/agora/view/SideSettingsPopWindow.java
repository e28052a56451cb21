/*
 * Shows a right-edge popup of classroom settings whose four switches and one volume slider report
 * changes back to the host. showSettingsDialog stores the starting states, inflates the layout and
 * builds the PopupWindow once on first use, then rebinds every control and its listener on each
 * call. Switch listeners flip the stored field instead of reading the state the switch reports,
 * and pass the new value to the SideSettingsDialogInterface, so setSideSettingsListener must be
 * called before the user touches a switch. The slider writes the voice-call stream volume directly
 * through AudioManager. Showing dims the activity to half alpha, and any dismissal restores full
 * alpha.
 */
package com.alrirel.xuetianxia_1v1.agora.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.customview.SwitchButton;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;

public class SideSettingsPopWindow {


    private Activity mContex;
    private View popWinowView;
    private PopupWindow popupWindow;

    /**
     * Mirrors of the switch states, seeded by showSettingsDialog and then toggled by the
     * listeners, so they match the switches only while every change goes through those listeners.
     */
    private boolean isShowTeacher;
    private boolean isShowStudent;
    private boolean isMicOpen;
    private boolean isCamOpen;
    /**
     * The slider's starting progress and its maximum; the progress is passed straight to
     * setStreamVolume as a stream index, so the caller passes the voice-call stream's own maximum
     * for slider positions to map one to one onto volume steps.
     */
    private int currentMusicVal;
    private int maxMusicVal;

    //=============================控件==========================
    private SwitchButton switch_teacher;
    private SwitchButton switch_student;
    private SwitchButton switch_mic;
    private SwitchButton switch_cam;
    private SeekBar seek_bar;
    private SideSettingsDialogInterface sideSettingsDialogInterface;

    /**
     * Host callbacks: the teacher switch drives the remote view and the student switch drives the
     * local view.
     */
    public interface SideSettingsDialogInterface {
        void isShowLocalView(boolean isShow);

        void isShowRemoteView(boolean isShow);

        void onLocalAudioMuteClicked(boolean isOpen);

        void onLocalVideoMuteClicked(boolean isOpen);

    }


    public SideSettingsPopWindow(Activity mContex) {
        this.mContex = mContex;
    }

    public void setSideSettingsListener(SideSettingsDialogInterface sideOperateListener) {
        this.sideSettingsDialogInterface = sideOperateListener;
    }

    /**
     * Called each time the panel opens; the view and window are reused, but switch states,
     * listeners and slider range are reapplied from the arguments, so the panel opens showing the
     * caller's current values.
     */
    public void showSettingsDialog(boolean isShowTeacher, boolean isShowStudent, boolean isMicOpen, boolean isCamOpen, int currentMusicVal, int maxMusicVal) {
        this.isShowTeacher = isShowTeacher;
        this.isShowStudent = isShowStudent;
        this.isMicOpen = isMicOpen;
        this.isCamOpen = isCamOpen;
        this.currentMusicVal = currentMusicVal;
        this.maxMusicVal = maxMusicVal;

        // Inflated once, so later calls find the same controls and replace their earlier
        // listeners.
        if (popWinowView == null) {
            //实例化自定义布局
            popWinowView = View.inflate(mContex, R.layout.classroom_settings_dialog, null);

        }
        // Focusable window, as wide as its content and full height, built once and reused on later
        // calls.
        if (popupWindow == null) {
            //实例化PopupWindow
            popupWindow = new PopupWindow(popWinowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }

        //设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        switch_teacher = (SwitchButton) popWinowView.findViewById(R.id.switch_teacher);
        switch_teacher.setChecked(isShowTeacher);
        switch_teacher.setmOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(boolean isCheck) {
                // isCheck is ignored and the stored flag is flipped; e.g. opened with
                // isShowTeacher false, one tap makes it true, sends true to isShowRemoteView and
                // closes the panel, while turning it off leaves the panel open.
                SideSettingsPopWindow.this.isShowTeacher = !SideSettingsPopWindow.this.isShowTeacher;
                sideSettingsDialogInterface.isShowRemoteView(SideSettingsPopWindow.this.isShowTeacher);
                if (SideSettingsPopWindow.this.isShowTeacher) {
                    popupWindow.dismiss();
                }
            }
        });
        // 显示学生的画面
        switch_student = (SwitchButton) popWinowView.findViewById(R.id.switch_student);
        switch_student.setChecked(isShowStudent);
        switch_student.setmOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(boolean isCheck) {
                // Same pattern for the local view: the panel closes only when the student view is
                // turned on.
                SideSettingsPopWindow.this.isShowStudent = !SideSettingsPopWindow.this.isShowStudent;
                sideSettingsDialogInterface.isShowLocalView(SideSettingsPopWindow.this.isShowStudent);
                if (SideSettingsPopWindow.this.isShowStudent) {
                    popupWindow.dismiss();
                }
            }
        });

        // 麦克风
        switch_mic = (SwitchButton) popWinowView.findViewById(R.id.switch_mic);
        switch_mic.setChecked(isMicOpen);
        switch_mic.setmOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(boolean isCheck) {
                // Mic and camera toggles flip their flag and report it without closing the panel.
                SideSettingsPopWindow.this.isMicOpen = !SideSettingsPopWindow.this.isMicOpen;
                sideSettingsDialogInterface.onLocalAudioMuteClicked(SideSettingsPopWindow.this.isMicOpen);
            }
        });
        //摄像头
        switch_cam = (SwitchButton) popWinowView.findViewById(R.id.switch_cam);
        switch_cam.setChecked(isCamOpen);
        switch_cam.setmOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(boolean isCheck) {
                SideSettingsPopWindow.this.isCamOpen = !SideSettingsPopWindow.this.isCamOpen;
                sideSettingsDialogInterface.onLocalVideoMuteClicked(SideSettingsPopWindow.this.isCamOpen);
            }
        });

        //调整音量
        seek_bar = (SeekBar) popWinowView.findViewById(R.id.seek_bar);
        // Max is set before progress so the new progress is not clamped to the smaller max left
        // from an earlier call.
        seek_bar.setMax(maxMusicVal);
        seek_bar.setProgress(currentMusicVal);
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                //获取音量的管理者
                AudioManager audioMgr = (AudioManager) mContex.getSystemService(Context.AUDIO_SERVICE);

                // The from-user flag b is not checked, so progress changes made in code also set
                // the volume; flags 0 means no system volume UI is shown.
                AppLog.i(" 音量数值 progress = " + i);

                //参1：streamType   参2：index（要显示的音量值）   参3：flags (是否要显示系统音量图片)
                audioMgr.setStreamVolume(AudioManager.STREAM_VOICE_CALL, i, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        //popupwindow消失时触发的事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores full opacity whenever the panel closes, whether a switch dismissed it
                // or the user tapped outside.
                DeviceUtils.backgroundAlpha(mContex, 1f);
            }

        });

        //背景变暗
        DeviceUtils.backgroundAlpha(mContex, 0.5f);
        // The activity is dimmed before the window slides in at the right edge with zero offset.
        popupWindow.setAnimationStyle(R.style.ClassroomSettingsAnim);
        //弹出
        popupWindow.showAtLocation(mContex.getLayoutInflater().inflate(R.layout.activity_video_chat_view, null), Gravity.RIGHT, 0, 0);

    }
}
