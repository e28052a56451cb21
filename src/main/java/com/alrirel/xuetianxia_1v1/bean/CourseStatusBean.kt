package com.alrirel.xuetianxia_1v1.bean

/**
 * @ Description：课程状态
 */
class CourseStatusBean(var id: Int? = 0,
                       var class_time: String? = null,
                       var start_at: String? = null,
                       var end_at: String? = null,
                       var status: Int? = 0)
