/*
 * Callbacks a home screen receives from its data source. Most sections come as a success and
 * failure pair, where successes carry beans or lists and failures carry either nothing or a
 * message string. A few methods are single notifications instead of pairs, such as the course
 * total and the show and hide calls for the booking image, and the match-teacher results have
 * three success methods that share one failure method.
 */
package com.alrirel.xuetianxia_1v1.main.view;

import android.widget.ImageView;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.bean.Coupon;
import com.alrirel.xuetianxia_1v1.bean.HomeCourseBean;
import com.alrirel.xuetianxia_1v1.bean.HomeImageBean;
import com.alrirel.xuetianxia_1v1.bean.MatchClassRoomBean;
import com.alrirel.xuetianxia_1v1.bean.MatchSmallClassRoomBean;
import com.alrirel.xuetianxia_1v1.bean.PaymentBean;
import com.alrirel.xuetianxia_1v1.bean.ReceiveCouponBean;
import com.alrirel.xuetianxia_1v1.bean.TeacherShowBean;

import java.util.ArrayList;

public interface IHomeView {
    //主页答疑老师信息
    void getAssistantContactSuccess(String wxCode, HomeCourseBean.AssistantBean assistantBean);

    void getAssistantContactFail();

    //免费试听状态
    void ExperiencedCourseStateSuccess(HomeCourseBean.HaveExperiencedBean haveExperiencedBean);
    void ExperiencedCourseStateFail();

    //获取最近的课程
    void getCourseFail(String message);

    //获取审核信息
    void getPlatformExamineSuccess(HomeCourseBean.ExamineBean examineBean, int code);
    void getPlatformExamineFail();

    //获取录播试听信息
    void getRecordCourseSuccess(ArrayList<HomeCourseBean.RecordCourseBean> recordCourseBeans);
    void getRecordCourseFail();

    //获取案例视频信息
    void getExampleVideoSuccess(ArrayList<HomeCourseBean.ExampleVideoBean> exampleVideoBeans);
    void getExampleVideoFail();

    //获取名师推荐
    void getMaserCourseSuccess(ArrayList<HomeImageBean.MasterCourseBean> masterCourseBeans);
    void getMaserCourseFail();

    //获取品类课程
    void getCategoryCourseSuccess(String type,ArrayList<HomeCourseBean.CategoryBean> categoryBeans);
    void getCategoryCourseFail();

    //获取图片
    void getImageAboutXTXSuccess(HomeImageBean.ImageBean imageBean);
    void getImageAboutXTXFail();
    //关于1v1
    void getImageAbout1V1Success(HomeImageBean.ImageBean imageBean);
    void getImageAbout1V1Fail();
    //名言警句
    void getImageFamouseSayingSuccess(HomeImageBean.ImageBean imageBean);
    void getImageFamouseSayingFail();
    //品牌活动
    void getImageActivitiesSuccess(ArrayList<HomeImageBean.ImageBean> imageBeans);
    void getImageActivitiesFail();
    //免费课程
    void getImageFreeCourseSuccess(HomeImageBean.ImageBean imageBean);
    void getImageFreeFail();
    //老师宣传
    void getTeacherAdSuccess(HomeImageBean.ImageBean imageBean);
    void getTeacherAdFail();
    //关于我们视频
    void getVideoAboutUsSuccess(HomeImageBean.HomeVideoBean homeVideoBean);
    void getVideoAboutUsFail();
    //顶部banner
    void getBannerSuccess(ArrayList banners);
    void getBannerFail(String message);
    //首页的老师
    void getHomeTeacherTeacherSuccess(ArrayList<TeacherShowBean> teacherShowBeans);
    void getHomeTeacherTeacherFail(String message);

    /**
     * Coupon list result; the failure side carries a message string.
     */
    void getCouponSuccess(ArrayList<Coupon> couponArrayList);
    void getCouponFail(String message);
    //领取优惠券
    void receiveCouponSuccess(ImageView imageView, TextView textView, ImageView iv_image ,ReceiveCouponBean receiveCouponBean);
    void receiveCouponFail(String message);
    //课程总数
    void recentlyAllCourseNum(int number);
    //预约课程图片
    void showOrderCourseImage();
    void hideOrderCourseImage();


    //渲染上课匹配老师课程 数据
    void getMatchTeacherCourseSuccess(ArrayList<MatchClassRoomBean> record_live_data);
    /**
     * Alternative success callbacks for the match data: one with payment records and one with a
     * single small-class bean.
     */
    void getNoMatchTeacherCourseSuccess(ArrayList<PaymentBean> recordPays);
    void getSmallMatchTeacherCourseSuccess(MatchSmallClassRoomBean matchSmallClassRoomBean);
    /**
     * Failure callback shared by the match-teacher success methods above.
     */
    void getSmallCourseFail(String string);
}
