/*
 * Wraps a single nullable time count, defaulting to 0.
 */
package com.alrirel.xuetianxia_1v1.bean

class ChangePhoneBean {

    /**
     * time : 3
     */

    var time: Int? = 0
}
