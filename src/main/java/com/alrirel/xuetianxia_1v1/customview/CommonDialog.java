/*
 * Builds and shows a MaterialDialog from a custom layout that holds a title, a message and
 * positive and negative buttons, whose texts and click callback are fixed at construction.
 * showCommonDialog must run first, because it creates the dialog and finds the TextViews that
 * setMsgGravity, dismiss and setPrivacyAutoLink later use. setPrivacyAutoLink replaces the message
 * with a copy in which each listed phrase opens HtmlActivity with that entry's title and link.
 * Button clicks pass through NoDoubleClickListener to the CommonDialogInterface, and the dialog
 * itself does nothing else on click.
 */
package com.alrirel.xuetianxia_1v1.customview;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.bean.AutoLinkParmarsBean;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.web.HtmlActivity;

import java.util.ArrayList;

/**
 * 通用Dialog
 */

public class CommonDialog {
    private Context context;
    /**
     * Passed to setCancelable, so it governs whether the dialog can be cancelled at all, not only
     * by touches outside it.
     */
    private Boolean canceledOnTouchOutsideAble;
    private String title;
    private CharSequence msg;
    private String prositive;
    private String negitive;
    private CommonDialogInterface commonDialogInterface;
    /**
     * Created once and reused; every showCommonDialog call sets the custom view again and shows a
     * new dialog from it.
     */
    private MaterialDialog.Builder mBuilder;
    private MaterialDialog mMaterialDialog;
    private TextView tv_title;
    private TextView tv_cotent;
    private TextView tv_positive;
    private TextView tv_negitive;


    public CommonDialog(Context context, Boolean canceledOnTouchOutsideAble, String title, CharSequence cotent, String prositive, String negitive, CommonDialogInterface commonDialogInterface) {
        this.context = context;
        this.canceledOnTouchOutsideAble = canceledOnTouchOutsideAble;
        this.title = title;
        this.msg = cotent;
        this.prositive = prositive;
        this.negitive = negitive;
        this.commonDialogInterface = commonDialogInterface;
    }
    public interface  CommonDialogInterface{
         void OnPositiveClick();
         void OnNegitiveClick();
    }


    public void showCommonDialog(){
        if(mBuilder == null){
            mBuilder = new MaterialDialog.Builder(context);
        }
        mBuilder.customView(R.layout.layout_dialog_commend, false);
        mBuilder.backgroundColor(context.getResources().getColor(R.color.transparent));
        // show() creates and displays the dialog in one step. The TextViews are then found in that
        // new dialog's custom view.
        mMaterialDialog = mBuilder.show();
        mMaterialDialog.setCancelable(canceledOnTouchOutsideAble);
        tv_title = (TextView)mMaterialDialog.getCustomView().findViewById(R.id.tv_title);
        tv_cotent = (TextView)mMaterialDialog.getCustomView().findViewById(R.id.tv_cotent);
        tv_positive = (TextView)mMaterialDialog.getCustomView().findViewById(R.id.tv_positive);
        tv_negitive = (TextView)mMaterialDialog.getCustomView().findViewById(R.id.tv_negitive);
        if(TextUtils.isEmpty(title)){
            tv_title.setVisibility(View.GONE);
        }else{
            tv_title.setText(title);
        }
        if(TextUtils.isEmpty(msg)){
            tv_cotent.setVisibility(View.GONE);
        }else{
            tv_cotent.setText(msg);
            // getMaxLines reads the line limit from the layout, not the text's actual line count.
            // Scrolling, with a scrollbar that stays visible, is turned on only when that limit is
            // above 14.
            if(tv_cotent.getMaxLines() > 14){
                tv_cotent.setMovementMethod(ScrollingMovementMethod.getInstance());
                tv_cotent.setScrollbarFadingEnabled(false);
            }
        }

        // A null or empty label hides the positive button. The negative button is always shown,
        // even when its label is null.
        if(prositive == null || TextUtils.isEmpty(prositive)){
            tv_positive.setVisibility(View.GONE);
        }else{
            tv_positive.setText(prositive);
        }
        tv_negitive.setText(negitive);

        // Both listeners forward straight to the callback, so closing the dialog is left to the
        // caller.
        tv_positive.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                commonDialogInterface.OnPositiveClick();
            }
        });

        tv_negitive.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                commonDialogInterface.OnNegitiveClick();
            }
        });

    }

    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        if (mMaterialDialog == null)
            return false;
        else
            return mMaterialDialog.isShowing();
    }

    /**
     * 正文展示位置  Gravity.CENTER
     * */
    public void setMsgGravity(int center) {
        // Before showCommonDialog, tv_cotent is null and the call only logs.
        if (tv_cotent != null) {
            tv_cotent.setGravity(center);
        }else{
            AppLog.e("Dialog 没有初始化");
        }
    }

    /**
     * Requires showCommonDialog first, because mMaterialDialog is null until then.
     */
    public void dismiss() {
        mMaterialDialog.dismiss();
    }

    /**
     * Must be called after showCommonDialog with a non-null msg. colorPrimary is a color resource
     * id, not a color value.
     */
    public void setPrivacyAutoLink(int colorPrimary, ArrayList<AutoLinkParmarsBean> autoLinkList) {
        tv_cotent.setLinkTextColor(context.getResources().getColor(colorPrimary));
        SpannableStringBuilder spannableString = new SpannableStringBuilder(msg.toString());
        for (int i=0;i<autoLinkList.size();i++) {
            // indexOf finds only the first occurrence. For example, with msg "Read Terms and
            // Privacy" and phrase "Privacy", indexStart is 15 and indexEnd is 22. A phrase that is
            // not in msg gives -1 here, and setSpan rejects that with an exception.
            int indexStart = msg.toString().indexOf(autoLinkList.get(i).getLinkmsg());
            int indexEnd = indexStart+autoLinkList.get(i).getLinkmsg().length();
            // A copy of i is needed because the anonymous span can only capture an effectively
            // final variable.
            int finalI = i;
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(context, HtmlActivity.class);
                        intent.putExtra("title", autoLinkList.get(finalI).getHtmltitle());
                        intent.putExtra("link", autoLinkList.get(finalI).getHtmllink());
                        // The launch is handed to ActivityStartUtils.checkNetStartActivity instead
                        // of calling startActivity directly.
                        ActivityStartUtils.checkNetStartActivity(context, intent, HtmlActivity.class);
                }
            }, indexStart, indexEnd , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        tv_cotent.setText(spannableString);
        // ClickableSpan only receives taps under LinkMovementMethod. This replaces any scrolling
        // movement method set in showCommonDialog.
        tv_cotent.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
