/*
 * Holds one user's summary as a single immutable record: class counts and durations for both
 * studying and teaching, income figures and profile text, with yes/no states kept as Int flags.
 */
package com.alrirel.xuetianxia_1v1.bean

/**
 * As a data class, equals, hashCode, toString and copy are built from all constructor properties;
 * none is nullable, so every value must be supplied when it is built.
 */
data class SummaryInfoBean(
        // 审核状态
        val audit_status: Int,
        val gravatar: String,
        // 用户id
        val id: Int,
        //账户余额
        val income_remain: Int,
        //累计收入总课时
        val income_total: Int,
        //0 否，1 是
        val is_experienced: Int,
        val is_teacher: Int,
        //等级ID
        val level_id: Int,
        //近30天签到的课程数
        val month_class_count: Int,
        val nickname: String,
        val phone: String,
        //待确认课时
        val remain_class_confirm: Int,
        //剩余可用课时
        val remain_class_count: Int,
        val slogan: String,
        //累计学习完成课时
        val study_total_class: Int,
        //累计学习时长
        val study_total_duration: Int,
        //累计完成课时
        val teach_total_class: Int,
        //累计教学时长
        val teach_total_duration: Int,
        //待确认课时数
        val wait_class_confirm: Int,
        //待签到课程数
        val wait_class_count: Int,
        val is_parent: Int
)
