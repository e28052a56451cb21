/*
 * Holds a record of twenty fields, all required and non-null at construction; deleted_at is typed
 * Any, so it takes any non-null value, and app_params nests one type string.
 */
package com.alrirel.xuetianxia_1v1.bean

class SmallADBean(
    var app_params: AppParams,
    var created_at: String,
    var deleted_at: Any,
    var description: String,
    var end_at: String,
    var ext: String,
    var grade: String,
    var id: Int,
    var image: String,
    var item: String,
    var link: String,
    var need_login: Int,
    var point: Int,
    var put_in: Int,
    var sort: Int,
    var start_at: String,
    var status: Int,
    var title: String,
    var type: Int,
    var updated_at: String
) {
    class AppParams(
        var type: String
    )
}
