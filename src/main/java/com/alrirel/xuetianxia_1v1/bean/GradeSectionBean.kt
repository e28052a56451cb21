/*
 * Wraps either a header string or one grade entry as a section list row, with indexes that locate
 * it among the nested lists.
 */
package com.alrirel.xuetianxia_1v1.bean

import com.chad.library.adapter.base.entity.SectionEntity

class GradeSectionBean: SectionEntity<GradeBean.SubjectDataBean.GradeSubjectBean> {

    var position = 0 //child
    var pposition = 0 //parent
    var meposition = 0 //grandfather

    /**
     * Header rows set only position, so pposition and meposition stay 0.
     */
    constructor(isHeader: Boolean, header: String, position: Int) : super(isHeader, header){
        this.position=position
    }

    constructor(t: GradeBean.SubjectDataBean.GradeSubjectBean,pposition:Int,  meposition: Int) : super(t) {
        this.pposition=pposition
        this.meposition=meposition
    }

}
