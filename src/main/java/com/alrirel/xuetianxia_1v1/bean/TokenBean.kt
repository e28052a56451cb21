package com.alrirel.xuetianxia_1v1.bean

/**
 * 登录后服务器发放的 token
 */
data class TokenBean(val token: String?)
