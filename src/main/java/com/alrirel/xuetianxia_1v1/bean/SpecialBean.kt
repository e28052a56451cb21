/*
 * Describes a special holding a list of package entries, each with its own list of teachers, so
 * the data nests three levels deep. The package's `class` property has its getter renamed to
 * getClass_2, because a plain getClass would clash on the JVM with Object.getClass.
 */
package com.alrirel.xuetianxia_1v1.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * deleted_at is typed Any and non-nullable, so a value must always be supplied when constructing.
 */
class SpecialBean(
    var cover_style: Int,
    var created_at: String,
    var deleted_at: Any,
    var grade: String,
    var id: Int,
    var name: String,
    var package_ids: String,
    var packageinfo: ArrayList<PackageinfoBean>,
    var sort: Int,
    var state: Int,
    var updated_at: String
) {
    /**
     * Only this nested class and its TeacherBean implement Serializable; the enclosing SpecialBean does not.
     */
    class PackageinfoBean(
        var bigcover: String,
        @get:JvmName("getClass_2") var `class`: String,
        var classnum: Int,
        var created_at: String,
        var deleted_at: Any,
        var describe: String,
        var endtime: String,
        var grade: String,
        var id: Int,
        var lable: String,
        var name: String,
        var price: String,
        var smallcover: String,
        var sort: Int,
        var starttime: String,
        var state: Int,
        var subject: String,
        var teacher: ArrayList<TeacherBean>,
        var updated_at: String
    ):Serializable {
        class TeacherBean(
            var gravatar: String
        ):Serializable
    }
}
