/*
 * Immutable data for one home banner ad, with a nested holder for its app_params type.
 */
package com.alrirel.xuetianxia_1v1.bean

/**
 * 首页轮播广告；app_params.type 决定点击后打开哪个页面
 */
data class ADBean(
    val image: String?,
    val link: String?,
    val title: String?,
    val need_login: Int = 0,
    val app_params: AppParams?
) {
    data class AppParams(val type: String?)
}
