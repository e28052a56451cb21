/*
 * Carries the fields of a submitted course as mutable nullable properties: numbers default to 0,
 * while text and the nested subject and grade default to null, so any argument may be omitted.
 */
package com.alrirel.xuetianxia_1v1.bean

/**
 * 功能描述：提交成功返回的数据
 */
class CourseCommitBean(
    var id: Int? = 0,
    var c_num: String?=null,
    var user_id: Int? = 0,
    var subject_id: Int? = 0,
    var grade_id: Int? = 0,
    var type: Int? = 0,
    var is_experience: Int? = 0,
    var class_time: String?=null,
    var user_booking_teacher: Int? = 0,
    var user_booking_time: String?=null,
    var class_hours: Int? = 0,
    var duration: Int? = 0,
    var price: Int? = 0,
    var rel_price: Int? = 0,
    var courseware_count: Int? = 0,
    var description: String?=null,
    var x_status: Int? = 0,
    var status: Int? = 0,
    var created_at: String?=null,
    var updated_at: String?=null,
    var deleted_at: String?=null,
    var subject: Subject?=null,
    var grade: Grade?=null

) {
    /**
     * Nested rather than inner, so it can be built without a CourseCommitBean instance.
     */
    class Subject(
        var id: Int? = 0,
        var name: String?=null,
        var type: Int? = 0,
        var thumb: String?=null
    )
    /**
     * Like Subject, but carries a price instead of a thumb.
     */
    class Grade(
        var id: Int? = 0,
        var name: String?=null,
        var type: Int? = 0,
        var price: Int? = 0
    )
}
