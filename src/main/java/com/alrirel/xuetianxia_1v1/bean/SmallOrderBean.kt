/*
 * Holds one 1v1 small-class order; unlike the learned-course bean, every constructor parameter is
 * required and non-null.
 */
package com.alrirel.xuetianxia_1v1.bean

/**
 * des: 1v1小班订单
 */
class SmallOrderBean(var id: Int, var order_number: String, var package_id: Int,
                     var class_id: Int, var state: Int, var ori_price: Int,
                     var amount: Int, var preferential: Int, var paid: Int,
                     var created_at: String, var classInfo: ClassInfoBean) {

    /**
     * Class details nested in the order; all four values must be supplied.
     */
    class ClassInfoBean(var class_count: Int, var describe: String, var name: String, var seckill: Int)

}
