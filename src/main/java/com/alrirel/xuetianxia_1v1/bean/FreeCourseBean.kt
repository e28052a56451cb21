package com.alrirel.xuetianxia_1v1.bean

/**
 * 录播课列表中的一门课；rel_price 单位为分，0 表示免费
 */
data class FreeCourseBean(
    val xtx_id: Int = 0,
    val name: String?,
    val thumb: String?,
    val rel_price: Int = 0,
    val category_name: String?,
    val study_count: Int?
)
