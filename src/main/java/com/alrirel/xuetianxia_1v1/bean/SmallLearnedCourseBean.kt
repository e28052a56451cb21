/*
 * Holds one learned small-class course as mutable properties, nesting its payment in Trade, its
 * course details in Course and its teacher in TeacherBean. Every parameter has a default;
 * course_count alone is non-null, and most nullable Int fields start at 0 rather than null.
 */
package com.alrirel.xuetianxia_1v1.bean

/**
 * des: 小班已学课程列表
 */
class SmallLearnedCourseBean(
    var course_count: Int = 0,
    var title: String? = null,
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
    var is_review: Int? = 0,
    var created_at: String? = null,
    var teacher: TeacherBean? = null,
    var trade: Trade? = null,
    var course: Course? = null,
    var tutorial_sheet_status: Int? = 0,
    var review_duration: Int? = 0,
    var courseware_status: Int? = 0
) {

    /**
     * Payment record of the course; an omitted Int reads as 0, not null.
     */
    class Trade(
        var id: Int? = 0,
        var user_id: Int? = 0,
        var course_id: Int? = 0,
        var rel_price: Int? = 0,
        var price: Int? = 0,
        var pay_num: String? = null,
        var pay_status: Int? = 0,
        var pay_at: String? = null,
        var study_class_count: Int? = 0,
        var created_at: String? = null
    )

    /**
     * Course details; like Trade, every field is nullable and may be omitted, with Ints defaulting
     * to 0 and strings to null.
     */
    class Course(
        var id: Int? = 0,
        var c_num: String? = null,
        var user_id: Int? = 0,
        var grade_name: String? = null,
        var subject_name: String? = null,
        var subject_thumb: String? = null,
        var class_hours: Int? = 0,
        var courseware_count: Int? = 0,
        var is_experience: Int? = 0,
        var description: String? = null
    )
}
