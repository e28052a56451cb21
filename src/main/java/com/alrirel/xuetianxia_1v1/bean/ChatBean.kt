/*
 * Mirrors a nested chat message: ChatBean holds a Payload, which holds an Ext, then a Weichat,
 * then a User; every level is nullable, so reading the sender's name needs a null check at each
 * step.
 */
package com.alrirel.xuetianxia_1v1.bean

class ChatBean {
    //消息id
    var msg_id: Long? = 0
    //发送者id
    var from: Int? = 0
    //接收方id
    var to: Int? = 0
    var send_at: String? = null
    var chat_type: String? = null
    var payload: Payload? = null

    class Payload(var msg: String? = null, var msg_type: String? = null, var ext: Ext? = null)

    class Ext {
        var weichat: Weichat? = null
    }

    class Weichat {
        var user: User? = null
    }

    class User {
        var name: String? = null
        var gravatar: String? = null
    }
}
