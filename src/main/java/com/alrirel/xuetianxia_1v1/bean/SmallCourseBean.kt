/*
 * Holds a small-class course list split into finished (over) and upcoming (ready) entries, each
 * with subject, name, state and a list of teacher avatar strings; all fields are non-null, so
 * every value must be supplied when an instance is built.
 */
package com.alrirel.xuetianxia_1v1.bean

import java.util.ArrayList

/**
 * 小班课列表Bean
 */
class SmallCourseBean(
    var over: ArrayList<OverBean>,
    var ready: ArrayList<ReadyBean>
) {
    class OverBean(
        var subject: String,
        var describe: String,
        var id: Int,
        var lastclass: String,
        var name: String,
        var state: Int,
        var //老师头像集合
        teacherInfo: ArrayList<String>
    )

    /**
     * Unlike OverBean, lastclass here is a nested LastClassBean object rather than a String, and
     * there is an extra classtime field.
     */
    class ReadyBean(
        var subject: String,
        var classtime: String,
        var describe: String,
        var id: Int,
        var lastclass: LastClassBean,
        var name: String,
        var state: Int,
        var //老师头像集合
        teacherInfo: ArrayList<String>
    ) {
        class LastClassBean(
            var class_room_id: Int,
            var chapter: String,//章节名
            var classtime: String,
            var starttime: String,
            var endtime: String,
            var number: String,//第n节课
            var section: String
        )
    }
}
