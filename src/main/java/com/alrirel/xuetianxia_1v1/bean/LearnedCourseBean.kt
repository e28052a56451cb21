/*
 * Holds one class session record with nested teacher, trade and course data. Every constructor
 * parameter has a default, so it can be built with no arguments.
 */
package com.alrirel.xuetianxia_1v1.bean

/**
 * Flags such as status, is_comment and is_review are Ints defaulting to 0, and times are kept as
 * Strings, not parsed dates.
 */
class LearnedCourseBean(
        var id: Int? = 0, var user_id: Int? = 0, var teacher_id: Int? = 0, var course_id: Int? = 0, var class_time: String? = null, var start_at: String? = null, var end_at: String? = null, var status: Int? = 0, var duration: Int? = 0, var is_comment: Int? = 0, var is_review: Int? = 0, var created_at: String? = null, var teacher: TeacherBean? = null, var trade: Trade? = null, var course: Course? = null, var tutorial_sheet_status: Int? = 0,
        var review_duration: Int? = 0, var courseware_status: Int? = 0) {

    /**
     * All fields are nullable with 0 or null defaults, and both price fields hold whole Ints.
     */
    class Trade(
            var id: Int? = 0, var user_id: Int? = 0, var course_id: Int? = 0, //优惠价格
                   var rel_price: Int? = 0, //课程价格
                   var price: Int? = 0, var pay_num: String? = null, var pay_status: Int? = 0, var pay_at: String? = null, var study_class_count: Int? = 0, var created_at: String? = null)

    /**
     * is_experience is an Int flag defaulting to 0, not a Boolean.
     */
    class Course(
            var id: Int? = 0, var c_num: String? = null, var user_id: Int? = 0, var grade_name: String? = null, var subject_name: String? = null, var subject_thumb
                   : String? = null, var class_hours: Int? = 0, var courseware_count: Int? = 0, var is_experience: Int? = 0, //课程说明
                   var description: String? = null)
}
