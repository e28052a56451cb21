/*
 * Requests the grade list with subjects for one grade. It hands the decoded GradeBean, or the
 * failure message, to the IChooseGradeInfoView given at construction. The request runs on the IO
 * scheduler, and the view is called on the main thread.
 */
package com.alrirel.xuetianxia_1v1.grade.presenter;

import com.alrirel.xuetianxia_1v1.bean.GradeBean;
import com.alrirel.xuetianxia_1v1.grade.view.IChooseGradeInfoView;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * GET index/grandSubject: the grades with their small-class subjects; "" asks for the default
 * grade.
 */
public class ChooseGradeInfoPImp {
    private IChooseGradeInfoView view;

    public ChooseGradeInfoPImp(IChooseGradeInfoView view) {
        this.view = view;
    }

    public void getGradeSubject(String grade) {
        // A new service proxy is created per call from the current RetrofitInstance, so a changed
        // API server is used.
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).get_grand_subject(grade)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<GradeBean>(1) {
                    @Override
                    public void onSuccess(GradeBean bean, int code, int total, int total_page, int per_page, int current_page) {
                        // The paging values are not used.
                        view.getGradeSubjectSuccess(bean);
                    }

                    @Override
                    public void onFailure(String message) {
                        view.getGradeSubjectFailed(message);
                    }

                    // Nothing to do when the request ends.
                    @Override
                    public void onFinish() {
                    }
                });
    }
}
