/*
 * Links a Label (name, id, type) to user_id and to_uid with a count; every property is mutable and
 * nullable.
 */
package com.alrirel.xuetianxia_1v1.bean

class TeacherLabelBean(
        var user_id: Int? = 0,
        var to_uid: Int? = 0,
        var label_id: Int? = 0,
        var count: Int? = 0,
        var label: Label? = null
) {
    class Label {
        var name: String? = null
        var id: Int? = 0
        var type: Int? = 0
    }
}
