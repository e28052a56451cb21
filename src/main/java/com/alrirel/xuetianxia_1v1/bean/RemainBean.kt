package com.alrirel.xuetianxia_1v1.bean

/**
 * 账户剩余课时
 * */
class RemainBean {
    /**
     * 账户剩余课时
     */
    var account_remain: Int? = 0
}
