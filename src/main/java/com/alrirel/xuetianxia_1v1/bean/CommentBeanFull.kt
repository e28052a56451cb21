/*
 * Wraps a CommentBean result with a code and message; all three are optional constructor
 * arguments.
 */
package com.alrirel.xuetianxia_1v1.bean

class CommentBeanFull(var code: Int? = 0, var message: String? = null,var result: CommentBean? = null)
