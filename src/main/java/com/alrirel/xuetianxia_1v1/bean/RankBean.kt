package com.alrirel.xuetianxia_1v1.bean

/**
 * 排行榜的一项：名称、成就值和头像
 */
data class RankBean(val name: String?, val score: Int?, val icon: String?)
