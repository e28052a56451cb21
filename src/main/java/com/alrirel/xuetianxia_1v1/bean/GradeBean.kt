/*
 * Models a three-level catalog: a default grade, then stages holding grades, with each grade
 * listing subject name strings; any level may be null.
 */
package com.alrirel.xuetianxia_1v1.bean

import java.util.ArrayList

class GradeBean {
    var defaultGrade: String?=null
    var subjectData:ArrayList<SubjectDataBean >? =null
    class SubjectDataBean {
        var stage:String?=null
        var gradeSubject:ArrayList<GradeSubjectBean>? =null
        class GradeSubjectBean {
            var grade:String?=null
            var subject:ArrayList<String>? =null
        }
    }
}
