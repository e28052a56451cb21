/*
 * Shown when the user did not hear the playback in CheckDevice3. It tells them to check mute and
 * volume and shows a contact number. It also offers to dial customer service or to repeat the
 * recording test from CheckDevice2.
 */
package com.alrirel.xuetianxia_1v1.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.DialogBaseActivity;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.SmsSession;

public class CheckDevice5 extends DialogBaseActivity{

    private IconFont if_colse;
    private TextView tv_call, tv_again, tips;

    @Override
    public void initView() {
        if_colse = (IconFont) findViewById(R.id.if_colse);
        tv_call = (TextView) findViewById(R.id.tv_call);
        tv_again = (TextView) findViewById(R.id.tv_again);
        tips = (TextView) findViewById(R.id.tips);
    }

    @Override
    public void initData() {
        // Takes the stored contact number, falling back to the built-in default when none has been
        // saved.
        String contactNumber = SmsSession.getString("ContactTel", "000-55550100");
        tips.setText("请检测设备是否处于静音或音量过低状态 \n或致电" + contactNumber + "由专人为您服务");
    }

    @Override
    public void initEvent() {
        if_colse.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                CheckDevice5.this.finish();
            }
        });

        tv_call.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // ActivityStartUtils chooses the number dialed; the number shown in the tip is not
                // passed to it.
                ActivityStartUtils.dialToCustomServer(CheckDevice5.this);
            }
        });
        tv_again.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Opens a fresh recording page and closes this one, so repeating the test does not
                // stack pages.
                Intent intent = new Intent(CheckDevice5.this, CheckDevice2.class);
                overridePendingTransition(0, 0);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.layout_check_device5;
    }

}
