/*
 * Holds a msg string, an instart string and an inState code, each nullable.
 */
package com.alrirel.xuetianxia_1v1.bean

class WebSocketClassBreakBean {
    var msg: String? = null
    var instart: String? = null
    var inState: Int? = 0
}
