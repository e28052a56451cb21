/*
 * Adapts an RxJava Observer of CommonResponseBean into three abstract callbacks: onSuccess,
 * onFailure and onFinish. Each emitted bean's business code is checked against the codes given to
 * the constructor. A match unpacks the result and pagination into onSuccess. A mismatch or any
 * stream error goes through onFailure(Throwable, String), which reports via RxException before
 * passing the text to the abstract onFailure(String). Completion maps to onFinish.
 */
package com.alrirel.xuetianxia_1v1.http.common;

import com.alrirel.xuetianxia_1v1.http.exception.RxException;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.example.chenzhe.demo.rxjava.CommonResponseBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class CommonObserver<K> implements Observer<CommonResponseBean<K>> {
    private int responseCode = -1;
    /**
     * Expected business codes from the varargs constructor; passing no codes yields an empty
     * array, so every response is treated as a failure.
     */
    private int[] correctCodes;

    private CommonObserver() {
    }

    ;

    /**
     * 构造方法中加入预期的返回码
     */
    public CommonObserver(int... codes) {
        this.correctCodes = codes;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(CommonResponseBean<K> commonResponseBean) {
        AppLog.i("业务码 code = " + commonResponseBean.getCode());
        if (isCorrectResponse(commonResponseBean.getCode())) {
            // Without a pagination block, all four paging arguments are passed as zero.
            if (commonResponseBean.getPagination() != null) {
                int total = commonResponseBean.getPagination().getTotal();
                int total_page = commonResponseBean.getPagination().getTotal_page();
                int per_page = commonResponseBean.getPagination().getPer_page();
                int current_page = commonResponseBean.getPagination().getCurrent_page();
                onSuccess(commonResponseBean.getResult(), commonResponseBean.getCode(), total, total_page, per_page, current_page);
            } else {
                onSuccess(commonResponseBean.getResult(), commonResponseBean.getCode(), 0, 0, 0, 0);
            }

        } else {
            // Only reached when the code matched none of the expected codes, so the logged boolean
            // here is always false.
            AppLog.e("构造方法中加入预期的返回code" + isCorrectResponse(commonResponseBean.getCode()));
            onFailure(new Throwable("返回的业务码错误"), " 业务码错误 code = " + commonResponseBean.getCode() + "msg：" + commonResponseBean.getMessage());
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Under the RxJava contract onComplete does not follow onError, so a stream error ends
        // with onFailure and not onFinish.
        onFailure(throwable, "数据错误：" + throwable.getMessage());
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
    public abstract void onSuccess(K result, int code, int total, int total_page, int per_page, int current_page);

    /**
     * 完成回调
     */
    public abstract void onFinish();


    /**
     * 网络异常
     */
    public void onFailure(Throwable e, String message) {
        // 上传异常信息
        RxException.builder()
                .setException(e)
                .setExtraInfo("errorMsg = " + message)
                .isUpload(true)
                .handleFinish();

        onFailure(message);
    }


    /**
     * Linear scan of correctCodes; with codes {200, 201}, a code of 201 returns true on the second
     * pass and 500 returns false.
     */
    private boolean isCorrectResponse(int code) {
        for (int i = 0; i < correctCodes.length; i++) {
            if (code == correctCodes[i]) {
                return true;
            }
        }
        return false;
    }
}
