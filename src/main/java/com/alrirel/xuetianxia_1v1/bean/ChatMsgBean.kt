/*
 * Carries one chat message in ten nullable constructor properties with no defaults, so every
 * argument must be passed; being Serializable lets it go through standard Java serialization.
 */
package com.alrirel.xuetianxia_1v1.bean

import java.io.Serializable

class ChatMsgBean(var msgPosition: Int?,//消息位置
                   //发送类别
                   var sendType: Int?,
                   //消息类别
                   var msgType: Int?,
                   var sendTime: String?,//消息发送时间
                   var sendName: String?,//消息发送方名称
                   var sendId: Int?,//消息发送方id
                   var targetId: Int?,//消息接收方id
                   var sendGravatar: String?,
                   var message: String?,
                   var extraInfo: String?):Serializable {

}
