package com.alrirel.xuetianxia_1v1.bean

/**
 * Every field is nullable and mutable, so callers must handle null even where a default of 0 is
 * set.
 */
class TeacherRecommendBean {
    var id:Int? = 0
    var nickname:String? = null //用户昵称
    var gender:Int? = 0 //用户性别（0-未知，1-男，2-女）
    /**
     * Flags in this class are Int values 0 or 1, not Boolean, so compare with 1.
     */
    var is_teacher:Int? = 0 //是否为老师（0-不是，1-是）
    var birthday:String? = null //用户出生日期（非老师）
    var gravatar:String? = null //用户头像
    var rel_name:String? = null //真实姓名（老师）
    var degree_id:Int? = 0 //学位ID（根据学位字典确定学位）
    var degree_name:String? = null //学位名称 （根据学位字典确定学位）
    var level_id:Int? = 0 //等级ID（查看user/degrees接口中level的id对应的游戏级别）
    var slogan:String? = null
    /**
     * Graduation years, unlike TeacherProfile.school_age, which holds teaching years.
     */
    var school_age:Int? = 0 //毕业年限
    var graduate_from:String? = null //毕业院校（老师）
    var is_follow:Int? = 0 //是否已关注（0-未关注，1-已关注）
    var is_commented:Int? = 0 //是否已评论（0-未评论，1-已评论）
    var subject_name:String? = null //学生成长反馈科目 教学科目（老师）
    var teacher_profile:TeacherProfile? = null
    var labels:ArrayList<Labels>? = null
    var teacher_media:ArrayList<Media>? = null
    class TeacherProfile{
        var id:Int? = 0
        var user_id:Int? = 0 //用户ID
        var nicklabel:String? = null //教学赛道级别
        var school_age:Int? = 0 //教龄
        var experience:String? = null //经验
        var introduction:String? = null //情况简介
        var followed_count:Int? = 0 //关注人数
        var comment_count:Int? = 0 //评论数
        /**
         * Minutes, so 90 means one and a half hours.
         */
        var teach_total_duration:Int? = 0 //总授课时长 (分钟)
        var teach_total_class:Int? = 0 //总授课数 (节)
        var wait_class_count:Int? = 0 //待上课数（节）
        var wait_class_confirm:Int? = 0 //待确认上课数（节）
        var month_class_count:Int? = 0 //本月已上课数 （节）
        var home_page:Int? = 0 //首页类型
    }
    class Labels{
        var name:String? = null //标签名称
        var id:Int? = 0 //标签ID（根据分类查找对应列表的id 查看user/type-label接口）
    }
    class Media{
        var id:Int? = 0
        var name:String? = null //名称
        var type:Int? = 0 //类型
        var sort:Int? = 0 //排序字段
    }
}
