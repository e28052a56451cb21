package com.alrirel.xuetianxia_1v1.bean

/**
 * Every field defaults to 0 or null, so an unset pay_status reads as 0, the unpaid state.
 */
class RecommendPackageBean {
    var id: Int? = 0
    var category_id: Int? = 0  //所属学科
    var user_id: Int? = 0
    var pay_at: String? = null  //购买时间
    var name: String? = null
    var grade_id: Int? = 0
    var price: Int? = 0
    var rel_price: Int? = 0  //课程价格(单位：分)
    var class_hours: Int? = 0  //课程课时数
    var duration: Int? = 0   //每节课时长
    var courseware_count: Int? = 0  //课件数
    var trade_id: Int? = 0 //订单号
    var c_num: String? = null //课程包再次编辑提交给后台的标识字段。
    var pay_status: Int? = 0 //支付状态;0 未支付, 1 支付成功 2 支付待确认
    var is_study_finish: Int? = 0  //课程结束状态 0未结束 1已结束
}
