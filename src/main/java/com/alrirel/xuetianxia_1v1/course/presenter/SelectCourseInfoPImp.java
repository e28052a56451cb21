/*
 * Connects a course-selection screen to its data model. Each request method forwards its arguments
 * to a SelectCourseInfoMImp along with an anonymous listener. That listener's success and failure
 * callbacks pass the model's results to the view unchanged. The presenter keeps no state or logic
 * of its own, so when, and on which thread, the view is called depends entirely on when the model
 * invokes the listener.
 */
package com.alrirel.xuetianxia_1v1.course.presenter;

import com.alrirel.xuetianxia_1v1.bean.CourseCommitBean;
import com.alrirel.xuetianxia_1v1.bean.CourseGradeBean;
import com.alrirel.xuetianxia_1v1.bean.SubjectBean;
import com.alrirel.xuetianxia_1v1.course.model.ISelectCourseInfoM;
import com.alrirel.xuetianxia_1v1.course.model.OnSelectCourseInterface;
import com.alrirel.xuetianxia_1v1.course.model.SelectCourseInfoMImp;
import com.alrirel.xuetianxia_1v1.course.view.ISelectCourseInfpView;

import java.util.ArrayList;

public class SelectCourseInfoPImp implements ISelectCourseInfoP {
    ISelectCourseInfpView iSelectCourseInfpView;
    ISelectCourseInfoM iSelectCourseInfoM;

    /**
     * The model is created here rather than passed in, so every presenter owns a separate model
     * instance. The view must be non-null by the time any model callback fires, or the relay
     * throws NullPointerException.
     */
    public SelectCourseInfoPImp(ISelectCourseInfpView iSelectCourseInfpView) {
        this.iSelectCourseInfpView = iSelectCourseInfpView;
        this.iSelectCourseInfoM = new SelectCourseInfoMImp();
    }

    @Override
    public void postCommitCourse(String token, int subjectID, int gradeID, int entrance) {
        // The token, subject, grade and entrance values reach the model untouched. The success
        // callback forwards both the bean and the integer code, and leaves the meaning of the code
        // to the view.
        iSelectCourseInfoM.postCommitCourse(token, subjectID, gradeID, entrance, new OnSelectCourseInterface.PosterOrderCommonInfoListener() {
            @Override
            public void postOrderCommonInfoSuccess(CourseCommitBean courseCommitBean, int code) {
                iSelectCourseInfpView.postOrderCommonInfoSuccess(courseCommitBean, code);
            }

            @Override
            public void postOrderCommonInfoFailed(String erroInfo) {
                iSelectCourseInfpView.postOrderCommonInfoFailed(erroInfo);
            }
        });
    }

    @Override
    public void getSubjectList() {
        iSelectCourseInfoM.getSubjectList(new OnSelectCourseInterface.GetSubjectListener() {
            @Override
            public void getSubjectSuccess(ArrayList<SubjectBean> arrSubjectBean) {
                iSelectCourseInfpView.getSubjectSuccess(arrSubjectBean);
            }

            @Override
            public void getSubjectFailed(String info) {
                iSelectCourseInfpView.getSubjectFailed(info);
            }
        });
    }

    @Override
    public void getGradeList() {
        iSelectCourseInfoM.getGradeList(new OnSelectCourseInterface.GetGradeListener() {
            @Override
            public void getGradeSuccess(ArrayList<CourseGradeBean> arrGradeBean) {
                iSelectCourseInfpView.getGradeSuccess(arrGradeBean);
            }

            @Override
            public void getGradeFailed(String info) {
                iSelectCourseInfpView.getGradeFailed(info);
            }
        });
    }

    @Override
    public void getSubjectByGrade(int gradeID, int status) {
        // status is passed through without checks. The filtered subject list reaches the view
        // through a callback pair separate from getSubjectList's, so the view can keep the two
        // lists apart.
        iSelectCourseInfoM.getSubjectByGrade(gradeID, status, new OnSelectCourseInterface.GetSubjectByGradeListener() {
            @Override
            public void getSubjectByGradeSuccess(ArrayList<SubjectBean> arrSubjectBean) {
                iSelectCourseInfpView.getSubjectByGradeSuccess(arrSubjectBean);
            }

            @Override
            public void getSubjectByGradeFailed(String info) {
                iSelectCourseInfpView.getSubjectByGradeFailed(info);
            }
        });
    }
}
