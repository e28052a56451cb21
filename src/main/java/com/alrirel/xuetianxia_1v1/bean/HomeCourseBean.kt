/*
 * Holds course data as a tree of categories, recorded courses, example videos, experience state,
 * slogan, assistant contacts, sign, review flags and android_review. Every constructor parameter
 * has a default of null, 0 or true, so callers can pass any subset and the rest take their
 * defaults.
 */
package com.alrirel.xuetianxia_1v1.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Java serialization also writes nested fields, so CategoryBean, HaveExperiencedBean, AssistantBean
 * and ExamineBean are Serializable as well.
 */
class HomeCourseBean (var category:ArrayList<CategoryBean>? =null,
                           var recordCourse:ArrayList<RecordCourseBean>? =null,
                           var exampleVideo:ArrayList<ExampleVideoBean>? =null, //示例视频
                           var haveExperienced:HaveExperiencedBean? =null,
                           var slogan: String?=null,
                           var assistant: AssistantBean?=null,
                           var sign: String?=null,
                           var examine: ExamineBean?=null,
                           var android_review:Int? = 0):Serializable{

    /**
     * Like the outer class, each nested class gives every parameter a default, so Kotlin also
     * generates a no-argument constructor for it.
     */
    class CategoryBean(var id:Int?=0,var name:String?=null,var thumb:String?=null,var type:Int?=0):Serializable
    class RecordCourseBean(var xtx_id:Int?=0, var name:String?=null, var thumb:String?=null, var category_id:Int?=0, var study_count:Int?=0, var category_name:String?=null, var rel_price:Int?=0):Serializable
    class ExampleVideoBean(var cover:String?=null, var created_at:String?=null,var deleted_at:String?=null,var id:Int?=0,var sort:Int?=0,var state:Int?=0,var subtitle:String?=null,var title:String?=null,var updated_at:String?=null,var video_url:String?=null):Serializable
    /**
     * When omitted, state defaults to 0 and time to null.
     */
    class HaveExperiencedBean(var state:Int? =0, var time:String? =null):Serializable
    class AssistantBean(var weixin_qrcode:String?=null, var weixin_num:String?=null, var tel:String?=null):Serializable
    /**
     * All twelve flags default to true, so any constructor argument left out yields true.
     */
    class ExamineBean(var baidu: Boolean? =true, var xiaomi: Boolean?=true,var qihu360: Boolean?=true,var yingyongbao: Boolean?=true,var wandoujia: Boolean?=true,var huawei: Boolean?=true,var vivo: Boolean?=true,var oppo: Boolean?=true,var anzhi: Boolean?=true,var yingyonghui: Boolean?=true,var pp: Boolean?=true,var bubugao: Boolean?=true ):Serializable

}
