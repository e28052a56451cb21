/*
 * Loads each block of the home screen: banners, pending one-on-one and small-class lessons,
 * recommended teachers, the home image, coupons and home courses. It also claims a coupon. Each
 * method issues one Retrofit request on RxJava's IO scheduler, switches to the Android main thread
 * and reports through a listener from HomeTabInterface or HomeTeacherInterface. Several failure
 * paths replace the server message with a fixed string, and the coupon claim carries the caller's
 * views through to the listener untouched. The class holds no fields, so the calls are independent
 * and may run in any order.
 */
package com.alrirel.xuetianxia_1v1.main.modle;

import android.widget.ImageView;
import android.widget.TextView;

import com.alrirel.xuetianxia_1v1.bean.ADBean;
import com.alrirel.xuetianxia_1v1.bean.Coupon;
import com.alrirel.xuetianxia_1v1.bean.HomeCourseBean;
import com.alrirel.xuetianxia_1v1.bean.HomeImageBean;
import com.alrirel.xuetianxia_1v1.bean.HomeWaitingCourseBean;
import com.alrirel.xuetianxia_1v1.bean.MatchSmallClassRoomBean;
import com.alrirel.xuetianxia_1v1.bean.ReceiveCouponBean;
import com.alrirel.xuetianxia_1v1.bean.TeacherShowBean;
import com.alrirel.xuetianxia_1v1.http.RequestObsservableApi;
import com.alrirel.xuetianxia_1v1.http.RetrofitInstance;
import com.alrirel.xuetianxia_1v1.http.common.CommonObserver;
import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.T;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class HomeModleImp implements IHomeModle {

    @Override
    public void getBanner(int type, int putGrades, final HomeTabInterface.GetBannerListener onBannerListener) {
        // type and putGrades go straight into the request, and the literal "sort.desc" is sent as
        // the ordering argument on every call.
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .get_advertise(type, putGrades, "sort.desc")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<ADBean>>(1) {
                    // onFinish is empty in every request of this class, so any loading-state
                    // cleanup must happen in the listener.
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(ArrayList<ADBean> result, int code, int total,
                                          int totalpages, int limit, int page) {
                        // The typed ADBean list goes to GetBannerListener, whose success method
                        // declares a raw ArrayList.
                        onBannerListener.getBannerSuccess(result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The server message is only logged; the listener always receives the same
                        // fixed text, so callers cannot tell failure causes apart.
                        AppLog.i(" ===" + msg);
                        onBannerListener.getBannerFail("获取Banner失败");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    @Override
    public void getWaitingCourse(final HomeTabInterface.GetHomeWaitingCourseListener onWaitingCourseListener) {
        // The string "trade,teacher" is sent as a fixed argument on every call.
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .get_waiting_course_signed("trade,teacher")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<HomeWaitingCourseBean>(1) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(HomeWaitingCourseBean result,int code, int total,
                                          int totalpages, int limit, int page) {
                        // The listener is called in this order: the timetable count first, then
                        // that same list as the teacher-matched courses, then the unmatched list.
                        onWaitingCourseListener.recentlyAllCourseNum(result.getTimetables().size());
                        onWaitingCourseListener.getMatchTeacherCourseSuccess(result.getTimetables());
                        // A new empty list is sent on every success, so the unmatched-course
                        // receiver always gets zero items from this method.
                        onWaitingCourseListener.getNoMatchTeacherCourseSuccess(new ArrayList<>());
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The server message is dropped in favour of a fixed text.
                        onWaitingCourseListener.getCourseFail("获取1v1待上课失败");
                    }
                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }


    @Override
    public void getSmallWaitingCourse(final HomeTabInterface.GetHomeSmallWaitingCourseListener onWaitingCourseListener) {
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .get_small_waiting_course_signed()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<MatchSmallClassRoomBean>(1) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(MatchSmallClassRoomBean result,int code, int total,
                                          int totalpages, int limit, int page) {
                        // The bean is forwarded whole, and the paging arguments are ignored.
                        onWaitingCourseListener.getSmallMatchTeacherCourseSuccess(result);
                    }
                    @Override
                    public void onFailure(String msg) {
                        // A fixed failure text is used here as well; the server message is
                        // discarded.
                        onWaitingCourseListener.getSmallCourseFail("获取小班课待上课失败");
                    }
                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    @Override
    public void getRecommendTeacher(int page, final HomeTeacherInterface homeTeacherInterface) {

        // Declared as a raw ObservableSource, so the subscribe below is an unchecked call, and the
        // compiler does not check the observer's element type against the response.
        ObservableSource observable = RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .get_recommend_show_teacher(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // This log line runs before subscribe, so it appears whether or not the request later
        // succeeds.
        AppLog.i("---------------啦啦啦啦啦啦");

        // Only the subscription starts the request; the lines above merely build the chain.
        observable.subscribe(new CommonObserver<ArrayList<TeacherShowBean>>(1) {
            @Override
            public void onFinish() {

            }

            // Inside this callback, page is the callback's own parameter and hides the method's
            // page argument; the page that was requested cannot be reached here without renaming.
            @Override
            public void onSuccess(ArrayList<TeacherShowBean> result,int code,
                                  int total, int totalpages, int limit, int page) {
                homeTeacherInterface.getHomeTeacherTeacherSuccess(result);
            }
            @Override
            public void onFailure(String msg) {
                // A fixed text replaces the server message.
                homeTeacherInterface.getHomeTeacherTeacherFail("【获取推荐名师】code != 1 返回失败");
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    @Override
    public void getHomeImage(final HomeTabInterface.GetHomeImageListener homeImageListener) {
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .get_home_image()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<HomeImageBean>(1) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(HomeImageBean result, int code, int total,
                                          int totalpages, int limit, int page) {
                        homeImageListener.getHomeImageSuccess(result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Unlike most failures in this class, the server message is passed on
                        // unchanged.
                        homeImageListener.getHomeImageFail(msg);
                    }
                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    @Override
    public void getCoupon(final HomeTabInterface.GetHomeCouponListener getHomeCouponListener) {
        //优惠券列表
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .get_coupon()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ArrayList<Coupon>>(1) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(ArrayList<Coupon> result, int code, int total,
                                          int totalpages, int limit, int page) {

                        getHomeCouponListener.getCouponSuccess(result);

                    }

                    @Override
                    public void onFailure(String msg) {
                        // A fixed text replaces the server message.
                        getHomeCouponListener.getCouponFail("【获取优惠券】code != 1 返回失败");
                    }
                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    /**
     * The three views are never touched here. They are handed back to the listener on success so
     * it can update the entry for coupon id, and on failure they are not returned.
     */
    @Override
    public void putReceiveCoupon(final ImageView iv_btn, final TextView tv_time, final ImageView iv_seal, int id, final HomeTabInterface.PutHomeReceiveCouponListener putHomeReceiveCouponListener) {
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .put_receive_coupon(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ReceiveCouponBean>(1) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(ReceiveCouponBean result, int code, int total,
                                          int totalpages, int limit, int page) {
                        // T.s runs before the listener on every successful claim.
                        T.s("领取成功");
                        putHomeReceiveCouponListener.putReceiveCouponSuccess(iv_btn,tv_time,iv_seal,result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A fixed text is sent; the server message is discarded.
                        putHomeReceiveCouponListener.putReceiveCouponFail("【获取优惠券】code != 1 领取失败");
                    }
                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    @Override
    public void getHomeCourse(final HomeTabInterface.GetHomeCourseListener homeCourseListener) {
        RetrofitInstance.getInstance().create(RequestObsservableApi.class)
                .get_home_course()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<HomeCourseBean>(1) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(HomeCourseBean result, int code, int total,
                                          int totalpages, int limit, int page) {
                        // On a null body the listener receives neither success nor failure, so a
                        // caller waiting on it is never notified; only T.s is called.
                        if(result != null){
                            homeCourseListener.getHomeCourseSuccess(result);
                        }else {
                            T.s("result==null");
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The failure message reaches the listener unchanged.
                        homeCourseListener.getHomeCourseFail(msg);
                    }
                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }
}
