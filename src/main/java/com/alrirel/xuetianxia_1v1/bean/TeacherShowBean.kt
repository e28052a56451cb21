package com.alrirel.xuetianxia_1v1.bean

/**
 * 首页推荐的老师；nicklabel 是逗号分隔的标签
 */
data class TeacherShowBean(
    val name: String?,
    val image: String?,
    val school_age: Int?,
    val graduate_from: String?,
    val nicklabel: String?
)
