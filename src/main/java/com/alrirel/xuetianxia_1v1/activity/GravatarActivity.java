/*
 * Lets the user replace their avatar with a camera shot or a gallery image. A tap opens a two-item
 * chooser; the choice shows a permission explanation popup and runs a permission check, after
 * which the camera or the picker is started with startActivityForResult. Results flow through
 * onActivityResult: camera and gallery images go to startPhotoCrop, and the cropped file is
 * compressed and handed to upLoadImageTo7niu. That method's success callback sends the returned
 * hash to the user-info API. On a good reply the new avatar is stored in Session, announced with a
 * TTEvent and shown. imageUri and cropImgUri carry file locations between each launch and its
 * result.
 */
package com.alrirel.xuetianxia_1v1.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.bean.UpdateUserBean;
import com.alrirel.xuetianxia_1v1.customview.VerticalDialog;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.custom.CustomObserver;
import com.alrirel.xuetianxia_1v1.main.MainApplication;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.Image7niuUploadUtil;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.alrirel.xuetianxia_1v1.utils.JSONUtil;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.PermissionsUtils;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.utils.ContextUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头像界面
 */

public class GravatarActivity extends BaseActivity {
    private ImageView iv_gravatar;
    private TextView tv_update_gravatar;
    /**
     * Created on demand by showSelectDialog and set back to null by hideSelectDialog, so each item
     * tap discards the dialog.
     */
    private VerticalDialog verticalDialog;
    /**
     * Holds the latest permission popup. Both branches of checkPermissionEnter dismiss it, so
     * showPopupMenu must run before checkPermissionEnter or there is nothing to dismiss.
     */
    private PopupWindow popupWindow;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult. They share values
     * with the permission constants below, but those are only passed to showPopupMenu and
     * checkPermissionEnter, never used as request codes.
     */
    public static final int TAKE_PHOTO = 1;
    public static final int CROP_PHOTO = 2;
    public static final int IMAG_PICK = 3;

    /**
     * Camera output location, set in openCamera and read back when TAKE_PHOTO returns, because the
     * camera writes to EXTRA_OUTPUT and the result intent is not used.
     */
    private Uri imageUri;
    /**
     * Crop output location, set in startPhotoCrop and read when CROP_PHOTO returns.
     */
    private Uri cropImgUri;
    private RelativeLayout activity_main;
    /**
     * Order matters: index 0 starts the camera path and index 1 the gallery path in the ItemClick
     * handler.
     */
    private String[] picSource = new String[]{"相机拍摄", "相册中选择"};
    public static final int TAKE_PHOTOS_PERMISSION = 1;      //相机拍摄权限
    public static final int SELECT_PHOTOS_PERMISSION = 2;      //相框选择权限

    @Override
    public void initView() {
        initTitelBar("更换头像", getResources().getString(R.string.if_back));
        activity_main = (RelativeLayout) findViewById(R.id.activity_main);
        iv_gravatar = (ImageView) findViewById(R.id.iv_gravatar);
        tv_update_gravatar = (TextView) findViewById(R.id.tv_update_gravatar);
    }

    @Override
    public void initData() {
        // Uses the stored avatar, or a default image URL when none is stored, passed through
        // ImageUtils.verifyHeaderImageUrl before Glide loads it.
        String imageUrl = ImageUtils.verifyHeaderImageUrl(this, Session.getString("gravatar", "https://images.example/x1v1defaultgravatar.png"));
        Glide.with(this).load(imageUrl).into(iv_gravatar);
    }

    /**
     * 显示头像选择菜单项
     *
     * @param context
     * @param datas
     * @param listener
     */
    private void showSelectDialog(Context context, String[] datas, VerticalDialog.VerticalItemClickListener listener) {
        // The first call builds the dialog with the given listener. A later call while the field
        // is still set reshows the existing dialog and ignores the new datas and listener.
        if (null == verticalDialog) {
            verticalDialog = new VerticalDialog(context, datas, listener);
            if (!verticalDialog.isShowing()) {
                verticalDialog.showCommonDialog();
            }
        } else {
            verticalDialog.showCommonDialog();
        }
    }

    /**
     * 隐藏头像选择菜单项
     */
    private void hideSelectDialog() {
        if (verticalDialog != null && verticalDialog.isShowing()) {
            verticalDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next tap builds a fresh one.
        verticalDialog = null;
    }

    @Override
    public void initEvent() {
        tv_update_gravatar.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                showSelectDialog(GravatarActivity.this, picSource, new VerticalDialog.VerticalItemClickListener() {
                    @Override
                    public void ItemClick(int item_id) {
                        // The chooser is dismissed first so it and the permission explanation are
                        // not on screen together.
                        hideSelectDialog();
                        if (item_id == 0) {
                            //相机拍摄
                            showPopupMenu(TAKE_PHOTOS_PERMISSION);
                            checkPermissionEnter(TAKE_PHOTOS_PERMISSION);
                        } else if (item_id == 1) {
                            //系统相册
                            showPopupMenu(SELECT_PHOTOS_PERMISSION);
                            checkPermissionEnter(SELECT_PHOTOS_PERMISSION);
                        }
                    }
                });
            }
        });
    }

    /**
     * 显示权限说明 PopupWindow
     *
     * @param permissionType 判断是那个权限
     */
    public PopupWindow showPopupMenu(int permissionType) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_permistion, null, false);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_info = (TextView) view.findViewById(R.id.tv_info);

        if (TAKE_PHOTOS_PERMISSION == permissionType) {
            tv_title.setText("相机权限使用说明");
            tv_info.setText("实现您扫码、拍摄、录视频等功能。");
        } else if (SELECT_PHOTOS_PERMISSION == permissionType) {
            tv_title.setText("存储权限使用说明");
            tv_info.setText("为了帮你弄实现分享图片、保存照片等功能。");
        }

        // Width is the screen width less twice DeviceUtils.dip2px(this, 10); a 1080 px screen and
        // a result of 30 gives 1020. The final true makes the popup focusable.
        popupWindow = new PopupWindow(view, DeviceUtils.getScreenWidth(this) - DeviceUtils.dip2px(this, 10.0F) * 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置动画效果
        popupWindow.setAnimationStyle(R.style.PermissionAnim);
        // Anchored at the top of the root layout with no offset.
        popupWindow.showAtLocation(activity_main, Gravity.TOP, 0, 0);
        return popupWindow;
    }

    /**
     * 动态权限检查   需要针对Android 6.0之后的版本
     */
    public void checkPermissionEnter(int permissionType) {
        if (permissionType == TAKE_PHOTOS_PERMISSION) {
            // Runtime checks apply only from Android 6.0 (API 23) up. Below that the camera opens
            // at once and the popup is closed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] mPermissionList = new String[]{Manifest.permission.CAMERA};
                // 动态权限处理
                PermissionsUtils.IPermissionsResult permisson_parents_info = new PermissionsUtils.IPermissionsResult() {
                    @Override
                    public void passPermissons() {
                        AppLog.i("权限通过-----");
                        openCamera();
                        popupWindow.dismiss();
                    }

                    @Override
                    public void forbitPermissons() {
                        AppLog.i("权限不通过-----");
                        popupWindow.dismiss();
                    }
                };
                PermissionsUtils.showSystemSetting = true;//是否支持显示系统设置权限设置窗口跳转
                PermissionsUtils.getInstance().chekPermissions(this, mPermissionList, permisson_parents_info);
            } else {
                //6.0以下安装时权限即已开启，直接使用
                openCamera();
                popupWindow.dismiss();
            }

        } else if (permissionType == SELECT_PHOTOS_PERMISSION) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The gallery path asks for both external-storage permissions before opening the
                // picker.
                String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
                // 动态权限处理
                PermissionsUtils.IPermissionsResult permisson_parents_info = new PermissionsUtils.IPermissionsResult() {
                    @Override
                    public void passPermissons() {
                        AppLog.i("权限通过-----");
                        // ACTION_PICK over the external images collection; the chosen item comes
                        // back as data.getData() under IMAG_PICK.
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, IMAG_PICK);
                        popupWindow.dismiss();
                    }

                    @Override
                    public void forbitPermissons() {
                        AppLog.i("权限不通过-----");
                        popupWindow.dismiss();
                    }
                };
                PermissionsUtils.showSystemSetting = true;//是否支持显示系统设置权限设置窗口跳转
                PermissionsUtils.getInstance().chekPermissions(this, mPermissionList, permisson_parents_info);
            } else {
                //6.0以下安装时权限即已开启，直接使用
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, IMAG_PICK);
                popupWindow.dismiss();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system's result unchanged to PermissionsUtils, the helper that made the
        // request in checkPermissionEnter.
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 启动相机
     */
    private void openCamera() {
        // From Android 11 (API 30) the file goes in the shared Pictures directory, and earlier in
        // the app's external cache directory. The fixed name means each capture replaces the last,
        // and an IOException here is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File outputImage = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "output_image.jpg");
            try {
                if (outputImage.exists()) {
                    outputImage.delete();
                    outputImage.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            imageUri = Uri.fromFile(outputImage);
        } else {
            File outputImage = new File(getExternalCacheDir(), "output_image.jpg");
            try {
                if (outputImage.exists()) {
                    outputImage.delete();
                    outputImage.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            imageUri = Uri.fromFile(outputImage);
        }

        // The camera writes the full image to imageUri; onActivityResult reads that field rather
        // than the returned intent.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled camera, picker or crop, is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO:
                    //拍照返回
                    Image7niuUploadUtil.converUri(ContextUtil.getContext(), imageUri);
                    AppLog.i(" 原图路程 path = " + imageUri);
                    startPhotoCrop(imageUri);
                    break;
                case IMAG_PICK:
                    // A gallery result with no intent ends handling without cropping.
                    if (data == null) {
                        return;
                    }
                    Uri uri_all_f = data.getData();
                    startPhotoCrop(uri_all_f);
                    break;
                case CROP_PHOTO: // 剪切图片返回
                    // The chain runs from the cropped file to its path, then to a compressed copy,
                    // then to the upload. An empty path from these steps stops in
                    // upLoadImageTo7niu with a toast.
                    String cropImgPath = Image7niuUploadUtil.converUri(ContextUtil.getContext(), cropImgUri);
                    String compressImagePath = ImageUtils.compressImage(cropImgPath);
                    upLoadImageTo7niu(compressImagePath);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 裁切图片
     */
    public void startPhotoCrop(Uri uri) {
        // Uses the same folder choice as openCamera, but here the file is always created, after
        // any old one is removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File cropImage = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "crop_image.jpg");
            try {
                if (cropImage.exists()) {
                    cropImage.delete();
                }
                cropImage.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            cropImgUri = Uri.fromFile(cropImage);
        } else {
            File cropImage = new File(getExternalCacheDir(), "crop_image.jpg");
            try {
                if (cropImage.exists()) {
                    cropImage.delete();
                }
                cropImage.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            cropImgUri = Uri.fromFile(cropImage);
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Equal aspect values ask for a square crop, and outputX/outputY ask for 360 by 360
        // pixels.
        intent.putExtra("aspectX", 500);
        intent.putExtra("aspectY", 500);
        intent.putExtra("outputX", 360);
        intent.putExtra("outputY", 360);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImgUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // With return-data false, the crop result is read from cropImgUri rather than from the
        // returned intent.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, CROP_PHOTO);
    }

    /**
     * 上传图片到7牛云
     *
     * @param imagePath
     */
    private void upLoadImageTo7niu(String imagePath) {
        // 上传图片到7牛云, 得到上传后图片地址
        AppLog.i(" imagePath = " + imagePath);

        // The loading dialog is shown only when there is a path. An empty path shows a toast and
        // nothing is uploaded.
        if (!TextUtils.isEmpty(imagePath)) {
            showLoadingDialog();
            // The token URL is Config.API_SERVER followed by file/upload_token, sent with the
            // session token. Only the success callback is handled here, and it passes the hash on
            // as the new avatar value.
            Image7niuUploadUtil.uploadGraImg(Config.API_SERVER + "file/upload_token", imagePath, Session.getString("token"), new Image7niuUploadUtil.CompleteListener() {
                @Override
                public void completeSuccess(String hash, String key) {
                    postGravataImage(hash);
                }
            });
        } else {
            T.s("图片路径错误!");
        }
    }

    /**
     * 更新用户头像
     *
     * @param gravatar_url 头像图片
     */
    private void postGravataImage(final String gravatar_url) {
        AppLog.i("gravatar_url=" + gravatar_url);

        // addEncoded places the value in the form as given, with no further URL encoding.
        FormBody body = new FormBody.Builder()
                .addEncoded("gravatar", gravatar_url)
                .build();

        //RxJava线程调度

        RetrofitInstance.getInstance().create(RequestObsservableApi.class).put_user_info(Session.getInt("id", -1), body).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver(1) {

                    @Override
                    public void onSuccess(String response, int serverCode) {
                        // Hidden before parsing, so a parse failure still clears the loading
                        // dialog.
                        hideLoadingDialog();
                        try {
                            JSONObject allInfo = new JSONObject(response);
                            // The reply's result field holds the updated user. Its gravatar is
                            // saved so later reads of the gravatar key, as in initData, get the
                            // new value.
                            String resultInfo = allInfo.optString("result");
                            UpdateUserBean info = (UpdateUserBean) JSONUtil.jsonStrToObject(resultInfo, new TypeToken<UpdateUserBean>() {
                            }.getType());
                            // 存储头像路径
                            Session.setString("gravatar", info.getGravatar());
                            //通知头像已更新
                            EventBus.getDefault().post(new TTEvent("gravatar"));
                            // Reloads from Session rather than from the local file, so the view
                            // shows the address the server returned.
                            ImageUtils.setImageWithLoading(MainApplication.getInstance(), Session.getString("gravatar"), iv_gravatar);

                        } catch (JSONException e) {
                            AppLog.i("信息解析错误 " + e.getMessage().toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        T.s("头像上传失败");
                        hideLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                    }

                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int initLayout() {
        return R.layout.layout_gravatar;
    }

}
