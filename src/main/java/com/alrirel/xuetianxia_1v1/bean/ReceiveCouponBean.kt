/*
 * Stores one received coupon as mutable nullable fields that link the user, coupon and grant ids.
 */
package com.alrirel.xuetianxia_1v1.bean

class ReceiveCouponBean {
    var id: Int? = 0
    var coupon_id: Int? = 0
    var user_id: Int? = 0
    var status: Int? = 0
    var created_at: String? = null
    var updated_at: String? = null
    var expire_end_at: String? = null
    var grant_coupon_id: Int? = 0
}
