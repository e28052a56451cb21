/*
 * Holds one record as eleven mutable nullable properties, with the numbers defaulting to 0 and the
 * strings to null. toString prints every one of them.
 */
package com.alrirel.xuetianxia_1v1.bean

class ActiveBean() {
    /**
     * id : 3
     * user_id : 28
     * trade_id : 123
     * even_source : 注册
     * phone :
     * even_type : 0
     * created_at :
     * updated_at :
     * deleted_at : null
     */

    var id: Int? = 0
    var user_id: Int? = 0
    var trade_id: Int? = 0
    var even_source: String? = null
    var phone: String? = null
    var even_type: Int? = 0
    /**
     * user_img and nikname are absent from the sample record above, so they stay null unless
     * something assigns them.
     */
    var user_img: String? = null
    var nikname: String? = null
    var created_at: String? = null
    var updated_at: String? = null
    var deleted_at: String? = null


    override fun toString(): String {
        return "ActiveBean(id=$id, user_id=$user_id, trade_id=$trade_id, even_source=$even_source, phone=$phone, even_type=$even_type, user_img=$user_img, nikname=$nikname, created_at=$created_at, updated_at=$updated_at, deleted_at=$deleted_at)"
    }


}
