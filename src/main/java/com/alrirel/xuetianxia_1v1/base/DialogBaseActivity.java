/*
 * Base for dialog-styled plain Activity screens: onCreate removes the title bar, sets the layout
 * from initLayout, ignores touches outside the window and then runs initView, initData and
 * initEvent. finish skips the exit animation and the back key is ignored, so the user cannot close
 * it with back or an outside touch.
 */
package com.alrirel.xuetianxia_1v1.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public abstract class DialogBaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(initLayout());
        setFinishOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }

    //实例化布局
    public abstract int initLayout();

    //实例化控件
    public abstract void initView();

    //初始化数据
    public abstract void initData();

    //初始化事件
    public abstract void initEvent();

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

}
