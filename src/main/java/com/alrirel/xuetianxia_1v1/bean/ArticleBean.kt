/*
 * Immutable article data with a nested category that holds only its name.
 */
package com.alrirel.xuetianxia_1v1.bean

/**
 * 一篇文章及其分类
 */
data class ArticleBean(
    val title: String?,
    val thumb: String?,
    val link: String?,
    val category: Category?
) {
    data class Category(val name: String?)
}
