/*
 * Holds one course payment record as mutable, nullable fields. It nests the course details, the
 * teacher, refund entries and child payments of the same type, so records can form a tree.
 */
package com.alrirel.xuetianxia_1v1.bean

import java.util.ArrayList

/**
 * Every constructor parameter has a default, so an instance can be built with no arguments and
 * filled in field by field. Numeric fields start at 0; text, list and nested fields start at null.
 */
class PaymentBean (
        var id: Int? = 0,
        var user_id: Int? = 0,
        var course_id: Int? = 0,
        var study_status: Int? = 0,
        var rel_price: Int? = 0,
        var ori_price: Int? = 0,
        var price: Int? = 0,
        var pay_num: String? = null,
        var pay_status: Int? = 0,
        var pay_at: String? = null,
        var study_class_count: Int? = 0,
        var created_at: String? = null,
        var seckill_price: Int? = 0,
        var buy_give_class: Int? = 0,
        var user_coupon: Int? = 0,
        var promote_labels: String? = null,
        var expire_at: String? = null,
        var course: Course? = null,
        var teacher: TeacherBean? = null,
        var discount_price: Int? = 0,
        var hours: Int? = 0,
        var all_total_hours: Int? = 0,
        var refund: ArrayList<RefundBean>? = null,
        var children: ArrayList<PaymentBean>? = null //子课程列表
) {
    class Course{
        var id: Int? = 0
        var user_id: Int? = 0
        var subject_id: Int? = 0
        var course_config_name: String? = null
        var every_duration: Int? = 0
        var grade_id: Int? = 0
        var total_class_hours: Int? = 0
        var class_hours: Int? = 0
        var duration: Int? = 0
        var per_class_duration: Int? = 0
        var courseware_count: Int? = 0
        var is_experience: Int? = 0
        var subject_name : String? = null
        var subject_thumb : String? = null
        var grade_name : String? = null
    }

    /**
     * Each refund entry carries only two integer fields, type and num, and both default to 0.
     */
    class RefundBean{
        var type : Int?=0
        var num : Int?=0
    }
}
