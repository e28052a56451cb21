/*
 * Loads and updates the question attached to a classroom. One call reads it, and two calls send a
 * form body to the same put_question_image request: one with a "picture" field holding an image
 * key, the other with a "description" field holding text. Each request runs on the RxJava IO
 * scheduler and is observed on the Android main thread. Each ends in a success or fail call on the
 * given listener, with a failure prefix that names the operation. The class holds no state.
 */
package com.alrirel.xuetianxia_1v1.menu.model;

import com.alrirel.xuetianxia_1v1.bean.QuestionImageDescBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.FormBody;

public class MyQuestionModleImp implements IMyQuestionModle {
    @Override
    public void getQuestion(int classroom_id, final MyQuestionInterface.GetQuestionListener getQuestionListener) {
        // The classroom id alone selects the question; the paging values handed to onSuccess are
        // not used.
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).get_question_and_image(classroom_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<QuestionImageDescBean>(1) {
                    @Override
                    public void onSuccess(QuestionImageDescBean questionImageBean, int serverCode, int totoal, int totoalPage, int perPage, int currentPage) {
                        getQuestionListener.getQuestionSuccess(questionImageBean);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        getQuestionListener.getQuestionFail("【获取难题图片】失败:"+errorMsg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void putQuestionImage(int classroom_id,String keyString,final MyQuestionInterface.PutImageListener putImageListener) {
        // addEncoded sends keyString as already form-encoded, so the caller must pass a value
        // whose reserved characters are escaped. A raw + in it would be read by the server as a
        // space.
        FormBody body = new FormBody.Builder().addEncoded("picture",keyString).build();
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).put_question_image(classroom_id,body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<QuestionImageDescBean>(1) {
                    @Override
                    public void onSuccess(QuestionImageDescBean questionImageBean, int serverCode, int totoal, int totoalPage, int perPage, int currentPage) {
                        putImageListener.putImageSuccess(questionImageBean);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        putImageListener.putImageFail("【提交难题图片】失败:"+errorMsg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void putQuestionText(int classroom_id, String content, final MyQuestionInterface.PutWordListener putWordListener) {
        // add form-encodes the typed text, so a + or % in it reaches the server as typed.
        FormBody body = new FormBody.Builder().add("description",content).build();
        // Goes to the same request as putQuestionImage; the two differ only in the form field they
        // send.
        RetrofitInstance.getInstance().create(RequestObsservableApi.class).put_question_image(classroom_id,body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<QuestionImageDescBean>(1) {
                    @Override
                    public void onSuccess(QuestionImageDescBean questionImageBean, int serverCode, int totoal, int totoalPage, int perPage, int currentPage) {
                        putWordListener.putWordSuccess(questionImageBean);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // Text-upload failures carry their own prefix, separate from the
                        // image-upload one, even though both go to the same request.
                        putWordListener.putWordFail("【提交难题描述】失败:"+errorMsg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
