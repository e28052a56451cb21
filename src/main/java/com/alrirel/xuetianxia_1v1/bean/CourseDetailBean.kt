/*
 * Carries one course's details and its timetables; every field except timetables has a default, so
 * that list must always be passed in.
 */
package com.alrirel.xuetianxia_1v1.bean

import java.util.ArrayList

/**
 * 功能描述：课程的详细数据
 */
class CourseDetailBean(
    var id: Int? = 0,
    var c_num: String?=null,
    var user_id: Int? = 0,
    var grade_name: String?=null,
    var subject_name: String?=null,
    var subject_thumb: String?=null,
    var class_hours: Int? = 0,
    var description: String?=null,
    var courseware_count: Int? = 0,
    var is_experience: Int? = 0,
    var timetables: ArrayList<TimeTable>
) {
    /**
     * One timetables entry; duration is a Long while the other numbers are Int, and all default to
     * 0.
     */
    class TimeTable(
        var id: Int? = 0,
        var class_time: String?=null,
        var start_at: String?=null,
        var end_at: String?=null,
        var status: Int? = 0,
        var duration: Long? = 0,
        var is_comment: Int? = 0,
        var created_at: String?=null,
        var is_review: Int? = 0,
        var tutorial_sheet_status: Int? = 0,
        var review_duration: Int? = 0,
        var courseware_status: Int? = 0,
        var every_duration: Int? = 0
    )
}
