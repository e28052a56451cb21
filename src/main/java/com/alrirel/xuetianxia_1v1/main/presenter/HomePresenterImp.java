/*
 * Presenter behind the home tab: each public method forwards one request to a HomeModleImp and
 * turns the model's listener callbacks into calls on the IHomeView supplied at construction. Most
 * methods relay success data or failure text unchanged. getHomeImage and getHomeCourse instead
 * split one response bean into several sections and call a success or fail method for each
 * section, depending on which fields are present. putReceiveCoupon passes the coupon's widgets
 * through the model and back, so the view can update the row that was tapped.
 */
package com.alrirel.xuetianxia_1v1.main.presenter;

import android.widget.ImageView;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.bean.Coupon;
import com.alrirel.xuetianxia_1v1.bean.HomeCourseBean;
import com.alrirel.xuetianxia_1v1.bean.HomeImageBean;
import com.alrirel.xuetianxia_1v1.bean.MatchSmallClassRoomBean;
import com.alrirel.xuetianxia_1v1.bean.ReceiveCouponBean;
import com.alrirel.xuetianxia_1v1.bean.TeacherShowBean;
import com.alrirel.xuetianxia_1v1.login.modle.ILoginModle;
import com.alrirel.xuetianxia_1v1.login.modle.LoginModleImp;
import com.alrirel.xuetianxia_1v1.main.modle.HomeModleImp;
import com.alrirel.xuetianxia_1v1.main.modle.HomeTabInterface;
import com.alrirel.xuetianxia_1v1.main.modle.HomeTeacherInterface;
import com.alrirel.xuetianxia_1v1.main.modle.IHomeModle;
import com.alrirel.xuetianxia_1v1.main.view.IHomeView;

import java.util.ArrayList;

public class HomePresenterImp implements IHomePresenter{
    IHomeView iHomeView;
    IHomeModle iHomeModle;
    ILoginModle iLoginModle;

    /**
     * Both models are created here and live as long as the presenter, and every callback below
     * reports to this view reference.
     */
    public HomePresenterImp(IHomeView iHomeView) {
        this.iHomeView = iHomeView;
        iHomeModle=new HomeModleImp();
        iLoginModle=new LoginModleImp();
    }

    @Override
    public void getBanner(int grade, int position) {
        iHomeModle.getBanner(grade, position, new HomeTabInterface.GetBannerListener() {
            @Override
            public void getBannerSuccess(ArrayList arrayList) {
                iHomeView.getBannerSuccess(arrayList);
            }

            @Override
            public void getBannerFail(String msg) {
                iHomeView.getBannerFail(msg);
            }
        });
    }

    @Override
    public void getWaitingCourse() {
        iHomeModle.getWaitingCourse(new HomeTabInterface.GetHomeWaitingCourseListener() {
            @Override
            public void getMatchTeacherCourseSuccess(ArrayList arrayList) {
                iHomeView.getMatchTeacherCourseSuccess(arrayList);
            }

            @Override
            public void getNoMatchTeacherCourseSuccess(ArrayList arrayList) {
                iHomeView.getNoMatchTeacherCourseSuccess(arrayList);
            }

            @Override
            public void recentlyAllCourseNum(int num) {
                iHomeView.recentlyAllCourseNum(num);
            }

            @Override
            public void getCourseFail(String msg) {
                iHomeView.getCourseFail(msg);
            }
        });
    }

    @Override
    public void getSmallWaitingCourse() {
        iHomeModle.getSmallWaitingCourse(new HomeTabInterface.GetHomeSmallWaitingCourseListener() {
            @Override
            public void getSmallMatchTeacherCourseSuccess(MatchSmallClassRoomBean matchSmallClassRoomBean) {
                iHomeView.getSmallMatchTeacherCourseSuccess(matchSmallClassRoomBean);
            }

            @Override
            public void getSmallCourseFail(String msg) {
                iHomeView.getSmallCourseFail(msg);
            }
        });
    }

    @Override
    public void getRecommendTeacher(int teacher_type) {
        iHomeModle.getRecommendTeacher(teacher_type, new HomeTeacherInterface() {
            @Override
            public void getHomeTeacherTeacherSuccess(ArrayList<TeacherShowBean> list) {
                iHomeView.getHomeTeacherTeacherSuccess(list);
            }

            @Override
            public void getHomeTeacherTeacherFail(String msg) {
                iHomeView.getHomeTeacherTeacherFail(msg);
            }
        });
    }

    @Override
    public void getHomeImage() {
        iHomeModle.getHomeImage(new HomeTabInterface.GetHomeImageListener() {
            @Override
            public void getHomeImageSuccess(HomeImageBean hom) {
                // Each section is decided independently, and a null field sends that section's
                // fail call. For example, a response with only free_course set yields one success
                // call and seven fail calls.
                if (hom.getFree_course()!=null){
                    iHomeView.getImageFreeCourseSuccess(hom.getFree_course());
                }else {
                    iHomeView.getImageFreeFail();
                }

                if (hom.getAbout_x1v1()!=null){
                    iHomeView.getImageAbout1V1Success(hom.getAbout_x1v1());
                }else {
                    iHomeView.getImageAbout1V1Fail();
                }

                if (hom.getAbout_xtx()!=null){
                   iHomeView.getImageAboutXTXSuccess(hom.getAbout_xtx());
                }else {
                    iHomeView.getImageAboutXTXFail();
                }

                // Activities need a list that is non-null and non-empty, so an empty list is
                // treated like a missing one and triggers the fail call.
                if (hom.getActivities()!=null && hom.getActivities().size()!=0){
                    iHomeView.getImageActivitiesSuccess(hom.getActivities());
                }else {
                    iHomeView.getImageActivitiesFail();
                }

                if (hom.getFamous_teacher_advertise()!=null){
                   iHomeView.getTeacherAdSuccess(hom.getFamous_teacher_advertise());
                }else {
                    iHomeView.getTeacherAdFail();
                }

                // Master classes follow the same rule: the size must be above zero.
                if (hom.getMaster_class()!=null && hom.getMaster_class().size()>0){
                    iHomeView.getMaserCourseSuccess(hom.getMaster_class());
                }else {
                    iHomeView.getMaserCourseFail();
                }

                if (hom.getIntroduction_video()!=null){
                    iHomeView.getVideoAboutUsSuccess(hom.getIntroduction_video());
                }else {
                    iHomeView.getVideoAboutUsFail();
                }

                if (hom.getFamous_saying()!=null ){
                    iHomeView.getImageFamouseSayingSuccess(hom.getFamous_saying());
                }else {
                    iHomeView.getImageFamouseSayingFail();
                }

                // The order-course image is shown on every successful response, whichever sections
                // were present.
                iHomeView.showOrderCourseImage();
            }

            @Override
            public void getHomeImageFail(String mag) {
                iHomeView.getImageFreeFail();
                iHomeView.getImageAbout1V1Fail();
                iHomeView.getImageAboutXTXFail();
                iHomeView.getImageActivitiesFail();
                iHomeView.getTeacherAdFail();
                iHomeView.getMaserCourseFail();
                iHomeView.getVideoAboutUsFail();
                iHomeView.getImageFamouseSayingFail();
                iHomeView.hideOrderCourseImage();
            }
        });
    }

    @Override
    public void getCoupon() {
        iHomeModle.getCoupon(new HomeTabInterface.GetHomeCouponListener() {
            @Override
            public void getCouponSuccess(ArrayList<Coupon> arrayList) {
                iHomeView.getCouponSuccess(arrayList);
            }

            @Override
            public void getCouponFail(String msg) {
                iHomeView.getCouponFail(msg);
            }
        });
    }

    @Override
    public void putReceiveCoupon(ImageView iv_btn, TextView tv_time, ImageView iv_seal, int id) {
        iHomeModle.putReceiveCoupon(iv_btn, tv_time, iv_seal, id, new HomeTabInterface.PutHomeReceiveCouponListener() {
            @Override
            public void putReceiveCouponSuccess(ImageView iv_btn, TextView tv_time, ImageView iv_seal, ReceiveCouponBean receiveCouponBean) {
                iHomeView.receiveCouponSuccess(iv_btn, tv_time, iv_seal, receiveCouponBean);
            }

            @Override
            public void putReceiveCouponFail(String msg) {
                iHomeView.receiveCouponFail(msg);
            }
        });

    }

    @Override
    public void getHomeCourse() {
        iHomeModle.getHomeCourse(new HomeTabInterface.GetHomeCourseListener() {
            @Override
            public void getHomeCourseSuccess(HomeCourseBean homeCourseBean) {
                // examine and android_review are passed together, but only the examine field
                // decides between success and fail.
                if (homeCourseBean.getExamine() != null){
                    iHomeView.getPlatformExamineSuccess(homeCourseBean.getExamine(),homeCourseBean.getAndroid_review());
                }else {
                    iHomeView.getPlatformExamineFail();
                }
                // HaveExperienced alone decides the experienced-course state, and a null value
                // triggers ExperiencedCourseStateFail.
                if (homeCourseBean.getHaveExperienced() != null){
                    iHomeView.ExperiencedCourseStateSuccess(homeCourseBean.getHaveExperienced());
                }else {
                    iHomeView.ExperiencedCourseStateFail();
                }
                if (homeCourseBean != null){
                    iHomeView.getCategoryCourseSuccess(homeCourseBean.getSlogan(),homeCourseBean.getCategory());
                }else {
                    iHomeView.getCategoryCourseFail();
                }
                if (homeCourseBean.getRecordCourse() != null){
                    iHomeView.getRecordCourseSuccess(homeCourseBean.getRecordCourse());
                }else {
                    iHomeView.getRecordCourseFail();
                }
                if (homeCourseBean.getExampleVideo() != null){
                    iHomeView.getExampleVideoSuccess(homeCourseBean.getExampleVideo());
                }else {
                    iHomeView.getExampleVideoFail();
                }
                // The sign is sent along with the assistant, but only a null assistant selects the
                // fail call.
                if (homeCourseBean.getAssistant() != null){
                    iHomeView.getAssistantContactSuccess(homeCourseBean.getSign(),homeCourseBean.getAssistant());
                }else {
                    iHomeView.getAssistantContactFail();
                }
            }

            @Override
            public void getHomeCourseFail(String mag) {
                iHomeView.ExperiencedCourseStateFail();
                iHomeView.getCategoryCourseFail();
                iHomeView.getExampleVideoFail();
            }
        });
    }
}
