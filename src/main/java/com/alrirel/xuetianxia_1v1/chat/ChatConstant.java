/*
 * Shared codes for chat message direction, chat type and message type.
 */
package com.alrirel.xuetianxia_1v1.chat;

/**
 * 聊天的类型 单聊 ，群聊
 */

public class ChatConstant {

    public static int SEND_TYPE_RECEIVE = 1;

    public static int SEND_TYPE_SEND = 2;

    public static String CHAT_TYPE_1V1_CHAT = "1v1chat";

    //文字
    public static int MSG_TYPE_TXT = 0 ;
}
