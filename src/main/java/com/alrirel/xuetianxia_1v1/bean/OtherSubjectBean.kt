/*
 * Describes a subject with covers, schedule, price and a teacher list holding only avatars.
 */
package com.alrirel.xuetianxia_1v1.bean

import java.util.ArrayList

class OtherSubjectBean(
    val bigcover: String,
    @get:JvmName("getClass_2") val `class`: String,
    val classnum: Int,
    val created_at: String,
    val deleted_at: Any,
    val describe: String,
    val endtime: String,
    val grade: String,
    val id: Int,
    val label: String,
    val name: String,
    val price: String,
    val smallcover: String,
    val sort: Int,
    val starttime: String,
    val state: Int,
    val subject: String,
    val teacher: ArrayList<Teacher>,
    val updated_at: String
) {
    class Teacher(
        val gravatar: String
    )
}
