/*
 * Holds one user's profile, study totals and income counters as mutable nullable fields, plus
 * teacher data built from TeacherMainBean types.
 */
package com.alrirel.xuetianxia_1v1.bean

import java.util.ArrayList

/**
 * Every parameter defaults to 0 or null, so an instance can be created with no arguments and
 * filled in later, or given any subset of values by name.
 */
class UserBean(/*普通用户信息*/

    var id: Int? = 0,
    var xtx_uid: Int? = 0,//雪天下uid
    var nickname: String? = null,
    var rel_name: String? = null,
    var phone: String? = null,
    var gravatar: String? = null,//头像地址
    var gender: Int? = 0,//性别 1：男 ，2：女
    var birthday: String? = null,
    var is_experienced: Int? = 0,
    var is_teacher: Int? = 0,
    var sort: Int? = 0,
    var degree_id: Int? = 0,//学历
    var grade_id: Int? = 0,//年级
    var subject_id: Int? = 0,
    var graduate_from: String? = null,
    var income_remain: Int? = 0,
    var income_total: Int? = 0,
    var remain_class_confirm: Int? = 0,
    var remain_class_count: Int? = 0,
    var study_total_duration: Int? = 0,//总学习时长
    var study_total_class: Int? = 0,//总学习课次
    var level_id: Int? = 0,
    var total_score: Int? = 0,//积分
    var status: Int? = 0,
    var slogan: String? = null,
    var created_at: String? = null,
    var updated_at: String? = null,
    var deleted_at: String? = null,
    var teacher_profileFull: TeacherMainBean.TeacherProfile? = null,//见TeacherProfile
    var labels: String? = null,//教师标签
    var user_label: ArrayList<TeacherMainBean.UserLabel>? = null,
    var teach_grades: ArrayList<TeacherMainBean.TeacherGrade>? = null,
    var user_class_time: ArrayList<TeacherMainBean.BlankTime>? = null
)
