/*
 * First step of the device check flow, shown as a dialog-style activity. The close icon simply
 * finishes it. The start button opens CheckDevice2 and finishes this screen, so going back from
 * the next step doesn't return here.
 */
package com.alrirel.xuetianxia_1v1.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.DialogBaseActivity;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;

public class CheckDevice1 extends DialogBaseActivity {

    private IconFont if_colse;
    private TextView tv_start;

    @Override
    public int initLayout() {
        return R.layout.layout_check_device1;
    }

    @Override
    public void initView() {
        if_colse = (IconFont) findViewById(R.id.if_colse);
        tv_start = (TextView) findViewById(R.id.tv_start);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        if_colse.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tv_start.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(CheckDevice1.this, CheckDevice2.class);
                // Passing 0 for both animations asks for no transition animation.
                overridePendingTransition(0, 0);
                startActivity(intent);
                finish();
            }
        });
    }


}
