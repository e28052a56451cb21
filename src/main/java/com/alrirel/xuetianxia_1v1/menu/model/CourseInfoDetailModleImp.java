/*
 * Fetches the data behind a one-to-one course detail screen: the course itself, the teacher's
 * review answer, the teacher's profile and the classroom courseware. Each method builds its
 * request from the shared Retrofit instance and runs it on the RxJava IO scheduler. It observes
 * the result on the Android main thread and hands it to the caller's listener as a success or a
 * fail call. The class keeps no fields, so the four requests do not depend on each other and can
 * be issued in any order.
 */
package com.alrirel.xuetianxia_1v1.menu.model;

import com.alrirel.xuetianxia_1v1.bean.AnswerBean;
import com.alrirel.xuetianxia_1v1.bean.CourseDetailBean;
import com.alrirel.xuetianxia_1v1.bean.CourseWareDownLoadBean;
import com.alrirel.xuetianxia_1v1.bean.TeacherBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.http.custom.CustomObserver;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.JSONUtil;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseInfoDetailModleImp implements ICourseInfoDetailModle {
    @Override
    public void getCourseDetaile(int course_id, final CourseDetailInterface.GetCourseInfoDetail getCourseInfoDetail) {
        // The course id is passed to the request unchanged. The paging values that CommonObserver
        // hands to onSuccess are ignored, because a single CourseDetailBean comes back.
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).get_course_detail(course_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<CourseDetailBean>(1) {
                    @Override
                    public void onSuccess(CourseDetailBean courseDetailBean, int serverCode, int totoal, int totoalPage, int perPage, int currentPage) {
                        getCourseInfoDetail.getCourseInfoDetailSuccess(courseDetailBean);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // The server's error message reaches the listener without a prefix, unlike
                        // the other three requests in this class, which tag theirs.
                        getCourseInfoDetail.getCourseInfoDetailFail(errorMsg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void getAnswer(int classroom_id, final CourseDetailInterface.GetAnswer getAnswer) {
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).get_teacher_answer(classroom_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<AnswerBean>(1) {
                    @Override
                    public void onSuccess(AnswerBean answerBean, int serverCode, int totoal, int totoalPage, int perPage, int currentPage) {
                        getAnswer.getAnswerSuccess(answerBean);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // The tag prefix names the review-sheet request, which tells this failure
                        // apart from the other failures the same screen can receive.
                        getAnswer.getAnswerFail("【复习单】错误："+errorMsg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void getTeacherInfo(int courseId, final CourseDetailInterface.GetTeacherInfo getTeacherInfo) {
        // CustomObserver hands over the raw response text instead of a parsed bean, so this method
        // parses the result itself.
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).get_teacher_info(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver(1) {
                    @Override
                    public void onSuccess(String json, int serverCode) {
                        try {
                            JSONObject jo=new JSONObject(json);
                            //得到result对象
                            String jsonString = jo.optString("result");
                            // optString yields an empty string rather than throwing when "result"
                            // is missing, so only malformed response text makes the JSONObject
                            // constructor throw here.
                            TeacherBean bean = JSONUtil.jsonStrToObject(jsonString, new TypeToken<TeacherBean>(){}.getType());
                            getTeacherInfo.getTeacherInfoSuccess(bean);
                        } catch (JSONException e) {
                            AppLog.i("信息解析错误 "+e.getMessage().toString());
                            e.printStackTrace();
                            // Parse errors go through the same fail callback and prefix as network
                            // failures, so the listener sees one kind of error either way.
                            getTeacherInfo.getTeacherInfoFail("【获取教师信息】错误："+e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        getTeacherInfo.getTeacherInfoFail("【获取教师信息】错误："+errorMsg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void getCourseWare(int classroomId, final CourseDetailInterface.GetCourseWare getCourseWare) {

        RetrofitInstance.getInstance().create(RequestObsservableApi.class).get_classroom_courseware(classroomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<CourseWareDownLoadBean>>(1) {
                    @Override
                    public void onSuccess(ArrayList<CourseWareDownLoadBean> list, int serverCode, int totoal, int totoalPage, int perPage, int currentPage) {
                        // Both a non-null list and a non-zero server total are required. For
                        // example, a response with three items but a total of 0 still goes to the
                        // fail callback with the no-courseware message.
                        if (list != null && totoal != 0) {
                            getCourseWare.getCourseWareSuccess(list);
                        } else {
                            //没课件
                            getCourseWare.getCourseWareFail("无课件-----");
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // Network or server failures carry a different message from the empty case
                        // above, so the two outcomes stay distinguishable in the text.
                        getCourseWare.getCourseWareFail("获取课件失败-----"+errorMsg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }
}
