/*
 * Material data where only is_collect is mutable, so callers can flip the collected state in
 * place.
 */
package com.alrirel.xuetianxia_1v1.bean

/**
 * 一份学习资料（PDF）；is_collect 为 1 表示已收藏，0 表示未收藏
 */
class LearnMaterialsBean(
    val id: Int = 0,
    val name: String?,
    val url: String?,
    var is_collect: Int = 0,
    val category: Category?
) {
    class Category(val name: String?, val labels: String?)
}
