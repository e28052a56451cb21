/*
 * Holds home page content as mutable nullable properties, with a nested class for each kind of
 * item. Nothing here fetches or fills the data.
 */
package com.alrirel.xuetianxia_1v1.bean

import java.util.ArrayList

class HomeImageBean {

    /**
     * Every property starts null and stays so until assigned, so callers must null-check each one
     * before reading it.
     */
    var about_xtx: ImageBean? = null
    var about_x1v1: ImageBean? = null
    var famous_saying: ImageBean? = null
    var free_course: ImageBean? = null
    var introduction_video: HomeVideoBean? = null
    var activities: ArrayList<ImageBean>? = null
    var famous_teacher_advertise: ImageBean? = null
        set
    var master_class: ArrayList<MasterCourseBean>? = null
    var announcement: ArrayList<AnnouncementBean>? = null

    /**
     * need_login defaults to 1 here and in ImageBean, but to 0 in AnnouncementBean.
     */
    class HomeVideoBean(//跳转的第三方的路径
            var url: String? = null,//课程的名称
            var title: String? = null, var need_login: Int? = 1)

    class ImageBean(//图片地址
            var image: String? = null,//跳转的第三方的路径
            var link: String? = null, var need_login: Int? = 1,//图片上的文字
            var title: String? = null)

    class MasterCourseBean {
        var image: String? = null
        var xtx_course_id: Int? = 0
        var title: String? = null
        var section_count: Int? = 0
        var study_count: Int? = 0
    }

    class AnnouncementBean {
        var id: Int? = 0
        var title: String? = null
        var link: String? = null
        var need_login: Int? = 0
    }
}
