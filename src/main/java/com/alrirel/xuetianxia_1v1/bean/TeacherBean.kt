/*
 * Describes a teacher as a mutable object: personal fields at the top level, a list of Labels, and
 * a nested Teacher_Profile holding teaching and follower counts; every property is nullable.
 */
package com.alrirel.xuetianxia_1v1.bean

import java.util.ArrayList

/**
 * A plain class rather than a data class, so equality is by reference; String fields start as
 * null, while Int fields such as is_followed and is_commented start at 0.
 */
class TeacherBean {
    var birthday: String? = null
    var gender: Int? = null
    var graduate_from: String? = null
    var gravatar: String? = null
    var labels: ArrayList<Labels>? = null
    var nickname: String? = null
    var phone: String? = null
    var rel_name: String? = null
    var slogan: String? = null
    var teacher_profile: Teacher_Profile? = null
    var id: Int? = 0
    var is_teacher: Int? = 0
    var degree_id: Int? = 0
    var is_commented: Int? = 0
    var school_age: Int? = 0
    var level_id: Int? = 0
    var is_followed: Int? = 0

    class Labels {
        var name: String? = null
        var id: Int? = 0
    }

    class Teacher_Profile {
        var experience: String? = null
        var introduction: String? = null
        var nicklabel: String? = null
        var id: Int? = 0
        var user_id: Int? = 0
        var school_age: Int? = 0
        var followed_count: Int? = 0
        var comment_count: Int? = 0
        var teach_total_duration: Int? = 0
        var teach_total_class: Int? = 0
        var wait_class_count: Int? = 0
        var wait_class_confirm: Int? = 0
        var month_class_count: Int? = 0
        var home_page: Int? = 0
    }
}
