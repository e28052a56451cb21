/*
 * Holds one class-room record as a tree of plain mutable values: the record itself, its course
 * with that course's timetable entries, and its trade, with the teacher kept as a separate bean
 * type. No logic runs here, and every property is a nullable var with a default, so readers must
 * handle null.
 */
package com.alrirel.xuetianxia_1v1.bean

/**
 * Every constructor parameter has a default, so Kotlin on the JVM also emits a no-argument
 * constructor. Numbers start at 0 and text and objects at null, so an unset number reads as 0, not
 * null.
 */
class MatchClassRoomBean (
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
        var every_duration: Int? = 0,
        var trade: Trade? = null
        ) {

    /**
     * This is a nested, not inner, class, so it keeps no reference to an enclosing record and can
     * be created alone. timetables stays null until it is assigned, so check it before iterating.
     */
    class Course (
            var id: Int? = 0,
            var c_num: String? = null,
            var user_id: Int? = 0,
            var grade_name: String? = null,
            var subject_name: String? = null,
            var subject_thumb: String? = null,
            var every_duration: Int? = 0,
            var per_class_duration: Int? = 0,
            var class_hours: Int? = 0,
            var description: String? = null,
            var courseware_count: Int? = 0,
            var is_experience: Int? = 0,
            var timetables: ArrayList<TimeTable>? = null
            ) {

        /**
         * duration here is a Long, while the outer record's duration is an Int, so copying one
         * into the other needs a conversion.
         */
        class TimeTable (
                var id: Int? = 0,
                var class_time: String? = null,
                var start_at: String? = null,
                var end_at: String? = null,
                var status: Int? = 0,
                var duration: Long? = 0,
                var is_comment: Int? = 0,
                var created_at: String? = null
                )
    }

    /**
     * Both price fields are Int, so they hold whole numbers only.
     */
    class Trade (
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
