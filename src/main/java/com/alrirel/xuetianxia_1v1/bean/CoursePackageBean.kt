/*
 * Holds one course package as a mutable record with optional nested Seckill and BuyGift objects;
 * every property is a nullable var with a default, so construction with no arguments works.
 * Because it is a plain class and not a data class, equals and hashCode compare identity.
 */
package com.alrirel.xuetianxia_1v1.bean

/**
 * @ Description：课包购买
 */
class CoursePackageBean(var id: Int? = 0,
                        var grade_id: Int? = 0,
                        var class_hours: Int? = 0,
                        var per_duration: Long? = 0,
                        var price: Int? = 0,
                        var ori_price: Int? = 0,
                        var valid_days: Int? = 0,
                        var sort: Int? = 0,
                        var status: Int? = 0,
                        var created_at: String? = null,
                        var updated_at: String? = null,
                        var deleted_at: String? = null,
                        var name: String? = null,
                        var seckill: Seckill? = null,
                        var buy_give: BuyGift? = null,
                        var isSelected: Boolean? = false) {

    /**
     * Nested, not inner, so a Seckill keeps no reference to an outer CoursePackageBean.
     */
    class Seckill {
        var created_at: String? = null
        var deleted_at: String? = null
        var end_at: String? = null
        var label: String? = null
        var start_at: String? = null
        var updated_at: String? = null
        var id: Int? = 0
        var course_config_id: Int? = 0
        var grade_id: Int? = 0
        var price: Int? = 0
        var status: Int? = 0
        /**
         * Starts as true, unlike the numeric fields, which start at 0.
         */
        var seckill_available: Boolean? = true
        var discount_price: Int? = 0
    }

    /**
     * Repeats most Seckill fields but shares no supertype with it, so code must handle each class
     * on its own.
     */
    class BuyGift {
        var created_at: String? = null
        var deleted_at: String? = null
        var end_at: String? = null
        var label: String? = null
        var start_at: String? = null
        var updated_at: String? = null
        var id: Int? = 0
        var course_config_id: Int? = 0
        var grade_id: Int? = 0
        var give_class: Int? = 0
        var status: Int? = 0
        /**
         * This also starts as true when it is never set.
         */
        var buy_give_available: Boolean? = true
    }

}
