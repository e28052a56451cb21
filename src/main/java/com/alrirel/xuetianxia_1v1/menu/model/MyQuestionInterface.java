/*
 * Listeners for the question requests. All three success methods receive the same
 * QuestionImageDescBean type, so loading and both uploads hand back the same kind of result.
 */
package com.alrirel.xuetianxia_1v1.menu.model;

import com.alrirel.xuetianxia_1v1.bean.QuestionImageDescBean;

public interface MyQuestionInterface {

    interface GetQuestionListener {
        void getQuestionSuccess(QuestionImageDescBean questionImageBean);
        void getQuestionFail(String errorMsg);
    }

    interface PutImageListener{
        void putImageSuccess(QuestionImageDescBean questionImageBean);
        void putImageFail(String errorMsg);
    }

    interface PutWordListener{
        void putWordSuccess(QuestionImageDescBean questionImageBean);
        void putWordFail(String errorMsg);
    }
}
