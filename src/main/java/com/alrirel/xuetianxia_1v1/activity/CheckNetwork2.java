/*
 * Shows the result of a network check that arrives through the launching Intent as an
 * AgoraNetCheckBean. initData turns the bean's summary grade into a result label, a colour and
 * advice text, then fills in the round-trip time and the upload and download packet loss. All
 * grade helpers write to the same result and advice views. A missing bean, or missing upload or
 * download info, goes straight to the unknown state with the details area hidden. The close icon
 * and the finish button both just end the activity.
 */
package com.alrirel.xuetianxia_1v1.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.DialogBaseActivity;
import com.alrirel.xuetianxia_1v1.bean.AgoraNetCheckBean;
import com.alrirel.xuetianxia_1v1.customview.IconFont;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;

public class CheckNetwork2 extends DialogBaseActivity {
    private IconFont if_colse;
    private TextView tv_result;
    private FrameLayout ll_details_continter;
    private TextView tv_packetLossRateUp;
    private TextView tv_packetLossRateDown;
    private TextView tv_rtt;
    private TextView tv_advice;
    private TextView tv_finish;
    /**
     * Set from the Intent extra in initData. showDetailsInfo reads it and needs its upload and
     * download info to be non-null.
     */
    private AgoraNetCheckBean agoraNetCheckBean;


    @Override
    public void initView() {

        if_colse = (IconFont) findViewById(R.id.if_colse);
        tv_result = (TextView) findViewById(R.id.tv_result);
        ll_details_continter = (FrameLayout) findViewById(R.id.ll_details_continter);
        tv_packetLossRateUp = (TextView) findViewById(R.id.tv_packetLossRateUp);
        tv_packetLossRateDown = (TextView) findViewById(R.id.tv_packetLossRateDown);
        tv_rtt = (TextView) findViewById(R.id.tv_rtt);
        tv_advice = (TextView) findViewById(R.id.tv_advice);
        tv_finish = (TextView)findViewById(R.id.tv_finish);
    }

    /**
     * Needs the views found in initView. The null checks run first, so showDetailsInfo is reached
     * only when the bean and both its upload and download info exist.
     */
    @Override
    public void initData() {

        AppLog.i("启动-------------");
        agoraNetCheckBean = getIntent().getParcelableExtra("agoraNetCheckBean");

        if (agoraNetCheckBean == null || agoraNetCheckBean.getUpLoadInfos() == null || agoraNetCheckBean.getDownLoadInfos() == null){
            setUnknowUI();
            return;
        }

        // 按检测结果评级显示网络状况
        switch (agoraNetCheckBean.getSummary()){
            // Grades map as 1–2 good, 3–4 ordinary and 5–6 bad. Grades 0, 7 and 8, and any other
            // value, fall to unknown; for example, summary 4 picks the ordinary helper and shows
            // 一般.
            case 0:
                setUnknowUI();
                tv_result.setText("未知");
                break;
            case 1:
            case 2:

               setNetWorkExcellentUI();
               tv_result.setText("良好");
                break;
            case 3:
            case 4:

                setNetWorkOrdinaryUI();
                tv_result.setText("一般");
                break;
            case 5:
            case 6:

                setNetWorkBadUI();
                tv_result.setText("很差");
                break;
            case 7:
            case 8:
                setUnknowUI();
                tv_result.setText("未知");

                break;
            default:
                setUnknowUI();
                tv_result.setText("未知");
                break;


        }

        // Runs for every grade, including unknown ones where setUnknowUI has already hidden the
        // details container, so those texts are filled but not visible.
        showDetailsInfo();
    }

    private void showDetailsInfo() {

        // Values are joined as returned, e.g. an rtt of 35 gives 当前网络延迟：35ms and an upload loss of
        // 2 gives 上行丢包率：2%.
        tv_rtt.setText("当前网络延迟：" + agoraNetCheckBean.getRtt()+"ms");
        tv_packetLossRateUp.setText("上行丢包率："+agoraNetCheckBean.getUpLoadInfos().getPacketLossRate()+"%");
        tv_packetLossRateDown.setText("下行丢包率："+agoraNetCheckBean.getDownLoadInfos().getPacketLossRate()+"%");

    }

    @Override
    public void initEvent() {

        if_colse.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });

        tv_finish.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                finish();
            }
        });
    }

    private void setNetWorkExcellentUI(){

        tv_result.setTextColor(Color.parseColor("#5ACA44"));
        tv_advice.setText("当前网络质量良好，请保持使用\n当前网络进行上课哦");
    }
    private void setNetWorkOrdinaryUI() {

        tv_result.setTextColor(Color.parseColor("#F9AF41"));
        tv_advice.setText("当前网络质量一般，为了不影响\n上课体验，请检查或更换网络");
    }

    private void setNetWorkBadUI(){

        tv_result.setTextColor(Color.parseColor("#EF4C4F"));
        tv_advice.setText("抱歉，当前网络不可用,\n请检查或更换网络");
    }

    /**
     * Unlike the other helpers, this one also sets the label and hides the details container, so
     * the early return in initData still leaves a complete unknown view. Nothing here shows the
     * container again.
     */
    private void setUnknowUI(){
        tv_result.setText("未知");
        tv_result.setTextColor(Color.parseColor("#9B9B9B"));
        ll_details_continter.setVisibility(View.GONE);
        tv_advice.setText("糟糕，网络检测失败。\n 请再试一次");
    }

    @Override
    public int initLayout() {
        return R.layout.layout_check_network2;
    }
}
