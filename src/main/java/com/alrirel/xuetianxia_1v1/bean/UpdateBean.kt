/*
 * Holds one update-check record as nullable mutable properties; the update details sit in
 * ext_info, which stays null until set.
 */
package com.alrirel.xuetianxia_1v1.bean

/**
 * 检查更新
 */
class UpdateBean(
    var id: Int? = 0,
    var type: Int? = 0,
    var version: String? = null,
    var size: Int? = 0,
    var created_at: String? = null,
    var updated_at: String? = null,
    var deleted_at: String? = null,
    var ext_info: Ext? = null
) {

    /**
     * last_version and base_version are Ints, unlike the outer String version.
     */
    class Ext(
        var url: String? = null,
        var last_version: Int? = 0,
        var base_version: Int? = 0,
        var force_message: String? = null,
        var description: String? = null
    ) {

    }
}
