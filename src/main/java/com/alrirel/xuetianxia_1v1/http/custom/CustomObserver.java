/*
 * Turns a raw OkHttp ResponseBody stream into onSuccess, onFailure and onFinish callbacks by
 * parsing the body as JSON and comparing its integer code field with the codes given to the
 * constructor. Matching bodies are passed on as the raw JSON text. Read errors, parse errors,
 * unexpected codes and stream errors all go through onFailure(Throwable, String), which reports
 * through RxException and then calls the abstract onFailure(String).
 */
package com.alrirel.xuetianxia_1v1.http.custom;

import com.alrirel.xuetianxia_1v1.http.exception.RxException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理请求结果，根据业务code 回调成功或失败
 */
public abstract class CustomObserver implements Observer<ResponseBody> {
    private int[] correctCodes;

    private CustomObserver() {
    }

    ;

    public CustomObserver(int... codes) {
        this.correctCodes = codes;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ResponseBody request) {
        try {
            // The body is read fully into memory and decoded with the platform default charset.
            String result = new String(request.bytes());
            JSONObject jsonObject = new JSONObject(result);
            // optInt returns 0 when code is missing or not numeric, so such a body succeeds only
            // if 0 is among the expected codes.
            int code = jsonObject.optInt("code");
            if (isCorrectResponse(code)) {
                onSuccess(result, code);
            } else {
                onFailure(new Throwable("返回的业务码错误"), " 业务码错误 code = " + code);
            }
        } catch (IOException e) {
            onFailure(e, "错误：" + e.getMessage());
            e.printStackTrace();
        } catch (JSONException e) {
            // A fresh Throwable is reported here, so the JSONException itself is only printed
            // locally.
            onFailure(new Throwable("JSON解析错误"), " JSON解析错误 ");
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        onFailure(throwable, "错误：" + throwable.getMessage());
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    /**
     * 失败回调
     */
    public abstract void onFailure(String message);

    /**
     * 成功回调
     */
    public abstract void onSuccess(String result, int code);

    /**
     * 完成回调
     */
    public abstract void onFinish();


    public void onFailure(Throwable e, String message) {
        // 上传异常信息
        RxException.builder()
                .setException(e)
                .setExtraInfo("errorMsg = " + message)
                .isUpload(true)
                .handleFinish();

        onFailure(message);
    }


    private boolean isCorrectResponse(int code) {
        for (int i = 0; i < correctCodes.length; i++) {
            if (code == correctCodes[i]) {
                return true;
            }
        }
        return false;
    }
}
