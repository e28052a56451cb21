/*
 * Holds a nullable page string and a nullable login flag that defaults to true.
 */
package com.alrirel.xuetianxia_1v1.web.bean

class OpenNativeBean {
    var page : String ?= null

    var needLogin : Boolean ?= true
}
