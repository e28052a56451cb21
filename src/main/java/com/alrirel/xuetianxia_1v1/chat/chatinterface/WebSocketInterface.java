/*
 * Callbacks a chat view implements: one for each incoming message, plus a success and failure pair
 * for loaded history.
 */
package com.alrirel.xuetianxia_1v1.chat.chatinterface;

import com.alrirel.xuetianxia_1v1.bean.ChatBean;

import java.util.ArrayList;

public interface WebSocketInterface {
    //接收消息
    public void receiveMessage(ChatBean message);

    //获取消息历史记录
    public void getChatHistorSuccess(ArrayList<ChatBean> dataBeans);
    public void getChatHistorFail(String errorMsg);

}
