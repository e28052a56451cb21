/*
 * Fetches whiteboard room details and scene screenshots for a classroom through the Retrofit API
 * interface, and passes the results to a NetLessInterface callback. Each request runs on the io
 * scheduler, and its observer runs on the Android main thread, so the callbacks may update views
 * directly. Failures reach the callback as text that starts with a fixed label.
 */
package com.alrirel.xuetianxia_1v1.netless.m;

import android.text.TextUtils;

import com.alrirel.xuetianxia_1v1.bean.NetlessTokenBean;
import com.alrirel.xuetianxia_1v1.bean.ScreenShotBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.netless.netlessInterface.NetLessInterface;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public class WhiteBoardMImp implements IWhiteBoardM {
    private static final String host = "https://cloudcapiv4.herewhite.com";
    static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    private OkHttpClient client = new OkHttpClient();
    private Gson gson = new Gson();
    private String demoUUID, demoRoomToken, sdkToken;

    @Override
    public void setInfo(String uuid, String roomToken, String sdkToken) {
        demoUUID = uuid;
        demoRoomToken = roomToken;
        this.sdkToken = sdkToken;
    }

    @Override
    public void getUuidAndRoomToken(int classroomId, String type, NetLessInterface netLessInterface) {
        HashMap<String, String> param = new HashMap<>();
        // The type is sent as the single "item" parameter, and the classroom id is passed as a
        // separate argument.
        param.put("item", type);
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).get_netless_token(classroomId, param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<NetlessTokenBean>(1) {
            @Override
            public void onSuccess(NetlessTokenBean netlessTokenBean, int serverCode, int totoal, int totoalPage, int perPage, int currentPage) {
                // Only the uuid and the room token are passed on to the callback.
                netLessInterface.getNetLessInfoSuccess(netlessTokenBean.getUuid(), netlessTokenBean.getRoom_token());
            }

            @Override
            public void onFailure(String msg) {
                // The server message is appended after a fixed label, so an empty msg still gives
                // a non-empty error text.
                netLessInterface.getNetLessInfoFailed("[获取Netless信息]onError" + msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void screenShot(int classroomId, String type, NetLessInterface netLessInterface) {
        HashMap<String, String> param = new HashMap<>();
        // Asks for a 1400 by 1400 image, with the sizes sent as strings next to the item type.
        param.put("width", String.valueOf(1400));
        param.put("height", String.valueOf(1400));
        param.put("item", type);
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).get_screenShot(classroomId, param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<ScreenShotBean>(1) {
            @Override
            public void onSuccess(ScreenShotBean screenShotBean, int serverCode, int totoal, int totoalPage, int perPage, int currentPage) {
                // isEmpty is true for both null and "", so a response without a usable URL is
                // reported as a failure rather than passed on.
                if (TextUtils.isEmpty(screenShotBean.getUrl())) {
                    netLessInterface.screenShotFialed("【获取场景截图】 onError:图片地址为空");
                } else {
                    netLessInterface.screenShotSuccess(screenShotBean.getUrl());
                }
            }

            @Override
            public void onFailure(String msg) {
                // Network and server errors use the same label as the empty-URL case, followed by
                // msg.
                netLessInterface.screenShotFialed("【获取场景截图】 onError:" + msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
