/*
 * Final page of the device check, reached when the user heard the playback in CheckDevice3.
 * initData plays a completion animation from the app's assets once, and both the close icon and
 * the finish button just close the page.
 */
package com.alrirel.xuetianxia_1v1.activity;

import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.DialogBaseActivity;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;

public class CheckDevice4 extends DialogBaseActivity {

    // 设备检测流程完成页面
    private LottieAnimationView animation_view;
    private IconFont if_colse;
    private TextView tv_finish;

    @Override
    public void initView() {
        animation_view = (LottieAnimationView) findViewById(R.id.animation_view);
        if_colse = (IconFont) findViewById(R.id.if_colse);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
    }

    @Override
    public void initData() {
        animation_view.setAnimation("lottio/animation-finish.json");
        // Plays a single time rather than repeating.
        animation_view.loop(false);
        animation_view.playAnimation();
    }

    @Override
    public void initEvent() {
        if_colse.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                CheckDevice4.this.finish();
            }
        });
        // Behaves the same as the close icon; no further page follows this one.
        tv_finish.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                CheckDevice4.this.finish();
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.layout_check_device4;
    }
}
