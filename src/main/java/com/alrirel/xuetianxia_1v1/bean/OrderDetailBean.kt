/*
 * Describes an order and its purchased item. DetailBean must stay Serializable for the outer class
 * to serialize.
 */
package com.alrirel.xuetianxia_1v1.bean

import java.io.Serializable

class OrderDetailBean : Serializable {

    var id: Int? = 0
    var order_num: String? = null
    var detail: DetailBean? = null
    var created_at: String? = null
    var pay_at: String? = null
    /**
     * Numeric fields are nullable but start at 0.
     */
    var pay_price: Int? = 0
    var pay_name: String? = null
    var pay_num: String? = null

    class DetailBean : Serializable  {

        var id: Int? = 0
        var xtx_id: Int? = 0
        var name: String? = null
        var thumb: String? = null
        var rel_price: Int? = 0
    }
}
