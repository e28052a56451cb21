/*
 * Holds one teacher's record as plain mutable data. The outer class carries account, study and
 * income figures, and its nested classes carry the profile, labels, grades, free-time slots and
 * media attached to it. Every property is nullable and defaults to 0 or null, so readers must
 * null-check each value, including each list.
 */
package com.alrirel.xuetianxia_1v1.bean

/**
 * Every constructor parameter has a default, so an instance can be built with no arguments and
 * filled in afterwards.
 */
class TeacherMainBean(
        var id: Int? = 0,
        var xtx_uid: Int? = 0,
        var nickname: String? = null,
        var rel_name: String? = null,
        var phone: String? = null,
        var gravatar: String? = null,
        var gender: Int? = 0,
        var birthday: String? = null,
        var is_experienced: Int? = 0,
        var is_teacher: Int? = 0,
        var sort: Int? = 0,
        var degree_id: Int? = 0,
        var grade_id: Int? = 0,
        var subject_id: Int? = 0,
        var graduate_from: String? = null,
        var income_remain: Int? = 0,
        var income_total: Int? = 0,
        var remain_class_confirm: Int? = 0,
        var remain_class_count: Int? = 0,
        var study_total_duration: Int? = 0,
        var study_total_class: Int? = 0,
        var level_id: Int? = 0,
        var total_score: Int? = 0,
        var status: Int? = 0,
        var slogan: String? = null,
        var created_at: String? = null,
        var updated_at: String? = null,
        var deleted_at: String? = null,
        var teacher_profile: TeacherProfile? = null,
        var labels: ArrayList<Labels>? = null,
        var user_label: ArrayList<UserLabel>? = null,
        var teach_grades: ArrayList<TeacherGrade>? = null,
        var user_class_time: ArrayList<BlankTime>? = null,
        var teacher_media: ArrayList<Media>? = null
)
{
    /**
     * Its teaching counts are fields separate from the outer class's study_total_* figures, and
     * both sets start at 0.
     */
    class TeacherProfile(

    )
    {
        var id:Int? = 0
        var user_id : Int? = 0
        var experience : String? = null
        var introduction : String? = null
        var school_age : Int? = 0
        var nicklabel : String? = null
        var followed_count : Int? = 0
        var comment_count : Int? = 0
        var month_class_count : Int? = 0
        var wait_class_confirm : Int? = 0
        var wait_class_count : Int? = 0
        var teach_total_duration : Int? = 0
        var teach_total_class : Int? = 0
        var total_teach_time : Int? = 0
        var home_page : Int? = 0
        var created_at: String? = null
        var deleted_at: String? = null
        var updated_at: String? = null
    }

    class Labels(

    )
    {
        var id : Int? = 0
        var name : String? = null
    }

    class UserLabel(

    )
    {
        var id : Int? = 0
        var name : String? = null
        /**
         * A Pivot pairs to_uid with label_id for this label; it stays null until something assigns
         * it.
         */
        var pivot: Pivot? = null

        class Pivot(
                var to_uid: Int? = 0,
                var label_id: Int? = 0
        )

    }

    class TeacherGrade(

    )
    {
        var id : Int? = 0
        var name : String? = null
        /**
         * Declared as Any?, so this property accepts a value of any type.
         */
        var pivot: Any? = null

        class Pivot(
                var user_id: Int? = 0,
                var grade_id: Int? = 0
        )

    }

    class BlankTime(

    )
    {
        var id : Int? = 0
        var user_id : Int? = 0
        /**
         * Both week and time_period are free-form strings, and nothing in this class checks their
         * format.
         */
        var week : String? = null
        var time_period : String? = null
    }

    class Media(
    )
    {
        var id: Int? = 0
        var name: String? = null
        /**
         * type is a plain Int, and nothing in this class limits it to a fixed set of values.
         */
        var type: Int? = 0
        var sort : Int? = 0
        var user_id : Int? = 0
    }
}
