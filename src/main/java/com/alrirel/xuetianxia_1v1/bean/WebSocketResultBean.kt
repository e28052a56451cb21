/*
 * Holds a typed message from fromUid to toUid, with a ctime and integer content.
 */
package com.alrirel.xuetianxia_1v1.bean

class WebSocketResultBean {

    var type: String? = null
    var fromUid: Int? = 0
    var toUid: Int? = 0
    var ctime: String? = null
    var content: Int? = 0
}
