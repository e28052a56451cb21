/*
 * Performs the record-course network requests through a Retrofit API, running each on the RxJava
 * IO scheduler and delivering the outcome on the Android main thread to the listener passed in.
 * The methods are independent and keep no state between calls. Each builds its API proxy anew and
 * subscribes an observer that either hands a typed bean straight on or parses the raw JSON string
 * itself. For the posts, the success callbacks fire only for particular server codes. Depending on
 * the method, failures go to T.s, to the listener, or to both.
 */
package com.alrirel.xuetianxia_1v1.recordcourse.m;

import com.alrirel.xuetianxia_1v1.bean.ChapterBean;
import com.alrirel.xuetianxia_1v1.bean.OrderDetailBean;
import com.alrirel.xuetianxia_1v1.bean.RelatedCourseBean;
import com.alrirel.xuetianxia_1v1.bean.ZeroOrderDetailBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.http.custom.CustomObserver;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.JSONUtil;
import com.alrirel.xuetianxia_1v1.utils.T;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordCourseModelImp implements IRecordCourseModel {


    @Override
    public void getCourseChapter(int xtx_id, final RecordCourseInterface.GetCourseChapterListener getCourseChapterListener) {

        // subscribeOn puts the request on the IO scheduler and observeOn moves the callbacks to
        // the main thread, so the listener may update views directly.
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).get_course_chapter(xtx_id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ChapterBean>(1) {
                    @Override
                    public void onSuccess(ChapterBean chapterBean, int serverCode, int total, int totoalPage, int perPage, int currentPage) {

                        getCourseChapterListener.getCourseChapterSuccess(chapterBean);

                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        T.s(errorMsg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void getVideoUrl(int section_id, final RecordCourseInterface.GetVideoUrlListener getVideoUrlListener) {
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).get_video_url(section_id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver(1, -1001) {
                    @Override
                    public void onSuccess(String json, int serverCode) {

                        // new JSONObject throws JSONException when the body is not a JSON object;
                        // the catch then only logs, and neither listener method is called.
                        try {
                            JSONObject object = new JSONObject(json);
                            JSONObject result_obj = object.optJSONObject("result");
                            // A missing or non-object result becomes an empty object, so each
                            // optString below yields an empty string instead of failing, and the
                            // list still has three entries.
                            if (result_obj == null) {
                                result_obj = new JSONObject();
                            }
                            // The index of each entry identifies its quality, so the H, M, L order
                            // of the adds must stay fixed.
                            ArrayList<String> list = new ArrayList<>();
                            list.add(result_obj.optString("H")); //高清 0
                            list.add(result_obj.optString("M")); //标清 1
                            list.add(result_obj.optString("L")); //流畅 2
                            // The server code travels with the list; this is the only success
                            // callback in this class that passes it on.
                            getVideoUrlListener.getVideoUrlSuccess(serverCode,list);

                        } catch (JSONException e) {
                            AppLog.i("信息解析错误 "+e.getMessage().toString());
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        AppLog.i("获取视频Url【失败】"+errorMsg);
                        T.s(errorMsg);
                        getVideoUrlListener.getVideoUrlFail(errorMsg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void postLastOneSectionId(final int section_id,final RecordCourseInterface.PostLastOneSectionIdListener postLastOneSectionIdListener) {
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).post_Last_one_sectionId(section_id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver(1) {
                    @Override
                    public void onSuccess(String json, int serverCode) {
                        // Only code 1 counts as success, and the id reported back is the
                        // section_id that was sent, not a value read from the response. Any other
                        // code calls no listener method.
                        if (serverCode == 1){
                            postLastOneSectionIdListener.postLastOneSectionIdSuccess(section_id);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        AppLog.i("获取最后一节id失败"+errorMsg);
                        T.s(errorMsg);

                    }

                    @Override
                    public void onFinish() {

                    }
                });


    }


    @Override
    public void getRelatedCourse(int course_id, final RecordCourseInterface.GetRelatedCourseListener getRelatedCourseListener) {
        // The typed observer delivers the response already converted to a list of
        // RelatedCourseBean, which is handed to the listener as is.
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).get_record_course(course_id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<RelatedCourseBean>>(1) {
                    @Override
                    public void onSuccess(ArrayList<RelatedCourseBean> list, int serverCode, int total, int totoalPage, int perPage, int currentPage) {
                        getRelatedCourseListener.getRelatedCourseSuccess(list);

                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        T.s(errorMsg);

                    }


                    @Override
                    public void onFinish() {

                    }
                });
    }


    @Override
    public void postAddCollect(int course_id,int operation, final RecordCourseInterface.PostAddCollectListener postAddCollectListener) {
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).post_add_collect(course_id,operation)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver(1) {
                    @Override
                    public void onSuccess(String json, int serverCode) {
                        // As in postLastOneSectionId, success is reported only for server code 1,
                        // and the response body is not read.
                        if (serverCode == 1){
                            postAddCollectListener.postAddCollectSuccess();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        T.s(errorMsg);
                        postAddCollectListener.postAddCollectFail(errorMsg);

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void postPayment(int course_id, final RecordCourseInterface.PostPaymentListener postPaymentListener) {
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).post_payment(course_id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver(1, 1001) {
                    @Override
                    public void onSuccess(String json, int serverCode) {
                        AppLog.i("支付 json = "+json);
                        try {
                            // The body is parsed here only to pull out the result field as a
                            // string. JSONUtil then converts it using a TypeToken that carries the
                            // target type.
                            JSONObject object = new JSONObject(json);

                            // The server code chooses the bean: 1 yields an OrderDetailBean and
                            // 1001 a ZeroOrderDetailBean. Any other code reaching here calls no
                            // listener method.
                            if (serverCode == 1){
                                 OrderDetailBean  orderDetailBean = (OrderDetailBean) JSONUtil.jsonStrToObject(object.optString("result"), new TypeToken<OrderDetailBean>() {
                                }.getType());

                                 postPaymentListener.postPaymentSuccess(orderDetailBean);

                            }
                            // zero-price order
                            else if (serverCode == 1001){
                                ZeroOrderDetailBean zeroOrderDetailBean = (ZeroOrderDetailBean) JSONUtil.jsonStrToObject(object.optString("result"), new TypeToken<ZeroOrderDetailBean>() {
                                }.getType());

                                postPaymentListener.postZeroPaymentSuccess(zeroOrderDetailBean);
                            }


                        } catch (JSONException e) {
                            // A body that is not a JSON object ends here with only a stack trace,
                            // so no callback reaches the presenter.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // A payment failure goes to the listener rather than being shown as a
                        // toast.
                        postPaymentListener.postPaymentFail(errorMsg);

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
