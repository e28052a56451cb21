/*
 * Mutable grade holder whose fields start at 0 or null until set.
 */
package com.alrirel.xuetianxia_1v1.bean

/**
 * 选课用的年级；exist_seckill 为 1 表示该年级有秒杀课
 */
class CourseGradeBean {
    var id: Int = 0
    var pid: Int = 0
    var name: String? = null
    var exist_seckill: Int = 0
}
