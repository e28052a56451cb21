/*
 * Requests an Agora channel name and token for a classroom from the backend and hands the outcome
 * to an AgoraInterface callback. getAgoraToken builds the query, runs the Retrofit call on the IO
 * scheduler and delivers the result on the Android main thread. There the observer either reports
 * success or turns empty data and request errors into the same failure callback.
 */
package com.alrirel.xuetianxia_1v1.agorachat.m;

import android.text.TextUtils;

import com.alrirel.xuetianxia_1v1.agorachat.videointerface.AgoraInterface;
import com.alrirel.xuetianxia_1v1.bean.AgoraTokenBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 用途:声网
 */

public class AgoraChatMImp implements IAgoraChatM {




    @Override
    public void getAgoraToken(int classroom_id, String type, AgoraInterface agoraInterface) {

        // The type value is sent under the key item, together with the classroom id, to
        // get_agora_tokn.
        HashMap<String,String> map =new HashMap<>();
        map.put("item",type);

        // Network work runs on an IO thread, and observeOn makes every callback below run on the
        // main thread, so the interface may touch views.
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .get_agora_tokn(classroom_id,map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<AgoraTokenBean>(1) {
                    @Override
                    public void onSuccess(AgoraTokenBean agoraTokenBean, int serverCode, int totoal, int totoalPage, int perPage, int currentPage) {
                        String channel_name = agoraTokenBean.getChannel_name();
                        String token = agoraTokenBean.getToken();
                        // Both fields must be non-empty, so a token without a channel name, or the
                        // reverse, counts as failure and callers only get a usable pair.
                        if (!TextUtils.isEmpty(channel_name)&&!TextUtils.isEmpty(token)){
                            agoraInterface.GetAgorTokenSuccess(channel_name,token);
                        }else {
                            agoraInterface.GetAgorTokenFailed("[获取声网Token]失败 = channel_name 或者 agoraToken为空");
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        agoraInterface.GetAgorTokenFailed("[获取声网Token]失败" + errorMsg);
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
