/*
 * Holds one nullable integer activity code, which stays null until it is assigned.
 */
package com.alrirel.xuetianxia_1v1.web.bean

class WebLoginBean {
    var activityCode : Int ?= null
}
