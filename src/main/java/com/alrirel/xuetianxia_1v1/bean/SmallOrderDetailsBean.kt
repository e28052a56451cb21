/*
 * Holds one order's details as three nested groups: delivery address, class information and the
 * order record. Each group is a plain class of mutable, non-nullable properties with no logic.
 */
package com.alrirel.xuetianxia_1v1.bean

class SmallOrderDetailsBean(
    var address: AddressBean,
    var classInfo: ClassInfoBean,
    var order: OrderBean
) {
    /**
     * Prints the three nested beans. Those are plain classes with no toString of their own, so
     * each shows only its class name and identity hash.
     */
    override fun toString(): String {
        return "SmallOrderDetailsBean(address=$address, classInfo=$classInfo, order=$order)"
    }

    class AddressBean(
        var name: String,
        var phone: String,
        var region: String,
        var address: String,
        var state: Int,
        var express_company: String,
        var express_num: String
    )

    class ClassInfoBean(
        var describe: String,
        var is_mail: Int,
        var name: String,
        var ori_price: Int,
        var rel_price: Int,
        var seckill: Int
    )

    class OrderBean(
        var id: Int,
        var order_number: String,
        var class_id: Int,
        var package_id: Int,
        var address_id: String,
        var ori_price: Int,
        var rel_price: Int,
        var amount: Int,
        var preferential: Int,
        var paid: Int,
        var expire_at: String,
        var state: Int,
        var pay_at: String,
        var created_at: String
    )
}
