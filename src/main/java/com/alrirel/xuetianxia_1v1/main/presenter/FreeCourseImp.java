/*
 * Presenter for the free-course screen that forwards three requests (course list, grade list and
 * subject list) to a FreeCourseModelImp it creates itself. Each request passes an anonymous
 * listener. Whatever the model reports back, a list or a failure message, goes straight to the
 * IFreeCourseView given at construction, with no filtering or reordering.
 */
package com.alrirel.xuetianxia_1v1.main.presenter;

import com.alrirel.xuetianxia_1v1.bean.CourseGradeBean;
import com.alrirel.xuetianxia_1v1.bean.FreeCourseBean;
import com.alrirel.xuetianxia_1v1.bean.SubjectBean;
import com.alrirel.xuetianxia_1v1.main.modle.FreeCourseInterface;
import com.alrirel.xuetianxia_1v1.main.modle.FreeCourseModelImp;
import com.alrirel.xuetianxia_1v1.main.view.IFreeCourseView;

import java.util.ArrayList;

public class FreeCourseImp implements IFreeCoursePresenter {
    IFreeCourseView iFreeCourseView;
    FreeCourseModelImp freeCourseModelImp;

    public FreeCourseImp(IFreeCourseView iFreeCourseView) {
        this.iFreeCourseView = iFreeCourseView;
        freeCourseModelImp = new FreeCourseModelImp();
    }

    @Override
    public void getFreeCourseList(final int category_id, String searchName) {
        freeCourseModelImp.getFreeCourseList(category_id, searchName, new FreeCourseInterface.OnFreeCourseListListener() {
            @Override
            public void getFreeCourseListSuccess(ArrayList<FreeCourseBean> freeCourseBeans) {
                iFreeCourseView.getFreeCourseListSuccess(freeCourseBeans);
            }

            @Override
            public void getFreeCourseListFail(String info) {
                iFreeCourseView.getFreeCourseListFail(info);
            }
        });
    }

    @Override
    public void getGradeList() {
        // Takes no arguments, and the grade list reaches the view as the model delivers it.
        freeCourseModelImp.getGradeList(new FreeCourseInterface.onGradeListListener() {
            @Override
            public void getGradeListSuccess(ArrayList<CourseGradeBean> list) {
                iFreeCourseView.getGradeListSuccess(list);
            }

            @Override
            public void getGradeListFail(String info) {
                iFreeCourseView.getGradeListFail(info);
            }
        });
    }

    @Override
    public void getSubjectList(int grade_id) {
        freeCourseModelImp.getSubjectList(grade_id, new FreeCourseInterface.onSubjectListListener() {
            @Override
            public void getSubjectListSuccess(ArrayList<SubjectBean> list) {
                iFreeCourseView.getSubjectListSuccess(list);
            }

            @Override
            public void getSubjectListFail(String info) {
                iFreeCourseView.getSubjectListFail(info);
            }
        });
    }
}
