/*
 * Immutable comment data; the nested User holds nickname and gravatar.
 */
package com.alrirel.xuetianxia_1v1.bean

/**
 * 一条评价
 */
data class CommentBean(
    val content: String?,
    val created_at: String?,
    val user: User?
) {
    data class User(val nickname: String?, val gravatar: String?)
}
