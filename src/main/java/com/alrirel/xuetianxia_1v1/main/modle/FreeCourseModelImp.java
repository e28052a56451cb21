/*
 * Loads free-course data: the course list filtered by category, name and a stored review flag, the
 * grade list, and the subject list for one grade. Each method builds a Retrofit request, runs it
 * on the IO scheduler and receives results on the main thread. It then forwards either the list or
 * the failure message to the matching FreeCourseInterface listener. No state is kept between
 * calls, so the three requests are independent.
 */
package com.alrirel.xuetianxia_1v1.main.modle;

import android.text.TextUtils;

import com.alrirel.xuetianxia_1v1.bean.CourseGradeBean;
import com.alrirel.xuetianxia_1v1.bean.FreeCourseBean;
import com.alrirel.xuetianxia_1v1.bean.SubjectBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.utils.SmsSession;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class FreeCourseModelImp implements IFreeCourseModle {

    @Override
    public void getFreeCourseList(int category_id, String searchName, final FreeCourseInterface.OnFreeCourseListListener onFreeCourseListListener) {
        // Holds the query parameters for the list request; keys left out of the map are not sent
        // at all.
        HashMap<String, String> map = new HashMap<>();
        // Zero means no category filter, so the key is left out; any other value, negative
        // included, is sent as its decimal string.
        if (category_id != 0) {
            map.put("category_id", String.valueOf(category_id));
        }
        // TextUtils.isEmpty is true for both null and "", so neither one adds a name filter.
        if(!TextUtils.isEmpty(searchName)){
            map.put("name", searchName);
        }
        // is_examine is always present: "1" when the stored flag is set and "0" otherwise. For
        // example, category_id 3, an empty searchName and a false flag give {category_id="3",
        // is_examine="0"}.
        if (SmsSession.getBoolean("is_examine")) {
            map.put("is_examine", String.valueOf(1));
        } else {
            map.put("is_examine", String.valueOf(0));
        }
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .get_free_course_list(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<FreeCourseBean>>(1) {
                    @Override
                    public void onSuccess(ArrayList<FreeCourseBean> result, int code,
                                          int total, int totalpages, int limit, int page) {
                        // The list is forwarded as received, and total, totalpages, limit and page
                        // are dropped, so callers get no paging information.
                        onFreeCourseListListener.getFreeCourseListSuccess(result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The message supplied by CommonObserver is passed through unchanged.
                        onFreeCourseListListener.getFreeCourseListFail(msg);
                    }

                    // Empty in all three requests, so callers learn the outcome only through their
                    // listener.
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
    public void getGradeList(final FreeCourseInterface.onGradeListListener onGradeListListener) {
        // Takes no filter, so the full grade list is requested every time.
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .get_grade_list()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<CourseGradeBean>>(1) {
                    @Override
                    public void onSuccess(ArrayList<CourseGradeBean> result, int code, int total,
                                          int totalpages, int limit, int page) {
                        onGradeListListener.getGradeListSuccess(result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        onGradeListListener.getGradeListFail(msg);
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
    public void getSubjectList(int grade_id , final FreeCourseInterface.onSubjectListListener onSubjectListListener) {
        // grade_id is sent exactly as given, with no check for zero or negative values.
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .get_subject_list(grade_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<SubjectBean>>(1) {
                    @Override
                    public void onSuccess(ArrayList<SubjectBean> result,int code, int total,
                                          int totalpages, int limit, int page) {
                        // Forwarded unchanged, with the paging arguments discarded.
                        onSubjectListListener.getSubjectListSuccess(result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        onSubjectListListener.getSubjectListFail(msg);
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
}
