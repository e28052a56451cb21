/*
 * Runs Android runtime permission requests for an Activity or Fragment through one shared instance
 * and reports the outcome through IPermissionsResult. A caller first calls chekPermissions, which
 * either reports success at once or starts a system request. The host must then forward its own
 * onRequestPermissionsResult to the matching method here, which answers through the callback
 * stored by the last check. On denial it either shows a shared CommonDialog leading to the app's
 * system settings page or calls forbitPermissons, as the static showSystemSetting flag decides.
 */
package com.alrirel.xuetianxia_1v1.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alrirel.xuetianxia_1v1.customview.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtils {
    /**
     * Lazily created single instance; the stored callback and dialog live here, so each new check
     * replaces the callback of the previous one.
     */
    private static PermissionsUtils permissionsUtils;
    /**
     * Both request methods send this code and the result handlers ignore any other, so a host can
     * forward every permission result without filtering.
     */
    private final int mRequestCode = 100;//权限请求码
    private IPermissionsResult mPermissionsResult;

    /**
     * Static and public, so it applies to every check; when false, a denial calls forbitPermissons
     * instead of showing the settings dialog.
     */
    public static boolean showSystemSetting = true;//是否支持显示系统设置权限设置窗口跳转

    private CommonDialog commonDialog;//共用提示框

    private PermissionsUtils() {
    }

    //单例模式
    public static PermissionsUtils getInstance() {
        if (permissionsUtils == null) {
            permissionsUtils = new PermissionsUtils();
        }
        return permissionsUtils;
    }


    //评判是否有相应的权限-----> Activity
    public void chekPermissions(Activity context, String[] permissions, IPermissionsResult permissionsResult) {
        // Stored first because onRequestPermissionsResult later reports through this field, not
        // through an argument.
        mPermissionsResult = permissionsResult;

        // Below API 23 permissions are granted at install time, so success is reported without
        // checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissionsResult.passPermissons();
            return;
        }

        // Only the count of missing permissions decides the branch: when any is missing, the whole
        // permissions array is requested, not just the missing ones, and the answer arrives
        // through onRequestPermissionsResult.
        List<String> mPermissionList = new ArrayList<>();//添加没有获得权限的权限
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                AppLog.i(" 没有获得的权限 = " + permissions[i]);
                mPermissionList.add(permissions[i]);
            }
        }
        AppLog.i("  一共有几项权限没有获得 = " + mPermissionList.size());
        //如果没有响应的权限就去申请，否则就真接回调执行
        if (mPermissionList.size() > 0) {
            //弹框申请权限
            ActivityCompat.requestPermissions(context, permissions, mRequestCode);
        } else {
            //权限申请成功的操作
            permissionsResult.passPermissons();
        }
    }

    //评判是否有相应的权限-----> Fragment
    public void chekPermissions(Fragment context, String[] permissions, IPermissionsResult permissionsResult) {
        mPermissionsResult = permissionsResult;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissionsResult.passPermissons();
            return;
        }

        List<String> mPermissionList = new ArrayList<>();//添加没有获得权限的权限
        for (int i = 0; i < permissions.length; i++) {
            // Checks against the hosting Activity but requests through the Fragment, so the result
            // arrives in the Fragment's onRequestPermissionsResult; the Fragment has to be
            // attached for getActivity() to give a context.
            if (ContextCompat.checkSelfPermission(context.getActivity(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                AppLog.i(" 没有获得的权限 = " + permissions[i]);
                mPermissionList.add(permissions[i]);
            }
        }
        AppLog.i("  一共有几项权限没有获得 = " + mPermissionList.size());
        //如果没有响应的权限就去申请，否则就真接回调执行
        if (mPermissionList.size() > 0) {
            //弹框申请权限
            context.requestPermissions(permissions, mRequestCode);
        } else {
            //权限申请成功的操作
            permissionsResult.passPermissons();
        }
    }


    //请求权限回调-----> Activity
    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissionss, int[] grantResults) {
        AppLog.i("mRequestCode = " + mRequestCode + " requestCode = " + requestCode);
        if (mRequestCode == requestCode) {
            // An empty result array, which the system delivers when a request is interrupted,
            // counts as a denial; otherwise a single PERMISSION_DENIED makes the whole request a
            // denial.
            boolean hasPermissionDismiss = grantResults.length == 0;
            for (int i = 0; i < grantResults.length; i++) {
                AppLog.i(" grantResults = " + grantResults[i]);
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                }
            }
            AppLog.i(" hasPermissionDismiss = " + hasPermissionDismiss + " showSystemSetting = " + showSystemSetting);
            if (hasPermissionDismiss) {//如果没有获取权限，那么可以显示对话框提示跳转系统设置页面开启权限

                // When the dialog is shown, neither callback is called here; the user is sent
                // towards settings and the caller hears nothing.
                if (showSystemSetting) {
                    showSystemPermissionsSettingDialog(context);
                } else {
                    mPermissionsResult.forbitPermissons();
                }
            } else {
                //权限申请成功的操作
                mPermissionsResult.passPermissons();
            }

        }
    }


    //请求权限回调-----> Fragment
    public void onRequestPermissionsResult(Fragment frameLayout, int requestCode, String[] permissionss, int[] grantResults) {
        AppLog.i("mRequestCode = " + mRequestCode + " requestCode = " + requestCode);
        if (mRequestCode == requestCode) {
            boolean hasPermissionDismiss = grantResults.length == 0;
            for (int i = 0; i < grantResults.length; i++) {
                AppLog.i(" grantResults = " + grantResults[i]);
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                }
            }
            AppLog.i(" hasPermissionDismiss = " + hasPermissionDismiss + " showSystemSetting = " + showSystemSetting);
            if (hasPermissionDismiss) {//如果没有获取权限，那么可以显示对话框提示跳转系统设置页面开启权限

                if (showSystemSetting) {
                    // The Fragment's Activity hosts the dialog and starts the settings Intent.
                    showSystemPermissionsSettingDialog(frameLayout.getActivity());
                } else {
                    mPermissionsResult.forbitPermissons();
                }
            } else {
                //权限申请成功的操作
                mPermissionsResult.passPermissons();
            }

        }
    }

    //接口回调
    public interface IPermissionsResult {
        /**
         * Called when every requested permission is granted, or at once below API 23.
         */
        public void passPermissons();

        /**
         * Called on a denial only when showSystemSetting is false.
         */
        public void forbitPermissons();
    }

    /**
     * 提示跳转指定权限页面的弹出对话框
     */
    private void showSystemPermissionsSettingDialog(final Activity context) {
        AppLog.i(" 展示引导权限弹窗");
        // Read up front so the settings URI can be built later, when the button is pressed.
        final String mPackName = context.getPackageName();
        showCommonDialog(context, false, "未开启权限暂不能上课哦~", "请在设备【设置】-【应用管理】-【学\n天下1对1】中开启相应权限", "", "去开启", new CommonDialog.CommonDialogInterface() {
            @Override
            public void OnPositiveClick() {
            }

            // This button opens the app details page in system settings; the dialog is hidden
            // first, so the field is cleared and a later denial builds a fresh dialog.
            @Override
            public void OnNegitiveClick() {
                hideCommonDialog();
                Uri packageURI = Uri.parse("package:" + mPackName);
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                context.startActivity(intent);
            }
        });
    }

    //展示对话框
    public void showCommonDialog(Context context, Boolean canceledOnTouchOutsideAble, String title, CharSequence msg, String prositive, String negitive, CommonDialog.CommonDialogInterface commonDialogInterface) {
        // A dialog is built only when none is held; later calls just re-show the existing one and
        // ignore the new context, texts and callback until hideCommonDialog clears the field.
        if (commonDialog == null) {
            commonDialog = new CommonDialog(context, canceledOnTouchOutsideAble, title, msg, prositive, negitive, commonDialogInterface);
            if (!commonDialog.isShowing()) {
                commonDialog.showCommonDialog();
            }
        } else {
            commonDialog.showCommonDialog();
        }
    }

    //隐藏对话框
    public void hideCommonDialog() {
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
        // Nulled even when already dismissed, so the next showCommonDialog constructs a new dialog
        // from its arguments.
        commonDialog = null;
    }

}
