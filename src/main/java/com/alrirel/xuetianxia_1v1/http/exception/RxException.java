/*
 * Collects details about a failed request in one shared builder and, on handleFinish, optionally
 * uploads them through SentryManager, logs them and clears every field. setException turns the
 * throwable into a log line and, for a Retrofit HttpException, shows a toast. setExtraInfo and
 * setUrl append text. Because every caller shares these fields, chains that interleave between
 * builder() and handleFinish merge their texts into one report.
 */
package com.alrirel.xuetianxia_1v1.http.exception;

import com.alrirel.xuetianxia_1v1.bean.TTEvent;
import com.alrirel.xuetianxia_1v1.sentry.SentryManager;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.Session;
import com.alrirel.xuetianxia_1v1.utils.T;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

public class RxException {
    private Throwable throwable;
    private StringBuffer stringInfo = new StringBuffer();
    private StringBuffer url = new StringBuffer();
    private boolean isUpload;
    private StringBuffer logString = new StringBuffer();
    private static RxException rxException;

    private RxException() {
    }

    public static RxException builder() {
        return getInstance();
    }

    private static RxException getInstance() {
        if (rxException == null) {
            synchronized (RxException.class) {
                if (rxException == null) {
                    rxException = new RxException();
                }
            }
        }

        return rxException;
    }

    // 网络异常、服务器异常
    public RxException setException(Throwable throwable) {
        // Throwables of other types add nothing to the log text but are still stored for upload.
        if (throwable instanceof UnknownHostException) {
            logString.append("【网络异常】：连接异常");
        } else if (throwable instanceof SocketTimeoutException) {
            logString.append("【网络异常】：连接超时");
        } else if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            logString.append("【服务器异常】：返回业务码异常【code】:" + httpException.code() + " 【message】：" + httpException.message());
            // A 401 posts an unlogin event and clears the session instead of showing the server
            // message.
            if (httpException.code() == 401) {
                EventBus.getDefault().post(new TTEvent("unlogin"));
                Session.clearSession();
                T.s("登录过期，请重新登录");
            } else {
                T.s("【服务器异常】：返回业务码异常【code】:" + httpException.code() + " 【message】：" + httpException.message());
            }
        }

        this.throwable = throwable;
        return this;
    }


    // 是否上传
    public RxException isUpload(boolean isUpload) {
        // handleFinish resets this flag, so each chain must set it again to upload.
        this.isUpload = isUpload;
        return this;
    }

    // 额外的信息
    public RxException setExtraInfo(String extra) {
        stringInfo.append(extra);
        return this;
    }

    // url
    public RxException setUrl(String strUrl) {
        url.append(strUrl);
        return this;
    }

    // 处理
    public void handleFinish() {
        if (isUpload) {
            // 不管有没有 throwable 直接进行上传操作
            Throwable uploadThrowable = throwable == null ? new Throwable() : throwable;

            // 上传到 Sentry
            SentryManager.upLoadInfo(uploadThrowable, url.toString(), stringInfo.toString() + logString.toString());
        }
        AppLog.i(" 异常信息 ----" + logString.toString());
        // Clearing here lets the shared instance start empty for the next chain.
        logString.setLength(0);
        url.setLength(0);
        stringInfo.setLength(0);
        throwable = null;
        isUpload = false;
    }
}
