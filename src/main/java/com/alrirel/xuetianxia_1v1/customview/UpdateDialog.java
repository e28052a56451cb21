package com.alrirel.xuetianxia_1v1.customview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.utils.UpdateUtil;

import java.util.Locale;

/**
 * New-version prompt: version, size and notes, an ignore and an update button. The ignore button
 * closes it and reports OnIgnoreClick; the update button only reports OnUpdateClick, and the
 * caller then calls startDownLoad.
 */
public class UpdateDialog extends Dialog {
    private final TextView tv_update_ignore;
    private final TextView tv_update_confirm;
    private UpdateDialogInterface updateDialogInterface;
    private String downloadUrl;

    public interface UpdateDialogInterface {
        void OnUpdateClick();

        void OnIgnoreClick();
    }

    /**
     * @param apkSize bytes, shown in MB
     * @param msg     update notes
     */
    public UpdateDialog(Activity activity, String versionName, int apkSize, String msg) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) findViewById(R.id.tv_update_title)).setText(String.format(Locale.CHINA, "发现新版本 V%s（%.1fM）", versionName, apkSize / 1024f / 1024f));
        ((TextView) findViewById(R.id.tv_update_msg)).setText(msg);
        tv_update_ignore = findViewById(R.id.tv_update_ignore);
        tv_update_confirm = findViewById(R.id.tv_update_confirm);
        tv_update_ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (updateDialogInterface != null) {
                    updateDialogInterface.OnIgnoreClick();
                }
            }
        });
        tv_update_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateDialogInterface != null) {
                    updateDialogInterface.OnUpdateClick();
                }
            }
        });
    }

    /**
     * False also blocks the back key, so only the buttons close the dialog.
     */
    public void setCanceledOnTouchOutsideAble(boolean able) {
        setCancelable(able);
        setCanceledOnTouchOutside(able);
    }

    public void setNegitiveButton(String text) {
        tv_update_ignore.setText(text);
    }

    public void setPositiveButton(String text) {
        tv_update_confirm.setText(text);
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setUpdateDialogInterface(UpdateDialogInterface updateDialogInterface) {
        this.updateDialogInterface = updateDialogInterface;
    }

    public void showUpdateDiaglog() {
        show();
    }

    /**
     * Closes this prompt and hands over to UpdateUtil's progress dialog, which downloads the APK
     * from the address of the last UpdateUtil.update reply (the one given to setDownloadUrl) and
     * installs it.
     */
    public void startDownLoad() {
        dismiss();
        UpdateUtil.showDownloadDialog();
    }
}
