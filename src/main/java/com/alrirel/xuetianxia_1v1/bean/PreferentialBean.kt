package com.alrirel.xuetianxia_1v1.bean

/**
 * 优惠专区的一个课程包；seckill 是秒杀价，"0" 表示免费
 */
data class PreferentialBean(
    val package_id: Int = 0,
    val title: String?,
    val cover: String?,
    val starttime: String?,
    val endtime: String?,
    val seckill: String?,
    val classnum: Int = 0
)
