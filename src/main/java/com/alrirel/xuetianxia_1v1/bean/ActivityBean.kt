package com.alrirel.xuetianxia_1v1.bean

/**
 * “我的”页轮播的活动
 */
data class ActivityBean(
    val big_image: String?,
    val link: String?,
    val need_login: Int = 0
)
