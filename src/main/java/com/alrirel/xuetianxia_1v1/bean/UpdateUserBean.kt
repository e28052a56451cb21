package com.alrirel.xuetianxia_1v1.bean

/**
 * 修改资料后服务器返回的用户信息
 */
data class UpdateUserBean(val nickname: String?, val gravatar: String?)
