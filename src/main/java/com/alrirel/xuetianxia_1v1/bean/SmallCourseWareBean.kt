/*
 * Holds one courseware file for a class. Every parameter is nullable with a default, so it can be
 * built with no arguments. url is the real file link and img_url the preview image.
 */
package com.alrirel.xuetianxia_1v1.bean

class SmallCourseWareBean(
    var id: Int? = 0,
    var user_id: Int? = 0,
    var course_id: Int? = 0,
    var classroom_id: Int? = 0,
    var item: String? = null,
    var oss_num: String? = null,
    var directory: String? = null,
    var name: String? = null,//课件名称
    var task_id: String? = null,
    var img_url: String? = null,//视频展示的图片
    var url: String? = null,//课件真实链接
    var file_size: Long? = 0,
    var type: String? = null,//课件类型
    var page_count: Int? = 0,
    var status: Int? = 0,
    var x_status: Int? = 0,
    var created_at: String? = null,
    var updated_at: String? = null,
    var deleted_at: String? = null,
    var is_download: Boolean? = false
)
