/*
 * Holds one timetable entry as mutable, nullable properties, with snake_case fields beside
 * camelCase Boolean flags, and nothing here computes or checks them.
 */
package com.alrirel.xuetianxia_1v1.bean

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and callers
 * may set any subset by name.
 */
class TimeTableBean (
    var position: Int? = 0,
    var id:Int? = 0,
    var class_time:String? = null,
    var start_at:String? = null,
    var end_at:String? = null,
    var status:Int? = 0,
    var duration:Long? = 0,
    var is_comment:Int? = 0,
    var created_at:String? = null,
    var name:String? = null,
    var isFinish: Boolean? = false,
    var isSelect: Boolean? = false,
    var isDisable: Boolean? = false,
    var isShowNextCourseTips: Boolean? = false,
    var is_review:Boolean? = false,
    var tutorial_sheet_status:Boolean? = false,
    var review_duration:Int? = 0,
    var courseware_status:Boolean? = false,
    var every_duration:Int? = 0
)
