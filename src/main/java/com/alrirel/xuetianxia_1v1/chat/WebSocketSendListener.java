/*
 * Receives the server's acknowledgement text after a chat message is sent.
 */
package com.alrirel.xuetianxia_1v1.chat;

/**
 * 发送消息Webscoket的数据回调接口
 */

public interface WebSocketSendListener {
    void sendTxtMsgCallBack(String callBackString);
}
