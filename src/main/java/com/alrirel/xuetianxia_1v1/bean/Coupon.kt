/*
 * Describes a coupon as mutable nullable properties: amount, limits, validity dates and counters,
 * with numbers defaulting to 0 and text to null.
 */
package com.alrirel.xuetianxia_1v1.bean

class Coupon {
    var id: Int? = 0
    var amount: Int? = 0
    var type: Int? = 0
    var expire_end_at: String? = null
    var created_at: String? = null
    var deleted_at: String? = null
    var description: String? = null
    var end_at: String? = null
    var expire_days: Int? = 0
    var expire_start_at: String? = null
    var full_amount: Int? = 0
    var max_amount: Int? = 0     //最大限额
    var remark: String? = null
    var start_at: String? = null
    var take_count: Int? = 0
    var status: Int? = 0
    var title: String? = null
    var updated_at: String? = null
    var used_count: Int? = 0
    var use_course_config_ids: String? = null
    /**
     * isreceive is an Int flag defaulting to 0, not a Boolean, so readers compare it numerically.
     */
    var isreceive: Int? = 0
    var expire_type:Int?=0    //截至日期：expire_start_at - expire_end_at  过期日期：付款时间+expire_days

}
