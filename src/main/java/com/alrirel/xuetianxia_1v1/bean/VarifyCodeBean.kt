/*
 * Carries one nullable flag on whether a mobile number exists, defaulting to false.
 */
package com.alrirel.xuetianxia_1v1.bean

class VarifyCodeBean {

    var mobile_exist: Boolean? = false
}
