/*
 * Groups the callback pairs used by ISelectCourseInfoM. Each nested listener has a success method
 * carrying the fetched grades, subjects or commit result, and a failure method carrying an error
 * message.
 */
package com.alrirel.xuetianxia_1v1.course.model;

import com.alrirel.xuetianxia_1v1.bean.CourseCommitBean;
import com.alrirel.xuetianxia_1v1.bean.CourseGradeBean;
import com.alrirel.xuetianxia_1v1.bean.SubjectBean;

import java.util.ArrayList;

public interface OnSelectCourseInterface {

    interface GetGradeListener {
        void getGradeSuccess(ArrayList<CourseGradeBean> bean);

        void getGradeFailed(String data);
    }

    interface GetSubjectByGradeListener {
        void getSubjectByGradeSuccess(ArrayList<SubjectBean> bean);

        void getSubjectByGradeFailed(String data);
    }

    interface GetSubjectListener {
        void getSubjectSuccess(ArrayList<SubjectBean> bean);

        void getSubjectFailed(String data);
    }

    interface PosterOrderCommonInfoListener {
        /**
         * serverCode is the code the server returned along with the commit result.
         */
        void postOrderCommonInfoSuccess(CourseCommitBean courseCommitBean, int serverCode);

        void postOrderCommonInfoFailed(String data);
    }

}
