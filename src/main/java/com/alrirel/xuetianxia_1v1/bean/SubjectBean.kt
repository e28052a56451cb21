/*
 * Mutable subject holder whose id and name start at 0 and null.
 */
package com.alrirel.xuetianxia_1v1.bean

/**
 * 选课用的科目
 */
class SubjectBean {
    var id: Int = 0
    var name: String? = null
}
