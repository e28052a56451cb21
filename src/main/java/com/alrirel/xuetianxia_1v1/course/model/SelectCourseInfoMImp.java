/*
 * Implements ISelectCourseInfoM by calling the grade, subject and order-info endpoints of
 * RequestObsservableApi and passing each result to the caller's listener. Every method follows the
 * same path: it builds the API from RetrofitInstance, subscribes on the RxJava io scheduler and
 * observes on the Android main thread. It then subscribes with a CommonObserver whose onSuccess
 * and onFailure forward to the listener, so listener callbacks run on the main thread. No state is
 * kept between calls.
 */
package com.alrirel.xuetianxia_1v1.course.model;

import com.alrirel.xuetianxia_1v1.bean.CourseCommitBean;
import com.alrirel.xuetianxia_1v1.bean.CourseGradeBean;
import com.alrirel.xuetianxia_1v1.bean.SubjectBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class SelectCourseInfoMImp implements ISelectCourseInfoM {

    // 获取年级列表
    @Override
    public void getGradeList(final OnSelectCourseInterface.GetGradeListener getGradeListener) {
        // onSuccess passes on only the list; the code and the paging values (total, page count,
        // per-page and current page) are dropped.
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .get_grade_label(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<CourseGradeBean>>(1) {
                    @Override
                    public void onSuccess(ArrayList<CourseGradeBean> data, int code, int totoal, int totoalPage, int perPage, int currentPage) {
                        getGradeListener.getGradeSuccess(data);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        getGradeListener.getGradeFailed(errorMsg);
                    }

                    // onComplete only defers to CommonObserver and onFinish does nothing, so the
                    // listener is the only place results are handled.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    // 年级对应的科目列表
    @Override
    public void getSubjectByGrade(int grade, int systemVersion, final OnSelectCourseInterface.GetSubjectByGradeListener getSubjectByGradeListener) {
        // grade and systemVersion go to get_subject_by_grade unchanged; the listener gets the
        // subject list, or CommonObserver's error message as it is.
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .get_subject_by_grade(grade, systemVersion)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<SubjectBean>>(1) {
                    @Override
                    public void onSuccess(ArrayList<SubjectBean> data, int code, int totoal, int totoalPage, int perPage, int currentPage) {
                        getSubjectByGradeListener.getSubjectByGradeSuccess(data);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        getSubjectByGradeListener.getSubjectByGradeFailed(errorMsg);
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

    // 获取科目列表
    @Override
    public void getSubjectList(final OnSelectCourseInterface.GetSubjectListener getSubjectListener) {
        // Same flow as getGradeList but for the full subject list; as in every method here except
        // postCommitCourse, the error text is passed on without a prefix.
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .get_subject_label(1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<SubjectBean>>(1) {
                    @Override
                    public void onSuccess(ArrayList<SubjectBean> data, int code, int totoal, int totoalPage, int perPage, int currentPage) {
                        getSubjectListener.getSubjectSuccess(data);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        getSubjectListener.getSubjectFailed(errorMsg);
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
    public void postCommitCourse(String token, int grade, int subject,int from, final OnSelectCourseInterface.PosterOrderCommonInfoListener onSelectCourseInterface) {
        // Unlike the other methods, the observer is built with (1, 2) and the success callback
        // also passes serverCode, so callers can branch on the server's code as well as on the
        // data.
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .post_order_info(grade, subject,from)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CourseCommitBean>(1, 2) {
                    @Override
                    public void onSuccess(CourseCommitBean courseCommitBean, int serverCode, int totoal, int totoalPage, int perPage, int currentPage) {
                        onSelectCourseInterface.postOrderCommonInfoSuccess(courseCommitBean, serverCode);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // The failure text gets a prefix naming the booking-submit step, so the
                        // listener can tell which request failed.
                        onSelectCourseInterface.postOrderCommonInfoFailed("【提交预约信息】" + errorMsg);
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
