/*
 * Contract for loading a classroom's chat history, answered through a callback listener.
 */
package com.alrirel.xuetianxia_1v1.chat.modle;

public interface ICRChatModle {
    public void getChatHistory(int classroom_id,final OnGetChatHistoryListener onGetChatHistoryListener);
}
