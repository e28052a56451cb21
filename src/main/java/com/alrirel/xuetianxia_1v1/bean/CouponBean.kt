/*
 * Links one user's coupon to its Coupon details through coupon, with status and lock fields
 * alongside.
 */
package com.alrirel.xuetianxia_1v1.bean

class CouponBean {
    var id: Int? = 0
    var user_id: Int? = 0
    var coupon_id: Int? = 0
    var coupon_amount: Int? = 0
    var created_at: String? = null
    var deleted_at: String? = null
    var expire_end_at: String? = null
    var expire_start_at: String? = null
    var grant_coupon_id: Int? = 0
    var status: Int? = 0
    var trade_id: Int? = 0
    var updated_at: String? = null
    var is_locked: Int? = 0
    var coupon: Coupon? = null
    /**
     * isSelect and index are nullable with false and 0 defaults, so readers must handle null as
     * well.
     */
    var isSelect: Boolean? = false
    var index: Int? = 0
}
