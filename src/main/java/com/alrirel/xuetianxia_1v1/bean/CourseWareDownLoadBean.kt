/*
 * Holds one courseware file entry as a mutable record; each property is a nullable var with a
 * default, so an instance can be made with no arguments.
 */
package com.alrirel.xuetianxia_1v1.bean

/**
 * Because this is a plain class and not a data class, equals compares identity; is_download starts
 * as false rather than null.
 */
class CourseWareDownLoadBean(var id: Int? = 0,
                             var user_id: Int? = 0,
                             var course_id: Int? = 0,
                             var directory: String? = null,
                             var name: String? = null,
                             var img_url: String? = null,
                             var url: String? = null,
                             var file_size: Long? = 0,
                             var type: String? = null,
                             var page_count: Int? = 0,
                             var status: Int? = 0,
                             var x_status: Int? = 0,
                             var created_at: String? = null,
                             var updated_at: String? = null,
                             var deleted_at: String? = null,
                             var is_download: Boolean? = false//课件是否下载
) {

}
