/*
 * Presenter for one classroom's question screen. It fetches the stored question and uploads either
 * images or text. Each call passes the classroom ID to a model the presenter creates and relays
 * the model's success or failure to the view. Image paths are joined into a single comma-separated
 * string before upload, so the model receives one value rather than a list.
 */
package com.alrirel.xuetianxia_1v1.menu.presenter;

import android.content.Context;

import com.alrirel.xuetianxia_1v1.bean.QuestionImageDescBean;
import com.alrirel.xuetianxia_1v1.menu.model.IMyQuestionModle;
import com.alrirel.xuetianxia_1v1.menu.model.MyQuestionInterface;
import com.alrirel.xuetianxia_1v1.menu.model.MyQuestionModleImp;
import com.alrirel.xuetianxia_1v1.menu.view.IMyQuestionlView;
import com.alrirel.xuetianxia_1v1.utils.AppLog;

import java.util.ArrayList;

public class MyQuestionPresenterImp implements IMyQuestionPresenter {
    private Context context;
    private IMyQuestionlView iMyQuestionlView;
    private IMyQuestionModle iMyQuestionModle;

    public MyQuestionPresenterImp(Context context, IMyQuestionlView iMyQuestionlView) {
        this.context = context;
        this.iMyQuestionlView = iMyQuestionlView;
        // The view and context come from the caller; the model is built per presenter.
        iMyQuestionModle = new MyQuestionModleImp();
    }

    @Override
    public void getQuestion(int classroom_id) {
        //发送获取答疑图片
        iMyQuestionModle.getQuestion(classroom_id, new MyQuestionInterface.GetQuestionListener() {
            @Override
            public void getQuestionSuccess(QuestionImageDescBean questionImageDescBean) {
                iMyQuestionlView.getQuestionSuccess(questionImageDescBean);
            }

            @Override
            public void getQuestionFail(String error) {
                iMyQuestionlView.getQuestionFail(error);
            }
        });

    }

    @Override
    public void putQuestionImage(int classroom_id, ArrayList<String> stringArrayList) {
        // An empty list sends an empty string; a null list throws before any request is made.
        StringBuffer sb = new StringBuffer();
        if (stringArrayList.size() == 0) {
            sb.append("");
        } else {
            for (int i = 0; i < stringArrayList.size(); i++) {
                AppLog.i("niu7hashArray--" + i + "-----" + stringArrayList.get(i));
                sb.append(stringArrayList.get(i));
                // The comma is skipped after the last entry, so ["a.jpg", "b.jpg"] becomes
                // "a.jpg,b.jpg" with no trailing separator.
                if (i != stringArrayList.size() - 1) {
                    sb.append(",");
                }
            }
        }

        AppLog.i("----难题照片 URL ---" + sb.toString());
        // All three success callbacks carry the same bean type but reach distinct view methods, so
        // the view can tell which request finished.
        iMyQuestionModle.putQuestionImage(classroom_id, sb.toString(), new MyQuestionInterface.PutImageListener() {
            @Override
            public void putImageSuccess(QuestionImageDescBean questionImageDescBean) {
                iMyQuestionlView.putImageSuccess(questionImageDescBean);
            }

            @Override
            public void putImageFail(String error) {
                iMyQuestionlView.putImageFail(error);
            }
        });
    }

    @Override
    public void putQuestionText(int classroom_id, String text) {
        // The text is forwarded exactly as given, with no trimming or empty check at this layer.
        iMyQuestionModle.putQuestionText(classroom_id, text, new MyQuestionInterface.PutWordListener() {
            @Override
            public void putWordSuccess(QuestionImageDescBean questionImageDescBean) {
                iMyQuestionlView.putWordSuccess(questionImageDescBean);
            }

            @Override
            public void putWordFail(String error) {
                iMyQuestionlView.putWordFail(error);
            }
        });
    }


}
