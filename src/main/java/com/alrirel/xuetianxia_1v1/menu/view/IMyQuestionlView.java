/*
 * View callbacks for loading a question and for uploading an image or text for it. Each success
 * delivers a QuestionImageDescBean and each failure an error message.
 */
package com.alrirel.xuetianxia_1v1.menu.view;

import com.alrirel.xuetianxia_1v1.bean.QuestionImageDescBean;

public interface IMyQuestionlView {

    void getQuestionSuccess(QuestionImageDescBean questionImageDescBeans);

    void getQuestionFail(String errorMessage);

    void putImageSuccess(QuestionImageDescBean questionImageDescBean);

    void putImageFail(String errorMessage);

    void putWordSuccess(QuestionImageDescBean questionImageDescBean);

    void putWordFail(String errorMessage);
}
