/*
 * Groups the callback interfaces the record-course model uses to hand results back, one per
 * request. Each pairs a success method carrying the parsed data with a failure method carrying an
 * error message.
 */
package com.alrirel.xuetianxia_1v1.recordcourse.m;

import com.alrirel.xuetianxia_1v1.bean.ChapterBean;
import com.alrirel.xuetianxia_1v1.bean.OrderDetailBean;
import com.alrirel.xuetianxia_1v1.bean.RelatedCourseBean;
import com.alrirel.xuetianxia_1v1.bean.ZeroOrderDetailBean;

import java.util.ArrayList;

public interface RecordCourseInterface {

     interface GetCourseChapterListener{
         void getCourseChapterSuccess(ChapterBean chapterBean);
         void getCourseChapterFail(String errorMsg);
    }

      interface GetVideoUrlListener{
         void getVideoUrlSuccess(int serverCode,ArrayList<String> videoUrls);
         void getVideoUrlFail(String errorMsg);
    }

      interface PostLastOneSectionIdListener{
         void postLastOneSectionIdSuccess(int lastSectionId);
         void postLastOneSectionIdFail(String errorMsg);
    }

     interface GetRelatedCourseListener{
         void getRelatedCourseSuccess(ArrayList<RelatedCourseBean> list);
         void getRelatedCourseFail(String errorMsg);
    }

      interface PostAddCollectListener{
         void postAddCollectSuccess();
         void postAddCollectFail(String errorMsg);
    }

     /**
      * Payment has two success callbacks, one for an ordinary order and one for a zero-price
      * order. The model picks between them from the server code, so an implementer must handle
      * both as well as failure.
      */
     interface PostPaymentListener{
         void postPaymentSuccess(OrderDetailBean orderDetailBean);
         void postZeroPaymentSuccess(ZeroOrderDetailBean zeroOrderDetailBean);
         void postPaymentFail(String errorMsg);
    }
}
