/*
 * Presenter contract that starts loading a classroom's chat history.
 */
package com.alrirel.xuetianxia_1v1.chat.presenter;

public interface ICRChatPresenter {
    public void getChatHistory(int classroom_id);

}
