/*
 * Holds one lesson of a small class as a mutable data class. Every parameter is a non-null var, so
 * each field must be supplied on construction. The teacher is nested as a TeacherBean holding an
 * avatar and a nickname.
 */
package com.alrirel.xuetianxia_1v1.bean

data class MatchSmallClassRoomBean(
    var id:Int,                //课程id
    var small_class_id:Int,    //班课id
    var chapter:String,        //章节
    var number: String,        //课时
    var section:String,        //小节
    var class_hours:Int,       //课次
    var state:Int,             //状态
    var classtime:String,      //上课时间【开始-结束】
    var starttime:String,      //开始时间
    var endtime:String,        //结束时间
    var teacher:TeacherBean,  //老师信息（头像、昵称）
    var assistant:String,    //助教姓名
    var playback:String,
    var analysis:String,
    var sort:Int,
    var created_at:String,
    var updated_at:String,
    var deleted_at:String,
    var duration:Int
) {
    /**
     * TeacherBean is a plain class, not a data class, so inside the parent's string it prints only
     * as its class name and hash code.
     */
    class TeacherBean(val gravatar: String,val nickname: String)

    /**
     * Keeps the generated field order but wraps each String field in single quotes.
     */
    override fun toString(): String {
        return "MatchSmallClassRoomBean(id=$id, small_class_id=$small_class_id, chapter='$chapter', number='$number', section='$section', class_hours=$class_hours, state=$state, classtime='$classtime', starttime='$starttime', endtime='$endtime', teacher=$teacher, assistant='$assistant', playback='$playback', analysis='$analysis', sort=$sort, created_at='$created_at', updated_at='$updated_at', deleted_at='$deleted_at', duration=$duration)"
    }
}
