/*
 * Holds one order record: user, course, payment method and number, prices, state code and
 * timestamps, all nullable.
 */
package com.alrirel.xuetianxia_1v1.bean

class ZeroOrderDetailBean {

    var id: Int? = 0
    var uid: Int? = 0               //用户id
    var course_id: Int? = 0         //课程id
    var payment_id: Int? = 0        //支付方式id
    var pay_num: String? = null      //支付编号：微信的，支付宝的，公司账户的
    var pay_price: Int? = 0         //支付的价格（转账的价格）
    var state: Int? = 0             //0：未支付，1：已支付，2：已超时，3：已取消，4：已售罄，5：已申请退款，6：已退款，7：交易已完成
    var created_at: String? = null
    var updated_at: String? = null
    var pay_at: String? = null
    /**
     * For example, a stored value of 1999 stands for 19.99.
     */
    var rel_price: Int? = 0 //实际支付金额，单位分

}
