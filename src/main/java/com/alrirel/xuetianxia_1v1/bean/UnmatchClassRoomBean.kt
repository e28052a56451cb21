/*
 * Holds one classroom booking record together with its teacher, course and payment trade, as plain
 * mutable properties with no behavior. Each property is nullable and defaults to 0 or null, so an
 * object can be built with no arguments and filled in field by field. Callers must still check for
 * null, because any property can be set to null.
 */
package com.alrirel.xuetianxia_1v1.bean

import java.util.ArrayList

/**
 * 未匹配老师的上课列表
 */
class UnmatchClassRoomBean(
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
    var teacher: TeacherBean? = null,
    var course: Course? = null,
    var trade: Trade? = null
) {

    /**
     * Course nested in the record; its timetables list holds the scheduled sessions and is null,
     * not empty, until it is set.
     */
    class Course(
        var id: Int? = 0,
        var c_num: String? = null,
        var user_id: Int? = 0,
        var grade_name: String? = null,
        var subject_name: String? = null,
        var subject_thumb: String? = null,
        var class_hours: Int? = 0,
        var every_duration: Int? = 0,
        var description: String? = null,
        var courseware_count: Int? = 0,
        var is_experience: Int? = 0,
        var timetables: ArrayList<TimeTable>? = null
    ){

        /**
         * Unlike the outer record's Int duration, duration here is a Long counted in seconds.
         */
        class TimeTable(
            var id: Int? = 0,
            var class_time: String? = null,//日期，精确到天
            var start_at: String? = null,//开始时间，精确到分
            var end_at: String? = null,//结束时间，精确到分
            var status: Int? = 0,//课程状态 0：待上课, 1:已完成, 2:异常结束, 3:进行中, 4:已取消
            var duration: Long? = 0,//课程上课时长, （单位：秒
            var is_comment: Int? = 0,//是否评价，0：未评价 ， 1：已经评价
            var created_at: String? = null//创建时间，精确到秒
        ){}
    }

    /**
     * Payment trade for the course; the code fixes no unit or currency for the Int prices.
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

}
