/*
 * Holds one collected item as mutable nullable properties, with counts defaulting to 0 and text
 * fields to null; price and rel_price are strings here.
 */
package com.alrirel.xuetianxia_1v1.bean

class CollectionBean {
    var xtx_id: Int? = 0
    var user_name: String? = null
    var name: String? = null
    var thumb: String? = null
    var follow_count: Int? = 0
    var study_count: Int? = 0
    var price: String? = null
    var rel_price: String? = null
    var category_name: String? = null
    var section_name: String? = null

    /**
     * Prints every property in declaration order, and null values appear as the text null.
     */
    override fun toString(): String {
        return "CollectionBean(xtx_id=$xtx_id, user_name=$user_name, name=$name, thumb=$thumb, follow_count=$follow_count, study_count=$study_count, price=$price, rel_price=$rel_price, category_name=$category_name, section_name=$section_name)"
    }

}
