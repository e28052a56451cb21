/*
 * Holds the detail of one small class: header info with description, name and teachers, plus
 * separate lists of finished and upcoming lessons. Every nested type implements Serializable too,
 * since serializing the outer object fails if any non-null field holds a non-serializable object.
 */
package com.alrirel.xuetianxia_1v1.bean

import java.io.Serializable
import java.util.ArrayList

class SmallCourseDetailBean : Serializable {
    var smallClassInfo: SmallClassInfoBean? = null
    var over: ArrayList<OverBean>? = null
    var ready: ArrayList<ReadyBean>? = null


    class SmallClassInfoBean : Serializable {
        var describe: String? = null
        var name: String? = null
        var teacher: ArrayList<TeacherBean>? = null

        class TeacherBean : Serializable {
            var gravatar: String? = null
            var nickname: String? = null
        }
    }

    /**
     * Only OverBean has isplay, iscourseware and isanalysis; like the other Int fields they start
     * at 0 but are nullable, so readers must still handle null.
     */
    class OverBean : Serializable {
        var chapter: String? = null
        var classtime: String? = null
        var class_room_id: Int? = 0
        var endtime: String? = null
        var isplay: Int? = 0
        var starttime: String? = null
        var state: Int? = 0
        var number: String? = null

        var section: String? = null
        var teacher: String? = null
        var iscourseware: Int? = 0
        var isanalysis: Int? = 0

    }

    class ReadyBean : Serializable {
        var chapter: String? = null
        var classtime: String? = null
        var class_room_id: Int? = 0
        var endtime: String? = null
        var number: String? = null
        var starttime: String? = null
        var state: Int? = 0

        var section: String? = null
        var teacher: String? = null
    }
}
