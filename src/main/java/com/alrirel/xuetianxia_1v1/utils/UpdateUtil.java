/*
 * Asks the server for the latest version, stores the version codes in session storage and hands
 * them to a caller's listener; it also downloads a new APK behind a progress dialog and passes it
 * to the system installer. All state lives in static fields: update() sets mContext and
 * downLoadUrl, which showDownloadDialog, the download runnable and installApk read later, so a
 * successful update() must come first. The worker thread reports through mHandler with DOWN_UPDATE
 * and DOWN_OVER; on DOWN_OVER the handler closes the dialog and calls installApk, which launches
 * the installer only for an existing file whose package name and signers match the installed app.
 */
package com.alrirel.xuetianxia_1v1.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.UpdateBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.main.MainApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 自动更新检查
 */

public class UpdateUtil {
    /**
     * Version codes from the last successful check: latestVersion and baseVersion come from the
     * server response, currentVersion from the installed app.
     */
    private static int currentVersion, latestVersion, baseVersion;
    private static String versionName, updateMsg;
    //最新版应用的大小
    private static int apkSize;

    //app的下载链接
    private static String cachePath = "", downLoadUrl;
    /**
     * Context given to update(); the dialog, the download path and the installer intent all depend
     * on it, so they need update() to have run first.
     */
    private static Context mContext;
    /* 下载包安装路径 */
    private static final String savePath = "/sdcard/update/";


    /**
     * Percentage written by the download thread and read by mHandler when it handles DOWN_UPDATE.
     */
    private static int progress;
    private static ProgressBar mProgress;
    private static Dialog downloadDialog;
    /**
     * Set by the dialog's cancel button and cleared by downloadApk; the download loop checks it
     * after each chunk it writes.
     */
    private static boolean interceptFlag;
    private static int type;
    private static Thread downLoadThread;
    private static MaterialDialog mMaterialDialog;
    /**
     * Message codes the download thread sends to mHandler: DOWN_UPDATE for each chunk read,
     * DOWN_OVER once at end of stream.
     */
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;

    static MaterialDialog.Builder mBuilder;
    /**
     * Application context taken when the class is first loaded; in this class only getVersionName
     * uses it.
     */
    private static Context sMainApplication = MainApplication.getInstance();


    /**
     * 更新UI的handler
     */
    public static Handler mHandler = new Handler() {
        // Runs on the handler's looper thread, so the progress bar and dialog are changed there
        // rather than on the worker. mProgress and downloadDialog are assigned in
        // showDownloadDialog before the worker starts, so both exist when messages arrive.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 正在下载
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    break;
                // 下载完毕
                case DOWN_OVER:
                    downloadDialog.dismiss();
                    // The dialog is closed first because installApk may delete the file instead of
                    // installing it.
                    installApk();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * 下载APK文件
     */

    private static Runnable mdownApkRunnable = new Runnable() {
        // Kept as fields of the runnable so the finally block can close whichever stream was
        // opened.
        InputStream mIs = null;
        FileOutputStream mFos = null;

        @Override
        public void run() {
            try {
                /* 下载文件 */
                URL url = new URL(downLoadUrl);
                /* 获取文件的属性 */
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                int length = conn.getContentLength();
                /* 获取输入流对象 */
                mIs = conn.getInputStream();
                // Each download writes to the same file in the app's external files directory,
                // replacing any earlier one; installApk reads the path back from cachePath.
                cachePath = mContext.getExternalFilesDir("xtx_apk") + File.separator + "xtxtest.apk";
                File file = new File(cachePath);

                mFos = new FileOutputStream(file);

                int count = 0;
                /* 缓存 */
                byte[] buf = new byte[1024];
                int ch = -1;
                do {
                    ch = mIs.read(buf);
                    // count is the running byte total; the float cast keeps the ratio from being
                    // cut to 0, e.g. 512000 of 1024000 bytes gives 0.5 × 100 = 50 percent.
                    count = count + ch;
                    /* 获取进度条 */
                    progress = (int) (((float) count / length) * 100);
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    // read returns -1 at end of stream, which ends the loop and tells the handler
                    // to install; a cancel leaves through the while condition instead, so no
                    // DOWN_OVER is sent and nothing is installed.
                    if (ch <= 0) {
                        /* 下载完毕，关闭对话框并安装 */
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    mFos.write(buf, 0, ch);
                } while (!interceptFlag);// 点击取消就停止下载
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed whether the loop finished, was cancelled or threw.
                if (mFos != null) {
                    try {
                        mFos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (mIs != null) {
                    try {
                        mIs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    };

    /**
     * Results of update(); called on the main thread because the request is observed there.
     */
    public interface CheckVersionListener {
        void checkVersionSuccess(int latestVersion, int baseVersion, int currentVersion, String versionName, int apkSize, String downLoadUrl, String updateMsg);

        void checkVersionFail();
    }

    /**
     * 安装APK文件
     */
    private static void installApk() {
        File apkFile = new File(cachePath);
        // Returns quietly when no download has produced the file.
        if (!apkFile.exists()) {
            return;
        }
        // A file that fails the package or signer check is deleted and not handed to the
        // installer.
        if (!isSignedLikeInstalledApp(apkFile)) {
            apkFile.delete();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileProvider", apkFile);
            Intent installAPKIntent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer start even when mContext is not an Activity.
            installAPKIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installAPKIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installAPKIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            mContext.startActivity(installAPKIntent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }


    /**
     * 校验安装包的包名与签名是否与当前应用一致
     */
    private static boolean isSignedLikeInstalledApp(File apkFile) {
        PackageManager pm = mContext.getPackageManager();
        // Reads the package name and signatures straight from the APK file; null means the file
        // could not be parsed as a package.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || !mContext.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSigs = archiveInfo.signatures;
            Signature[] installedSigs = installedInfo.signatures;
            // An empty signer list is rejected so an archive with no signers cannot pass.
            if (archiveSigs == null || installedSigs == null || archiveSigs.length == 0) {
                return false;
            }
            // Compared as sets so order does not matter: archive {A} against installed {A} passes,
            // while {A} against {A, B} fails.
            return new HashSet<>(Arrays.asList(archiveSigs)).equals(new HashSet<>(Arrays.asList(installedSigs)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }


    public static void update(final Context context, final CheckVersionListener checkVersionListener) {
        mContext = context;

        // The request runs on an IO thread and its callbacks run on the main thread.
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .get_latest_version()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<UpdateBean>(1) {
                    @Override
                    public void onSuccess(UpdateBean bean, int serverCode, int totoal, int totoalPage, int perPage, int currentPage) {
                        // Copies the response into the static fields, so a later download uses
                        // this downLoadUrl, then saves the three version codes before telling the
                        // listener.
                        latestVersion = bean.getExt_info().getLast_version();
                        baseVersion = bean.getExt_info().getBase_version();
                        currentVersion = AppUtils.getAppVersionCode();
                        versionName = bean.getVersion();
                        apkSize = bean.getSize();
                        downLoadUrl = bean.getExt_info().getUrl();
                        updateMsg = bean.getExt_info().getDescription();
                        Session.setInt("server_code", latestVersion);
                        SmsSession.setInt("baseVersionCode", baseVersion);
                        SmsSession.setInt("currentVersionCode", currentVersion);

                        checkVersionListener.checkVersionSuccess(latestVersion, baseVersion, currentVersion, versionName, apkSize, downLoadUrl, updateMsg);

                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // Only the listener is told; the static fields keep values from any
                        // earlier check.
                        checkVersionListener.checkVersionFail();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * 下载apk
     */
    private static void downloadApk() {
        // Cleared first so a cancel from an earlier download does not stop this one after its
        // first chunk.
        interceptFlag = false;
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    /**
     * Uses the application instance rather than mContext, so it works before update() is called;
     * returns an empty string if the package lookup fails.
     */
    public static String getVersionName() {
        PackageManager pm = sMainApplication.getPackageManager();
        String versionName = "";
        try {
            PackageInfo pi = pm.getPackageInfo(sMainApplication.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 显示下载进度框
     */
    public static void showDownloadDialog() {
        // 构造软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        // The builder and inflater use mContext, so update() must have set it.
        View v = inflater.inflate(R.layout.update_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);
        TextView cBtn = (TextView) v.findViewById(R.id.cancel);
        cBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置取消状态
                downloadDialog.dismiss();
                // The worker sees the flag after writing its current chunk and stops; the partly
                // written file stays in place and is not installed.
                interceptFlag = true;
            }
        });
        builder.setView(v);
        downloadDialog = builder.create();
        // 调用下载方法
        downloadApk();
        // downloadDialog is created before downloadApk starts the worker, so an early DOWN_OVER
        // still finds a dialog to dismiss. Touches outside and the back key are ignored, leaving
        // the cancel button as the only way to stop the download.
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setCancelable(false);
        downloadDialog.show();
    }


}
