/*
 * Shows and collects a student's question for one classroom session: a text requirement of up to
 * 300 characters and up to three photos. initData reads the course and session values from the
 * launching Intent, fills the header and sets up a horizontal image list, then asks
 * MyQuestionPresenterImp for the saved question. The presenter answers through the getQuestion and
 * put callbacks. Each callback stores the returned QuestionImageDescBean and redraws the screen
 * through filtStatus. The status extra decides the mode: 3 lets the user type a requirement and
 * add photos, while 4, 5 and -3 only display what was saved. A photo goes from the camera or
 * gallery result through compression and an upload, and then the whole list of uploaded names is
 * sent to the presenter.
 */
package com.alrirel.xuetianxia_1v1.menu.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.adapter.StudentImageAdapter;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.QuestionImageDescBean;
import com.alrirel.xuetianxia_1v1.customview.VerticalDialog;
import com.alrirel.xuetianxia_1v1.http.exception.ExceptionEnginer;
import com.alrirel.xuetianxia_1v1.menu.presenter.MyQuestionPresenterImp;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.Config;
import com.alrirel.xuetianxia_1v1.utils.DeviceUtils;
import com.alrirel.xuetianxia_1v1.utils.Image7niuUploadUtil;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.PermissionsUtils;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.umeng.socialize.utils.ContextUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Acts as the presenter's view and as the retry target of the ExceptionEnginer error screen.
 * questionImageDescBean holds the last copy of the question returned by the presenter, and status
 * is fixed once initData has read it.
 */
public class MyQuestionActivity extends BaseActivity implements IMyQuestionlView, ExceptionEnginer.ErrorEntryInterface {

    private TextView tv_time;
    private TextView tv_pic_title, tv_course_progress;
    private TextView if_put_require;
    private TextView tv_text_count;
    private TextView tv_word_title;
    private TextView tv_question_word_tips, tv_question_img_tips;
    private EditText et_requirement;
    private RecyclerView rv_ques;
    private RelativeLayout rl_edit_word_root;
    private LinearLayout rl_content_root;
    private MyQuestionPresenterImp myQuestionPresenterImp;

    private StudentImageAdapter studentImageAdapter;
    private int class_hours;//总课时
    private String current_hours; //已学课时
    private int course_id;
    private String class_time;
    private int classroom_id;
    private VerticalDialog verticalDialog;


    /**
     * Names returned by each successful upload on this screen, appended in order. The same list is
     * handed to the adapter's constructor, its size is what the add-photo footer checks against
     * the three-photo limit, and it is sent whole to the presenter after every upload.
     */
    private ArrayList<String> student7niuhashArray = new ArrayList<>();
    private QuestionImageDescBean questionImageDescBean;

    /**
     * Pictures parsed from the bean's comma-separated picture string. filtStatus reassigns it and
     * passes it to the adapter through replaceData.
     */
    private ArrayList<String> newArrayList = new ArrayList<>();
    private LinearLayoutManager studentImgManager;
    private String[] picSource = {"相机拍摄", "相册中选择"};
    /**
     * Request codes passed to startActivityForResult, so that onActivityResult can tell a camera
     * result from a gallery result.
     */
    public static final int TAKE_PHOTO = 1;
    public static final int IMAG_PICK = 3;
    /**
     * Set in openCamera before the camera starts and read back in onActivityResult, because the
     * capture is written to this file rather than returned in the result Intent.
     */
    private Uri imageUri;
    /**
     * Inflated once in initData and attached as the adapter's footer, not its header. Clicking it
     * starts adding a photo.
     */
    private View quesImageHeader;
    /**
     * Read from the Intent with -1 as the default. Values other than 3, 4, 5 and -3 leave both
     * sections as the layout built them, and getQuestionSuccess only closes the loading dialog for
     * them.
     */
    private int status;


    @Override
    public int initLayout() {
        return R.layout.layout_my_question;
    }

    @Override
    public void initView() {
        rl_content_root = (LinearLayout) findViewById(R.id.rl_content_root);
        tv_course_progress = (TextView) findViewById(R.id.tv_course_progress);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_word_title = (TextView) findViewById(R.id.tv_word_title);
        rl_edit_word_root = (RelativeLayout) findViewById(R.id.rl_edit_word_root);
        if_put_require = (TextView) findViewById(R.id.if_put_require);
        et_requirement = (EditText) findViewById(R.id.et_requirement);
        tv_text_count = (TextView) findViewById(R.id.tv_text_count);
        tv_question_word_tips = (TextView) findViewById(R.id.tv_question_word_tips);
        tv_pic_title = (TextView) findViewById(R.id.tv_pic_title);
        tv_question_img_tips = (TextView) findViewById(R.id.tv_question_img_tips);
        rv_ques = (RecyclerView) findViewById(R.id.rv_ques);
    }

    /**
     * initEvent attaches a click listener to quesImageHeader, which is only inflated here, so this
     * setup must have run first.
     */
    @Override
    public void initData() {
        initTitelBar("我的问题", getResources().getString(R.string.if_back));
        myQuestionPresenterImp = new MyQuestionPresenterImp(mContext, this);
        course_id = getIntent().getIntExtra("course_id", -1);
        classroom_id = getIntent().getIntExtra("classroom_id", -1);
        class_time = getIntent().getStringExtra("class_time");
        class_hours = getIntent().getIntExtra("class_hours", -1);
        current_hours = getIntent().getStringExtra("current_hours");
        status = getIntent().getIntExtra("status", -1);
        AppLog.i(" course_id = " + course_id);
        AppLog.i(" classroom_id = " + classroom_id);
        AppLog.i(" class_time = " + class_time);
        AppLog.i(" class_hours = " + class_hours);
        AppLog.i(" current_hours = " + current_hours);
        AppLog.i(" status = " + status);
        parseTitle(1);
        parseTitle(2);
        tv_time.setText("上课时间 : " + class_time);
        // A single-hour course shows only the current hour. Otherwise the total is zero-padded
        // below 10. For example, current "3" with 12 hours gives "3/12课时", and with 6 hours it
        // gives "3/06课时".
        if (class_hours == 1) {
            tv_course_progress.setText(current_hours + "课时");
        } else {
            if (class_hours > 9) {
                tv_course_progress.setText(current_hours + "/" + String.valueOf(class_hours) + "课时");
            } else {
                tv_course_progress.setText(current_hours + "/0" + String.valueOf(class_hours) + "课时");
            }
        }
        studentImgManager = new LinearLayoutManager(mContext);
        studentImgManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_ques.setLayoutManager(studentImgManager);
        studentImageAdapter = new StudentImageAdapter(mContext, myQuestionPresenterImp, student7niuhashArray);
        rv_ques.setAdapter(studentImageAdapter);
        //*************准备图片item****************
        quesImageHeader = LayoutInflater.from(this).inflate(R.layout.question_image_add, null);

        // The flag is true for status -3 and for any status of 4 or more, which covers the
        // read-only statuses handled in filtStatus.
        studentImageAdapter.setCourse_id(classroom_id, status >= 4 || status == -3);

        // The dialog stays open until getQuestionSuccess or getQuestionFail closes it.
        showLoadingDialog();
        //1.请求后台
        myQuestionPresenterImp.getQuestion(classroom_id);

    }

    @Override
    public void initEvent() {
        quesImageHeader.setOnClickListener(new NoDoubleClickListener() {

            @Override
            protected void onNoDoubleClick(View v) {
                // The limit counts only names uploaded during this screen's life, taken from
                // student7niuhashArray.
                if (student7niuhashArray.size() < 3) {
                    //1.显示弹窗dialog
                    showSelectDialog(MyQuestionActivity.this, picSource, new VerticalDialog.VerticalItemClickListener() {
                        @Override
                        public void ItemClick(int position) {
                            if (position == 0) {
                                checkTakePhotoPermission();
                            } else if (position == 1) {
                                checkImagePickerPermission();
                            }
                            // The dialog is dismissed after either choice, and hideSelectDialog
                            // drops the instance so the next tap builds a fresh one.
                            hideSelectDialog();
                        }
                    });
                } else {
                    T.s("最多只能传三张图片哦");
                }


            }


        });

        et_requirement.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The submit view appears only while the trimmed text is non-empty, so input made
                // only of spaces keeps it hidden.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    if_put_require.setVisibility(View.GONE);
                } else {
                    if_put_require.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count uses the raw length, spaces included. Reaching 300 turns the counter
                // red and shows a toast on every further change. For example, 300 characters shows
                // "300/300" in red.
                if (s.toString().length() >= 300) {
                    tv_text_count.setTextColor(getResources().getColor(R.color.red));
                    tv_text_count.setText(s.toString().length() + "/300");
                    T.s("输入文字太长，无法继续输入！");
                } else {
                    tv_text_count.setText(s.toString().length() + "/300");
                }


            }
        });
        if_put_require.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The same trimmed text is both checked and sent, so leading and trailing spaces
                // never reach the presenter.
                if (!TextUtils.isEmpty(et_requirement.getText().toString().trim())) {

                    // The keyboard is closed before the request so the result toast and the
                    // read-only text are not hidden behind it.
                    showLoadingDialog();
                    DeviceUtils.closeSoftInput(mContext, et_requirement);
                    //提交文字
                    myQuestionPresenterImp.putQuestionText(classroom_id, et_requirement.getText().toString().trim());
                } else {
                    T.s("提交的内容不能为空！");
                }


            }
        });
    }

    /**
     * Switches between the editable box with its submit view and the read-only tips TextView that
     * filtStatus fills with text.
     */
    private void setWordEnable(boolean enable) {
        if (enable) {
            rl_edit_word_root.setVisibility(View.VISIBLE);
            if_put_require.setVisibility(View.VISIBLE);
            tv_question_word_tips.setVisibility(View.GONE);
        } else {
            rl_edit_word_root.setVisibility(View.GONE);
            if_put_require.setVisibility(View.GONE);
            tv_question_word_tips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches between the image list and the tips TextView that replaces it when there are no
     * pictures to show.
     */
    private void setPicEnable(boolean enable) {
        if (enable) {
            rv_ques.setVisibility(View.VISIBLE);
            tv_question_img_tips.setVisibility(View.GONE);
        } else {
            rv_ques.setVisibility(View.GONE);
            tv_question_img_tips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws the text section, the picture section, or both from questionImageDescBean, which
     * must not be null here. Callers pass only the section that changed, so submitting text does
     * not rebuild the image list and uploading a photo does not touch the text.
     */
    private void filtStatus(boolean setWord, boolean setPic) {
        if (setWord) {
            switch (status) {
                case 3:
                    // In status 3 a saved description locks the text section, so once a
                    // requirement exists it is shown read-only instead of being editable again.
                    if (TextUtils.isEmpty(questionImageDescBean.getDescription())) {
                        setWordEnable(true);
                    } else {
                        setWordEnable(false);
                        tv_question_word_tips.setText(questionImageDescBean.getDescription());
                    }
                    break;
                case 4:
                case 5:
                case -3:

                    // Both branches lock the section. They differ only in showing either the saved
                    // description or a notice that nothing was uploaded.
                    if (TextUtils.isEmpty(questionImageDescBean.getDescription())) {
                        setWordEnable(false);
                        tv_question_word_tips.setText("亲，您未上传课程要求!");
                    } else {
                        //正常显示
                        setWordEnable(false);
                        tv_question_word_tips.setText(questionImageDescBean.getDescription());
                    }
                    break;
            }
        }
        if (setPic) {
            switch (status) {
                case 3:
                    setPicEnable(true);
                    // The footer is kept while fewer than three pictures are saved. For example,
                    // "a,b" gives two items and keeps the footer, while "a,b,c" removes it so no
                    // more can be added. The getFooterLayoutCount check stops the same footer view
                    // from being added twice.
                    if (TextUtils.isEmpty(questionImageDescBean.getPicture())) {
                        if (studentImageAdapter.getFooterLayoutCount() == 0) {
                            studentImageAdapter.addFooterView(quesImageHeader);
                        }
                        newArrayList.clear();
                        studentImageAdapter.replaceData(newArrayList);
                    } else {
                        newArrayList=castArryToList(questionImageDescBean.getPicture());
                        if (newArrayList.size() < 3) {
                            if (studentImageAdapter.getFooterLayoutCount() == 0) {
                                studentImageAdapter.addFooterView(quesImageHeader);
                            }
                        } else {
                            studentImageAdapter.removeAllFooterView();
                        }
                        studentImageAdapter.replaceData(newArrayList);
                    }
                    break;
                case 4:
                case 5:
                case -3:
                    // In read-only statuses no footer is added, so the list shows saved pictures
                    // only.
                    if (TextUtils.isEmpty(questionImageDescBean.getPicture())) {
                        setPicEnable(false);
                        tv_question_img_tips.setText("亲，您未上传课程要求!");
                    } else {
                        setPicEnable(true);
                        newArrayList=castArryToList(questionImageDescBean.getPicture());
                        studentImageAdapter.replaceData(castArryToList(questionImageDescBean.getPicture()));
                    }
                    break;
                default:
                    break;
            }
        }


    }


    /**
     * A null result in status 3 means nothing is saved yet, so both sections open for input with
     * the add footer. In statuses 4, 5 and -3 a null result shows the tips views in place of both
     * inputs.
     */
    @Override
    public void getQuestionSuccess(QuestionImageDescBean resultData) {
        questionImageDescBean = resultData;
        AppLog.i(" questionImageDescBean == null ？ " + (resultData == null));
        switch (status) {
            case 3:
                if (resultData == null) {
                    setPicEnable(true);
                    setWordEnable(true);
                    if (studentImageAdapter.getFooterLayoutCount() == 0) {
                        studentImageAdapter.addFooterView(quesImageHeader);
                    }

                    hideLoadingDialog();

                } else {
                    //都需要显示，因为可能是传不完的状态
                    filtStatus(true, true);

                    hideLoadingDialog();

                }
                break;
            case 4:
            case 5:
            case -3:
                if (resultData == null) {
                    setPicEnable(false);
                    setWordEnable(false);
                } else {
                    filtStatus(true, true);
                }
                hideLoadingDialog();

                break;
            default:
                hideLoadingDialog();
                break;
        }
    }

    /**
     * Puts an error UI on rl_content_root. Its retry entry is bound to this activity, so tapping
     * it reaches onEntryClickListener.
     */
    @Override
    public void getQuestionFail(String failMsg) {
        hideLoadingDialog();
        //请求错误显示错误框
        ExceptionEnginer.builder()
                .setTitleContent("网络异常")
                .setMessageContent("请检查网络连接，稍候重试！")
                .setEntryContent("重试", this)
                .showErrorUI(rl_content_root);
    }

    @Override
    public void putImageSuccess(QuestionImageDescBean resultData) {
        // Closes the dialog opened in upLoadImageTo7niu before the upload started.
        hideLoadingDialog();
        //显示图片内容
        questionImageDescBean = resultData;
        filtStatus(false, true);

    }

    @Override
    public void putImageFail(String msg) {
        T.s("[提交图片内容失败]" + msg);
        hideLoadingDialog();

    }

    /**
     * Only the text section is redrawn, and in status 3 the now non-empty description switches it
     * to read-only.
     */
    @Override
    public void putWordSuccess(QuestionImageDescBean resultData) {
        //显示文字需求
        //不显示“提交按钮”&&显示tv_question_word_tips并且赋值
        questionImageDescBean = resultData;
        hideLoadingDialog();
        T.s("亲，您的课程要求已提交！");
        filtStatus(true, false);

    }

    @Override
    public void putWordFail(String msg) {
        hideLoadingDialog();
        T.s("[提交文字内容失败]" + msg);
    }

    /**
     * The listener is bound only when the dialog is created. Because hideSelectDialog clears the
     * field, each selection builds a new dialog with the listener passed in.
     */
    private void showSelectDialog(Context context, String[] d, VerticalDialog.VerticalItemClickListener listener) {
        if (verticalDialog == null) {
            verticalDialog = new VerticalDialog(context, d, listener);
            if (!verticalDialog.isShowing()) {
                verticalDialog.showCommonDialog();
            }
        } else {
            verticalDialog.showCommonDialog();
        }
    }

    private void hideSelectDialog() {
        if (verticalDialog != null && verticalDialog.isShowing()) {
            verticalDialog.dismiss();
        }
        verticalDialog = null;
    }

    /*Camera*/
    public void checkTakePhotoPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            PermissionsUtils.showSystemSetting = true;//支持显示系统设置权限对话框
            //定义6.0动态请求权限事件
            PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
                @Override
                public void passPermissons() {
                    AppLog.i("权限通过-----");
                    openCamera();
                }

                @Override
                public void forbitPermissons() {
                    AppLog.i("权限不通过-----");
                    T.s("拍照需要获取存储权限！");
                }
            };
            PermissionsUtils.getInstance().chekPermissions(this, permissions, permissionsResult);
        } else {
            openCamera();
        }


    }

    /**
     * Uses one fixed file name in the external cache directory, so each capture overwrites the
     * previous one. imageUri must be stored before the camera starts because onActivityResult
     * reads it.
     */
    private void openCamera() {
        // 创建File对象，用于存储拍照后的图片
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
        // 启动相机程序
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    //File
    private void checkImagePickerPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            PermissionsUtils.showSystemSetting = true;//支持显示系统设置权限对话框
            //定义6.0动态请求权限事件
            PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
                @Override
                public void passPermissons() {
                    AppLog.i("权限通过-----");
                    openImagePicker();
                }

                @Override
                public void forbitPermissons() {
                    AppLog.i("权限不通过-----");
                    T.s("需要存储读写权限！");
                }
            };
            PermissionsUtils.getInstance().chekPermissions(this, permissions, permissionsResult);
        } else {
            openImagePicker();
        }


    }

    /**
     * ACTION_PICK on the external images collection returns the chosen picture's Uri in the result
     * Intent's data.
     */
    private void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, IMAG_PICK);
    }

    /**
     * Results whose code is not RESULT_OK, such as a cancelled camera or gallery, are ignored.
     * Both branches turn a Uri into a file path, compress it and upload the compressed file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO:
                    //Camera
                    //获取图片的原路径
                    String imagePath = Image7niuUploadUtil.converUri(ContextUtil.getContext(), imageUri);
                    AppLog.i(" 原图路程 path = " + imagePath);
                    //压缩图片并且上传七牛云同时得到图片key
                    upLoadImageTo7niu(ImageUtils.compressImage(imagePath));

                    break;
                case IMAG_PICK:
                    //File
                    if (data == null) {
                        return;
                    }
                    upLoadImageTo7niu(ImageUtils.compressImage(Image7niuUploadUtil.converUri(ContextUtil.getContext(), data.getData())));

                    break;
            }

        }

    }

    /**
     * An empty path skips the upload with a toast. Otherwise the loading dialog stays open until
     * putImageSuccess or putImageFail closes it.
     */
    private void upLoadImageTo7niu(final String imagePath) {
        AppLog.i(" imagePath = " + imagePath);
        if (!TextUtils.isEmpty(imagePath)) {
            showLoadingDialog();

            // The upload util is given the upload_token endpoint on Config.API_SERVER and the
            // session token stored under "token".
            Image7niuUploadUtil.uploadImg(Config.API_SERVER + "file/upload_token", imagePath, Session.getString("token"), new Image7niuUploadUtil.CompleteListener() {
                @Override
                public void completeSuccess(String fileName, String key) {
                    // The new name is appended before the request, so each putQuestionImage call
                    // carries every name uploaded so far on this screen, not just the latest one.
                    student7niuhashArray.add(fileName);
                    AppLog.i("本次选择的图片 = " + fileName + " student7niuhashArray.size( = " + student7niuhashArray.size());

                    myQuestionPresenterImp.putQuestionImage(classroom_id, student7niuhashArray);

                }
            });
        } else {
            T.s("图片路径错误!");
        }
    }

    /**
     * Splits on commas and drops empty pieces. For example, "a,,b," becomes [a, b], because split
     * drops the trailing empty piece and the empty middle one is skipped. The argument must not be
     * null.
     */
    private ArrayList<String> castArryToList(String picutre) {
        AppLog.i("pictures=" + picutre);
        String[] pictures_a = picutre.split(",");
        ArrayList<String> aLists = new ArrayList<>();
        for (int i = 0; i < pictures_a.length; i++) {
            if(!TextUtils.isEmpty(pictures_a[i])){
                aLists.add(pictures_a[i]);
            }
        }
        AppLog.i("添加照片后 newArrayList.size = " + aLists.size());
        return aLists;
    }

    //title
    private void parseTitle(int index) {
        switch (index) {
            case 1:
                tv_word_title.setText(Html.fromHtml("<font color='#FB706C'><b>01/<b></font> <font color='#000000'  ><b>课程要求<b></font>"));
                break;
            case 2:
                tv_pic_title.setText(Html.fromHtml("<font color='#FB706C'><b>02/<b></font> <font color='#000000'  ><b>难题照片<b></font>"));
                break;

        }
    }

    //重写onRequestPermissionsResult()方法
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs the initial fetch again, and its answer returns through getQuestionSuccess or
     * getQuestionFail as before.
     */
    @Override
    public void onEntryClickListener() {
        //重新请求网络
        myQuestionPresenterImp.getQuestion(classroom_id);
    }
}
