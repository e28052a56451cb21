/*
 * Holds one related course entry. Here price and rel_price are text, unlike the integer prices in
 * the payment bean, and the counts default to 0.
 */
package com.alrirel.xuetianxia_1v1.bean

class RelatedCourseBean () {
    var id: Int? = 0
    var xtx_id: Int? = 0
    var category_id: Int? = 0
    var name: String? = null
    var thumb: String? = null
    var price: String? = null
    var rel_price: String? = null
    var introduction: String? = null
    var description: String? = null
    var follow_count: Int? = 0
    var category_name: String? = null
    var study_count: Int? = 0
    var show_num : Int?=0
}
