package com.alrirel.xuetianxia_1v1.bean

/**
 * 登录后服务器发放的 token, as the login answers give it: with the new-account flag and the user
 */
data class TokenBean(val access_token: String?, val new_register: Boolean, val user: DetailInfoBean?)
