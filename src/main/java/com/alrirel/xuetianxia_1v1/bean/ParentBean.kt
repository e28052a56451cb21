/*
 * Plain data holders for one lesson record with its nested course, teacher, student and payment
 * details; every property is mutable and nullable, defaulting to 0 or null, so an empty record can
 * be built without arguments.
 */
package com.alrirel.xuetianxia_1v1.bean

/**
 * Times such as class_time, start_at and end_at stay strings, so any comparison must parse them
 * first.
 */
class ParentBean(
    var id: Int? = 0,
    var user_id: Int? = 0,
    var teacher_id: Int? = 0,
    var course_id: Int? = 0,
    var class_time: String? = null,
    var start_at: String? = null,
    var end_at: String? = null,
    var status: Int? = 0,
    var duration: Int? = 0,
    var is_comment: Int? = 0,
    var created_at: String? = null,
    var course: Course? = null,
    var teacher: TeacherBean? = null,
    var user: UserBean? = null,
    var trade: Trade? = null,
    var every_duration: Int? = 0
) {

    /**
     * Nested rather than inner, so it holds no reference to an enclosing ParentBean.
     */
    class Course(
        var id: Int? = 0,
        var c_num: String? = null,
        var user_id: Int? = 0,
        var grade_id: Int? = 0,
        var grade_name: String? = null,
        var grade: String? = null,
        var per_class_duration: Int? = 0,
        var subject_id: Int? = 0,
        var subject_name: String? = null,
        var subject_thumb: String? = null,
        var class_hours: Int? = 0,
        var duration: Int? = 0,
        var description: String? = null,
        var courseware_count: Int? = 0,
        var is_experience: Int? = 0,
        var every_duration: Int? = 0
    )

    /**
     * The price and rel_price fields are plain Int values with no conversion applied.
     */
    class Trade(
        var id: Int? = 0,
        var user_id: Int? = 0,
        var course_id: Int? = 0,
        var rel_price: Int? = 0,
        var price: Int? = 0,
        var pay_status: Int? = 0,
        var pay_at: String? = null,
        var study_class_count: Int? = 0,
        var created_at: String? = null
    )
}
