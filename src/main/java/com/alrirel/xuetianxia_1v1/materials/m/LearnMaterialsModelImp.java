/*
 * Builds the learning-material requests on the shared Retrofit service and maps each observer's
 * callbacks onto the matching listener. Every request is subscribed on the IO scheduler and
 * observed on the Android main thread, so listeners run where views may be touched. The list
 * request assembles a query map from its filters. Collect and share send the id directly, and the
 * share call also passes an empty form body.
 */
package com.alrirel.xuetianxia_1v1.materials.m;

import android.text.TextUtils;

import com.alrirel.xuetianxia_1v1.bean.LearnMaterialsBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.http.custom.CustomObserver;
import com.alrirel.xuetianxia_1v1.utils.T;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;

public class LearnMaterialsModelImp implements ILearnMaterialsModel {

    @Override
    public void getLearnMaterialsList(int page, int category_id, String searchName, LearnMaterialsInterface.GetLearnMaterialsListener getLearnMaterialsListener) {
        // Only page is always sent, and the optional filters are added only when set. For page 2,
        // category 0 and an empty search name, the map is just {page=2}.
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        // A category_id of 0 means no category filter, so the key is left out.
        if (category_id != 0) {
            map.put("category_id", String.valueOf(category_id));
        }
        // TextUtils.isEmpty is true for null as well as for "", so neither sends a name key.
        if (!TextUtils.isEmpty(searchName)) {
            map.put("name", searchName);
        }
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).get_learn_materials_list(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<LearnMaterialsBean>>(1) {
                    @Override
                    public void onSuccess(ArrayList<LearnMaterialsBean> t, int serverCode, int totoal, int totoalPage, int perPage, int currentPage) {
                        getLearnMaterialsListener.getLearnMaterialsSuccess(t);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        getLearnMaterialsListener.getLearnMaterialsFail(errorMsg);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    @Override
    public void postCollect(int id, int operate, LearnMaterialsInterface.PostCollectListener postCollectListener) {
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).post_collect(id, operate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver(1) {
                    @Override
                    public void onSuccess(String time, int serverCode) {
                        // Only a server code of 1 counts as success here; any other code on this
                        // path calls neither listener method.
                        if (serverCode == 1) {
                            postCollectListener.postCollectSuccess();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        T.s(errorMsg);
                        postCollectListener.postCollectFail(errorMsg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void putShareNum(int id, LearnMaterialsInterface.PutShareNumListener putShareNumListener) {
        // put_share_num takes a body argument, so an empty form body is passed, since no fields
        // are sent.
        FormBody body = new FormBody.Builder().build();

        RetrofitInstance.getInstance().create(RequestObsservableApi.class).put_share_num(id, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver(1) {
                    @Override
                    public void onSuccess(String time, int serverCode) {
                        // Unlike postCollect, success is reported whatever serverCode is.
                        putShareNumListener.putShareNumSuccess();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // The bracketed prefix marks the message as coming from the share-count
                        // request.
                        putShareNumListener.putShareNumFail("[分享次数接口]" + errorMsg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
