package com.alrirel.xuetianxia_1v1.bean

/**
 * 发送群文字消息后服务器的回执；code 为 1000 表示成功，data 是发出的那条消息
 */
data class SocketTxtMsgSendBackBean(val code: Int = 0, val data: ChatBean?)
