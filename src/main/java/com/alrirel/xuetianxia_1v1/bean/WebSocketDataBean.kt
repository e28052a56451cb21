package com.alrirel.xuetianxia_1v1.bean

/**
 * 小班课 WebSocket 的 "Message" 事件：发送者 id、内容和时间
 */
data class WebSocketDataBean(val fromUid: Int = 0, val content: String?, val ctime: String?)
