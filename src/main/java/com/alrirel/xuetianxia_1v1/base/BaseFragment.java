package com.alrirel.xuetianxia_1v1.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alrirel.xuetianxia_1v1.customview.CommonDialog;
import com.alrirel.xuetianxia_1v1.customview.CustomProgressDialog;
import com.alrirel.xuetianxia_1v1.main.MainApplication;

/**
 * Base page: the first onCreateView inflates setFragmentLayout() into rootView, then calls
 * initView, initData and initEvent in that order, as BaseActivity does for screens. They run once
 * per fragment instance (pages register with EventBus in initData); later calls reuse rootView.
 */
public abstract class BaseFragment extends Fragment {
    protected View rootView;
    protected Context context;
    protected LayoutInflater inflater;
    private CommonDialog commonDialog;
    private Dialog progressDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        if (rootView == null) {
            rootView = inflater.inflate(setFragmentLayout(), container, false);
            initView();
            initData();
            initEvent();
        } else if (rootView.getParent() != null) {
            // A pager that drops the page's view and asks again gets the same view back.
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    //布局
    public abstract int setFragmentLayout();

    //实例化控件
    public abstract void initView();

    //初始化数据
    public abstract void initData();

    //初始化事件
    public abstract void initEvent();

    /**
     * Same rule as BaseActivity: a dialog is built only when none is held.
     */
    public void showLoadingDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createLoadingDialog(getActivity(), "加载中...");
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    public void hideLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            CustomProgressDialog.dismisssLoadingDialog();
            progressDialog = null;
        }
    }

    /**
     * Same rule as BaseActivity: while a dialog is held, later calls reshow it and ignore the new
     * arguments.
     */
    public void showCommonDialog(Context context, Boolean canceledOnTouchOutsideAble, String title, CharSequence msg, String prositive, String negitive, CommonDialog.CommonDialogInterface commonDialogInterface) {
        if (commonDialog == null) {
            commonDialog = new CommonDialog(context, canceledOnTouchOutsideAble, title, msg, prositive, negitive, commonDialogInterface);
        }
        commonDialog.showCommonDialog();
    }

    public void hideCommonDialog() {
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
        commonDialog = null;
    }

    /**
     * Logged in means a non-empty token in the private "winhu_1v1" preferences, as in
     * BaseActivity. Read through the application, so it also works before the page is attached.
     */
    protected boolean isLogin() {
        return !TextUtils.isEmpty(MainApplication.getInstance().getSharedPreferences("winhu_1v1", Context.MODE_PRIVATE).getString("token", ""));
    }

    @Override
    public void onDestroy() {
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
            commonDialog = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }
}
