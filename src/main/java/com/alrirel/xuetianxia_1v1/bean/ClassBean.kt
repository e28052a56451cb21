/*
 * Holds one class record as mutable nullable properties named in snake_case, with numeric fields
 * defaulting to 0 and text or object fields to null. The teachers are kept as a list of the nested
 * Teacher type, which carries only an avatar and a name.
 */
package com.alrirel.xuetianxia_1v1.bean

import java.util.ArrayList

class ClassBean {
    /**
     * assistant is typed Any?, as is deleted_at, so any value shape can be stored and readers must
     * check its type before use.
     */
    var assistant: Any? = null
    var cover: String? = null
    var created_at: String? = null
    var deleted_at: Any? = null
    var describe: String? = null
    var details: String? = null
    var endtime: String? = null
    var grade: String? = null
    var id: Int? = 0
    var name: String? = null
    var subject: String? = null
    var service_items: String? = null
    var updated_at: String? = null
    var starttime: String? = null
    var enroll: Int? = 0
    var class_status: Int? = 0
    var ori_price: Int? = 0
    var rel_price: Int? = 0
    var class_size: Int? = 0
    var outline_id: Int? = 0
    var is_mail:Int? = 0
    var state: Int? = 0
    var seckill: Int? = 0
    var teacher: ArrayList<Teacher>? = null

    class Teacher {
        var gravatar: String? = null
        var rel_name: String? = null
    }
}
