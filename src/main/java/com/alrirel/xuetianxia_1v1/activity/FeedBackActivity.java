/*
 * Lets the user write a complaint or suggestion, shows a live character count and the contact
 * phone number, and posts the text to the server. The title bar's right action sends the text only
 * if it is non-empty. On success the field is cleared and the screen closes; on failure a toast is
 * shown and the text stays. Tapping the phone row hands off to
 * ActivityStartUtils.dialToCustomServer.
 */
package com.alrirel.xuetianxia_1v1.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.bean.FeedBackBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.utils.ActivityStartUtils;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.SmsSession;
import com.alrirel.xuetianxia_1v1.utils.T;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FeedBackActivity extends BaseActivity{
    private EditText et_feedback;
    private TextView tv_counter;
    private RelativeLayout rl_dialing;
    private TextView tv_phonne;

    @Override
    public void initView() {
        // The right-button callback reads et_feedback, which is assigned a few lines below; this
        // works because the click can only happen after initView has returned. Any non-zero length
        // is sent, including text made only of spaces.
        initTitelBar("投诉建议", getResources().getString(R.string.if_back), "发表", new TitleBarRightClickListener() {
            @Override
            public void titleBarRightClick() {
                if (et_feedback.getText().length() >0)
                postFeedBack(et_feedback.getText().toString());
                else T.s("请需要反馈的内容!");
            }
        });
        et_feedback = (EditText)findViewById(R.id.et_feedback);
        tv_counter = (TextView)findViewById(R.id.tv_counter);
        rl_dialing = (RelativeLayout)findViewById(R.id.rl_dialing);
        tv_phonne = (TextView)findViewById(R.id.tv_phonne);
    }

    @Override
    public void initData() {
        // Falls back to a placeholder number when SmsSession holds no ContactTel value.
        tv_phonne.setText(SmsSession.getString(  "ContactTel","000-00000000"));
    }

    @Override
    public void initEvent() {

        rl_dialing.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                ActivityStartUtils.dialToCustomServer(FeedBackActivity.this);
            }
        });

        // Only afterTextChanged updates the UI; the other two callbacks just log the current text.
        et_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                AppLog.i("--beforeTextChanged------Editable = "+s.toString());

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                AppLog.i("---onTextChanged-----Editable = "+s.toString());
            }
            @Override
            public void afterTextChanged(Editable s) {
                AppLog.i("----afterTextChanged----Editable = "+s.toString());
                // The counter shows the current length over 300. For example, typing 你好 gives
                // （2/300）, and an empty field shows （0/300）.
                if (!TextUtils.isEmpty(s))
                    tv_counter.setText("（" + s.toString().length() + "/300）");
                else tv_counter.setText("（" + "0/300）");
            }
        });

    }

    @Override
    public int initLayout() {
        return R.layout.layout_feedback;
    }

     /**
      * The request runs on the io scheduler and results come back on the main thread, so the
      * callbacks can touch views and finish the activity directly.
      */
     private void postFeedBack(String content){
         //RxJava线程调度
         RetrofitInstance.getInstance().create(RequestObsservableApi.class).post_feedback(content)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new CommonObserver<FeedBackBean>(1) {
                     @Override
                     public void onSuccess(FeedBackBean response, int serverCode, int total, int totoalPage, int perPage, int currentPage) {
                         T.s("提交建议成功");
                         et_feedback.setText("");
                         finish();

                     }

                     @Override
                     public void onFailure(String errorMsg) {
                         T.s("网络连接异常");
                     }

                     @Override
                     public void onFinish() {

                     }
                 });
     }
}
