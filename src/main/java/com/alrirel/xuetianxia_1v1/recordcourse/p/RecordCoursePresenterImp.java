/*
 * Connects the record-course view to the network model. Each request method forwards its ids to
 * the model with an anonymous listener, and that listener relays the outcome to a view callback
 * without changing the data. The presenter holds one view and one model for its whole life, both
 * set in the constructor, so the view must exist before any request is made. Because the model
 * delivers on the main thread, the view callbacks run there too.
 */
package com.alrirel.xuetianxia_1v1.recordcourse.p;

import com.alrirel.xuetianxia_1v1.bean.ChapterBean;
import com.alrirel.xuetianxia_1v1.bean.OrderDetailBean;
import com.alrirel.xuetianxia_1v1.bean.RelatedCourseBean;
import com.alrirel.xuetianxia_1v1.bean.ZeroOrderDetailBean;
import com.alrirel.xuetianxia_1v1.recordcourse.m.IRecordCourseModel;
import com.alrirel.xuetianxia_1v1.recordcourse.m.RecordCourseInterface;
import com.alrirel.xuetianxia_1v1.recordcourse.m.RecordCourseModelImp;
import com.alrirel.xuetianxia_1v1.recordcourse.v.IRecordCourseView;

import java.util.ArrayList;

public class RecordCoursePresenterImp implements IRecordCoursePresenter {

    /**
     * Target of every relayed result; it is set once in the constructor and never replaced.
     */
    IRecordCourseView iRecordCourseView;
    IRecordCourseModel iRecordCourseModel;

    public RecordCoursePresenterImp(IRecordCourseView iRecordCourseView) {
        this.iRecordCourseView = iRecordCourseView;
        // The presenter builds its own RecordCourseModelImp, so every request goes through this
        // network model; no constructor accepts another implementation.
        iRecordCourseModel = new RecordCourseModelImp();
    }


    @Override
    public void getCourseChapter(int xtx_id) {

        // The anonymous listener captures this presenter, so the view is reached through the field
        // when the callback runs, not when the request is made.
        iRecordCourseModel.getCourseChapter(xtx_id, new RecordCourseInterface.GetCourseChapterListener() {
            @Override
            public void getCourseChapterSuccess(ChapterBean chapterBean) {

                iRecordCourseView.getCourseChapterSuccess(chapterBean);

            }

            @Override
            public void getCourseChapterFail(String errorMsg) {

                iRecordCourseView.getCourseChapterFail(errorMsg);

            }
        });
    }

    @Override
    public void getVideoUrl(int section_id) {

        iRecordCourseModel.getVideoUrl(section_id, new RecordCourseInterface.GetVideoUrlListener() {
            @Override
            public void getVideoUrlSuccess(int serverCode,ArrayList<String> videoUrls) {
                // The server code is forwarded alongside the URL list, so the view gets the same
                // code the model saw.
                iRecordCourseView.getVideoUrlSuccess(serverCode,videoUrls);
            }

            @Override
            public void getVideoUrlFail(String errorMsg) {

                iRecordCourseView.getCourseChapterFail(errorMsg);

            }
        });
    }

    @Override
    public void postLastOneSectionId(int section_id) {

        iRecordCourseModel.postLastOneSectionId(section_id, new RecordCourseInterface.PostLastOneSectionIdListener() {
            @Override
            public void postLastOneSectionIdSuccess(int lastSectionId) {
                // lastSectionId is the section_id originally sent, because the model reports it
                // back from the request rather than from the response.
                iRecordCourseView.postLastSectionIdSuccess(lastSectionId);
            }

            @Override
            public void postLastOneSectionIdFail(String errorMsg) {
                iRecordCourseView.postLastSectionIdFail(errorMsg);

            }
        });
    }

    @Override
    public void getRelatedCourse(int course_id) {
        iRecordCourseModel.getRelatedCourse(course_id, new RecordCourseInterface.GetRelatedCourseListener() {
            @Override
            public void getRelatedCourseSuccess(ArrayList<RelatedCourseBean> list) {
                iRecordCourseView.getRelatedCourseSuccess(list);

            }

            @Override
            public void getRelatedCourseFail(String errorMsg) {
                iRecordCourseView.getRelatedCourseFail(errorMsg);

            }
        });
    }

    @Override
    public void postAddCollect(int course_id,int operation) {
        iRecordCourseModel.postAddCollect(course_id,operation, new RecordCourseInterface.PostAddCollectListener() {
            @Override
            public void postAddCollectSuccess() {
                iRecordCourseView.postAddCollectSuccess();
            }

            @Override
            public void postAddCollectFail(String errorMsg) {
                iRecordCourseView.postAddCollectFail(errorMsg);

            }
        });
    }

    @Override
    public void postPayment(int course_id) {

        iRecordCourseModel.postPayment(course_id, new RecordCourseInterface.PostPaymentListener() {
            @Override
            public void postPaymentSuccess(OrderDetailBean orderDetailBean) {
                // Ordinary and zero-price orders arrive on separate view callbacks, so the view
                // decides the next step for each order type.
                iRecordCourseView.postPaymentSuccess(orderDetailBean);
            }

            @Override
            public void postZeroPaymentSuccess(ZeroOrderDetailBean zeroOrderDetailBean) {
                iRecordCourseView.postZeroPaymentSuccess(zeroOrderDetailBean);

            }

            @Override
            public void postPaymentFail(String errorMsg) {
                iRecordCourseView.postPaymentFail(errorMsg);

            }
        });
    }

}
