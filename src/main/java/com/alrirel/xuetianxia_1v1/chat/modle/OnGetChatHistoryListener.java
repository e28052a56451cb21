/*
 * Result callback for a history request: messages on success, error text on failure.
 */
package com.alrirel.xuetianxia_1v1.chat.modle;

import com.alrirel.xuetianxia_1v1.bean.ChatBean;

import java.util.ArrayList;

public interface OnGetChatHistoryListener {
    public void getChatHistorSuccess(ArrayList<ChatBean> dataBeans);
    public void getChatHistorFail(String errorMsg);
}
