/*
 * Fetches three grade-keyed lists: banner ads, preferential items and special items. Each method
 * builds the API from the shared RetrofitInstance, runs its own request on an RxJava IO thread and
 * observes it on the Android main thread. It then forwards the list or the error message to its
 * matching GradeSubjectInterface listener. The three calls share no state and need no order, so
 * callers may fire them together and their results can arrive in any order.
 */
package com.alrirel.xuetianxia_1v1.main.modle;

import com.alrirel.xuetianxia_1v1.bean.PreferentialBean;
import com.alrirel.xuetianxia_1v1.bean.SmallADBean;
import com.alrirel.xuetianxia_1v1.bean.SpecialBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.utils.AppLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class SelectedSubjectModelImp implements ISelectedSubjectModle {

    /**
     * Passes grade to get_banner and forwards the SmallADBean list unchanged; the paging values
     * from the server are dropped.
     */
    @Override
    public void getBanner(String grade, final GradeSubjectInterface.GetBannerListener onBannerListener) {
        RetrofitInstance retrofitInstance = RetrofitInstance.getInstance();
        RequestObsservableApi api = retrofitInstance.create(RequestObsservableApi.class);
        api.get_banner(grade).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<ArrayList<SmallADBean>>(1) {
            @Override
            public void onSuccess(ArrayList<SmallADBean> smallADBeans, int errorCode, int totoal, int totoalPage, int perPage, int currentPage) {
                onBannerListener.getBannerSuccess(smallADBeans);
            }

            @Override
            public void onFailure(String errorMsg) {
                onBannerListener.getBannerFail(errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Follows the same flow as getBanner against get_preferential, and logs the list size once
     * before the list is handed on.
     */
    @Override
    public void getPreferentialList(String grade, final GradeSubjectInterface.GetPreferentialListener onPreferentialListener) {
        RetrofitInstance retrofitInstance = RetrofitInstance.getInstance();
        RequestObsservableApi api = retrofitInstance.create(RequestObsservableApi.class);
        api.get_preferential(grade).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<ArrayList<PreferentialBean>>(1) {
            @Override
            public void onSuccess(ArrayList<PreferentialBean> preferentialBeans, int errorCode, int totoal, int totoalPage, int perPage, int currentPage) {
                // Reads the list size for the log under the preferentialBeans tag, so this line
                // expects a non-null list.
                AppLog.i("preferentialBeans", String.valueOf(preferentialBeans.size()));
                onPreferentialListener.getPreferentialSuccess(preferentialBeans);
            }

            @Override
            public void onFailure(String errorMsg) {
                onPreferentialListener.getPreferentialFail(errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Follows the same flow against get_special and forwards SpecialBean lists. An empty list
     * still goes to getSpecialSuccess, and the paging numbers are unused.
     */
    @Override
    public void getSpecialList(String grade, final GradeSubjectInterface.GetSpecialListener onSpecialListener) {
        RetrofitInstance retrofitInstance = RetrofitInstance.getInstance();
        RequestObsservableApi api = retrofitInstance.create(RequestObsservableApi.class);
        api.get_special(grade).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<ArrayList<SpecialBean>>(1) {
            @Override
            public void onSuccess(ArrayList<SpecialBean> specialBeans, int errorCode, int totoal, int totoalPage, int perPage, int currentPage) {
                onSpecialListener.getSpecialSuccess(specialBeans);
            }

            @Override
            public void onFailure(String errorMsg) {
                onSpecialListener.getSpecialFail(errorMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
