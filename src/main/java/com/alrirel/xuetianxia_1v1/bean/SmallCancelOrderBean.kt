/*
 * Holds an order record as twenty read-only properties fixed at construction; deleted_at and
 * pay_at are typed Any, so they accept any non-null value but never null.
 */
package com.alrirel.xuetianxia_1v1.bean

class SmallCancelOrderBean(
    val address_id: String,
    val amount: Int,
    val class_id: Int,
    val created_at: String,
    val deleted_at: Any,
    val expire_at: String,
    val id: Int,
    val order_number: String,
    val package_id: Int,
    val paid: Int,
    val pay_at: Any,
    val pay_type: String,
    val preferential: Int,
    val remark: String,
    val source: String,
    val state: Int,
    val transaction_id: String,
    val uid: Int,
    val updated_at: String,
    val user_coupon_id: Int
)
