/*
 * Shows a grid of a student's question images and loads each URL with Glide after passing it
 * through ImageUtils.verifyImgUrl. Tapping an image opens ScanningActivity with the whole URL list
 * and the tapped position. Tapping a row's delete icon raises a confirmation CommonDialog. On
 * confirm, the image is removed from the adapter, and the presenter gets the course id with the
 * list, which is the same object the grid displays. The course id and whether delete icons show
 * both come from setCourse_id, which should run before rows bind and before any delete is
 * confirmed.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.customview.CommonDialog;
import com.alrirel.xuetianxia_1v1.menu.presenter.MyQuestionPresenterImp;
import com.alrirel.xuetianxia_1v1.scan.ScanningActivity;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.ImageUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;

import java.util.ArrayList;

public class StudentImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context mContext;
    /**
     * This is the same list object handed to the superclass, so removals made through remove()
     * show up here, in the viewer's extras and in what the presenter receives.
     */
    private ArrayList< String > arrayList;
    /**
     * Stays 0 until setCourse_id is called, and it is sent with every confirmed delete.
     */
    private int course_id;
    /**
     * At most one dialog is kept. It is set to null on each hide so that the next delete builds a
     * new dialog holding that row's callback.
     */
    private CommonDialog commonDialog;
    private MyQuestionPresenterImp myQuestionPresenterImp;
    private boolean isHideDelete = false;

    public StudentImageAdapter(Context context, MyQuestionPresenterImp myQuestionPresenterImp,
            ArrayList< String > arrayList) {
        super(R.layout.item_student_image_layout, arrayList);
        mContext = context;
        this.myQuestionPresenterImp = myQuestionPresenterImp;
        this.arrayList = arrayList;


    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String url) {

        // The verified URL is used only for display; arrayList keeps the raw strings that go to
        // the viewer and the presenter.
        url = ImageUtils.verifyImgUrl(mContext,url);
        AppLog.i("学生难题图片地址 url = " + url);

        Glide.with(mContext).load(url).into(((ImageView) baseViewHolder.getView(R.id.iv_img)));

        baseViewHolder.getView(R.id.iv_img).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //查看原图
                Intent intent = new Intent();
                //图片列表
                intent.putStringArrayListExtra("imageList" , arrayList);
                //当前 position
                intent.putExtra("currentImageIndex",baseViewHolder.getPosition());
                ActivityStartUtils.checkNetStartActivity(mContext,intent,ScanningActivity.class);
            }
        });
        // Only OnPositiveClick changes the list; either button closes the dialog and drops it.
        baseViewHolder.getView(R.id.if_delete).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //确认删除弹窗
                showCommonDialog(mContext, false, "", "确定删除该图片吗？", "确定", "取消",
                        new CommonDialog.CommonDialogInterface() {
                            @Override
                            public void OnPositiveClick() {
                                AppLog.i(" baseViewHolder.getPosition() =  " + baseViewHolder.getPosition());
                                AppLog.i(" arrayList = " + arrayList.size());
                                // The image is removed by index, from the grid too, before
                                // putQuestionImage runs, so that call receives the shortened list.
                                // The log below reads the position after the removal.
                                remove(baseViewHolder.getPosition());
                                AppLog.i("即将要删除的角标 图片角标 = " + baseViewHolder.getPosition());

                                myQuestionPresenterImp.putQuestionImage(course_id, arrayList);
                                hideCommonDialog();
                            }

                            @Override
                            public void OnNegitiveClick() {
                                hideCommonDialog();
                            }
                        });
            }
        });
        // Visibility is set both ways on every bind, because a recycled row view keeps the
        // visibility of the item it last showed.
        if (isHideDelete) {
            baseViewHolder.getView(R.id.if_delete).setVisibility(View.GONE);
        } else {
            baseViewHolder.getView(R.id.if_delete).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only stores the values and does not call notify, so a new isHideDelete reaches a row the
     * next time it binds.
     */
    public void setCourse_id(int course_id, boolean isHideDelete) {
        this.course_id = course_id;
        this.isHideDelete = isHideDelete;
    }

    private void showCommonDialog(Context context, Boolean cancel, String title, CharSequence content,
            String positiveClick, String negitiveClick,
            CommonDialog.CommonDialogInterface commonDialogInterface) {
        // An existing dialog is reshown as it is, keeping the text and callback it was built with;
        // only a newly built dialog takes the arguments passed here.
        if (commonDialog == null) {
            commonDialog = new CommonDialog(context, cancel, title, content, positiveClick, negitiveClick,
                    commonDialogInterface);
            if (!commonDialog.isShowing()) {
                commonDialog.showCommonDialog();
            }
        } else {
        commonDialog.showCommonDialog();
        }
    }

    private void hideCommonDialog() {
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
        commonDialog = null;
    }
}
