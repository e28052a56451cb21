/*
 * Declares loading a classroom's question and submitting an image key or text for it, with results
 * sent to MyQuestionInterface listeners.
 */
package com.alrirel.xuetianxia_1v1.menu.model;

public interface IMyQuestionModle {

    void getQuestion(int classroom_id, MyQuestionInterface.GetQuestionListener getQuestionListener);
    void putQuestionImage(int classroom_id, String keyString, MyQuestionInterface.PutImageListener putImageListener);
    void putQuestionText(int classroom_id, String content, MyQuestionInterface.PutWordListener putWordListener);
}
