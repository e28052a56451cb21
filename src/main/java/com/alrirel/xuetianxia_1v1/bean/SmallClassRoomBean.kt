/*
 * Groups class details, per-student info and state lists, messages and a stage record, plus three
 * integer settings that default to 0. Every type implements Serializable, so the whole graph can
 * go through Java serialization, and the lists use java.util.ArrayList, which is serializable too.
 * StudentInfoBean is an inner class tied to its enclosing object and is ordered by sort.
 */
package com.alrirel.xuetianxia_1v1.bean

import java.io.Serializable
import java.util.ArrayList

class SmallClassRoomBean : Serializable {
    var classInfo: ClassInfoBean? = null
    var studentInfo: ArrayList<StudentInfoBean>? = null
    var studentState: ArrayList<StudentStateBean>? = null
    var msg: ArrayList<MsgBean>? = null
    var stage: StageBean? = null
    var forbidden: Int? = 0
    var oneRecess: Int? = 0
    var oneClassTime: Int? = 0

    /**
     * Unlike the other nested beans, id and state here are non-nullable Int values defaulting to
     * 0.
     */
    class ClassInfoBean : Serializable {
        var name: String? = null
        var id: Int = 0
        var state: Int = 0
        var teacher: String? = null
        var classtime: String? = null
        var starttime: String? = null
        var endtime: String? = null
        override fun toString(): String {
            return "ClassInfoBean(name=$name, id=$id, state=$state, teacher=$teacher, classtime=$classtime, starttime=$starttime, endtime=$endtime)"
        }

    }


    /**
     * Being inner, each instance needs an enclosing SmallClassRoomBean to be created and keeps a
     * reference to it, which Java serialization writes out along with it.
     */
    inner class StudentInfoBean : Comparable<StudentInfoBean>, Serializable {
        var id: Int? = 0
        var nickname: String? = null
        var gravatar: String? = null
        var role: String? = null
        var online: Int? = 0
        var Handup: Int? = 0
        var Microphone: Int? = 0
        var Camera: Int? = 0
        var Whiteboard: Int? = 0
        var Reward: Int? = 0
        var Onstage: Int? = 0
        var sort: Int? = 0

        override fun toString(): String {
            return "StudentInfoBean(id=$id, nickname=$nickname, gravatar=$gravatar, role=$role, online=$online, Handup=$Handup, Microphone=$Microphone, Camera=$Camera, Whiteboard=$Whiteboard, Reward=$Reward, Onstage=$Onstage, sort=$sort)"
        }

        /**
         * Orders ascending by sort and throws NullPointerException if either sort is null, so
         * sorting a list needs every element's sort set; for example sort 1 against 3 gives a
         * negative result, placing this first.
         */
        override fun compareTo(other: StudentInfoBean): Int {
            return sort!!.compareTo(other.sort!!) //正序就是this-传入的
        }

    }

    /**
     * Holds the same flag set as StudentInfoBean keyed by userId plus a type value; as a nested,
     * not inner, class it needs no enclosing instance.
     */
    class StudentStateBean : Serializable {
        var userId: Int? = 0
        var online: Int? = 0
        var role: String? = null
        var Handup: Int? = 0//0:放下  1:举手  2:站台
        var Microphone: Int? = 0
        var Camera: Int? = 0
        var Whiteboard: Int? = 0
        var Reward: Int? = 0//奖杯数
        var Onstage: Int? = 0//是否登上讲台
        var type: Int? = 0//0:给自己 1:给所有人
        override fun toString(): String {
            return "StudentStateBean(userId=$userId, online=$online, role=$role, Handup=$Handup, Microphone=$Microphone, Camera=$Camera, Whiteboard=$Whiteboard, Reward=$Reward, Onstage=$Onstage, type=$type)"
        }
    }

    class MsgBean : Serializable {
        var fromUid: Int? = 0
        var toUid: Int? = 0//接收者的id
        var type: String? = null
        var content: String? = null
        var ctime: String? = null
        var item: String? = null
        var room: Int? = 0
        var nickname: String? = null
        var gravatar: String? = null
        override fun toString(): String {
            return "MsgBean(fromUid=$fromUid, toUid=$toUid, type=$type, content=$content, ctime=$ctime, item=$item, room=$room, nickname=$nickname, gravatar=$gravatar)"
        }
    }

    class StageBean : Serializable {
        var inState: Int? = 0
        var instart: String? = null
        var msg: String? = null
        override fun toString(): String {
            return "StageBean(inState=$inState, instart=$instart, msg=$msg)"
        }
    }
}
