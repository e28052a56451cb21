/*
 * Lets the user edit a short profile signature, the slogan. The value stored in Session is loaded
 * into the text field, and a counter shows its length out of 20. On submit the text is sent to the
 * server only if it differs from the loaded value. When the server returns code 1, the new text is
 * written back to Session and the screen closes; any other code shows the server's message.
 * preSlogan is the baseline used both to prefill the field and to detect a change.
 */
package com.alrirel.xuetianxia_1v1.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.R;
import com.alrirel.xuetianxia_1v1.base.BaseActivity;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.custom.CustomObserver;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.NoDoubleClickListener;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.T;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IntroduceActivity extends BaseActivity {
    private EditText et_introduce;
    private TextView tv_counter;
    private TextView tv_submit;
    /**
     * The empty default, matched by Session's empty fallback, keeps the equals call in the submit
     * handler free of null.
     */
    private String preSlogan = "";
    @Override
    public void initView() {
        initTitelBar("编辑简介",getResources().getString(R.string.if_back));
        et_introduce = (EditText) findViewById(R.id.et_introduce);
        tv_counter = (TextView) findViewById(R.id.tv_counter);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    public void initData() {
        preSlogan = Session.getString("slogan","");
        if (!TextUtils.isEmpty(preSlogan)) {
            et_introduce.setText(preSlogan);
            // The counter is set only when a stored slogan exists; with none it is left untouched
            // here.
            tv_counter.setText("（"+et_introduce.getText().toString().length()+"/20）");
        }
    }

    @Override
    public void initEvent() {
        et_introduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                AppLog.i("--beforeTextChanged------Editable = " + s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppLog.i("---onTextChanged-----Editable = " + s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {
                AppLog.i("----afterTextChanged----Editable = " + s.toString());
                // Length counts Java chars, so "你好abc" shows "（5/20）". An empty field takes the
                // else branch and shows zero.
                if (!TextUtils.isEmpty(s)) {
                    tv_counter.setText("（"+s.toString().length()+"/20）");
                }else{
                    tv_counter.setText("（0/20）");
                }
            }
        });

        tv_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The raw text is compared, so a trailing space counts as a change and is
                // submitted. Clearing the field while a slogan exists submits an empty string.
                if (preSlogan.equals(et_introduce.getText().toString())) {
                    T.s("个性签名未改变,不用提交");
                }else{
                    putSlogan(et_introduce.getText().toString());
                }

            }
        });


    }

    /**
     * Sends the slogan as a form field to put_user_info for the Session user id, or -1 if none is
     * stored. The request runs on the io scheduler and callbacks come back on the main thread, so
     * views and finish can be used there.
     */
    private void putSlogan(final String slogan) {
        FormBody body = new FormBody.Builder()
                .add("slogan",slogan)
                .build();
        RequestObsservableApi api = RetrofitInstance.getInstance().create(RequestObsservableApi.class);
        api.put_user_info(Session.getInt("id",-1),body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver(1,0) {

                    @Override
                    public void onSuccess(String jsonMessage, int serverCode) {
                        try {
                            if (serverCode == 1) {
                                T.s("提交简介成功");
                                // Session is updated only after the server returns 1, so the next
                                // visit prefills and compares against the accepted value.
                                Session.setString("slogan",slogan);
                                finish();
                            }else{
                                // For any code other than 1 the body's "message" is shown, and
                                // optString gives "" when it is absent. A body that is not JSON
                                // lands in the catch and is only logged.
                                JSONObject jsonObject = new JSONObject(jsonMessage);
                                T.s(jsonObject.optString("message"));
                            }

                        } catch (JSONException e) {
                            AppLog.i("信息解析错误 " + e.getMessage().toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        AppLog.i("提交slogan失败 = " + message);
                        T.s(message);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public int initLayout() {
        return R.layout.layout_introduce;
    }
}
