/*
 * Presenter for the small-class detail screen. Its one request method passes a classroom ID to its
 * own model and forwards the model's detail bean or error message to the view.
 */
package com.alrirel.xuetianxia_1v1.menu.presenter;

import com.alrirel.xuetianxia_1v1.bean.SmallCourseDetailBean;
import com.alrirel.xuetianxia_1v1.menu.model.ISmallCourseDetailModle;
import com.alrirel.xuetianxia_1v1.menu.model.SmallCourseDetailInterface;
import com.alrirel.xuetianxia_1v1.menu.model.SmallCourseDetailModleImp;
import com.alrirel.xuetianxia_1v1.menu.view.ISmallCourseDetailView;

public class SmallCourseDetailPresenterImp implements ISmallCourseDetailPresenter {
    ISmallCourseDetailView iv;
    ISmallCourseDetailModle iSmallCourseDetailModle;

    public SmallCourseDetailPresenterImp(ISmallCourseDetailView iv) {
        this.iv = iv;
        // Each presenter constructs its own model; nothing is shared between instances.
        this.iSmallCourseDetailModle = new SmallCourseDetailModleImp();
    }

    @Override
    public void getSmallCourseDetail(int classroom_id) {
        // Nothing is cached here, so every call goes to the model again and its result is passed
        // through unchanged.
        iSmallCourseDetailModle.getSmallCourseDetail(classroom_id, new SmallCourseDetailInterface.GetSmallCourseDetail() {
            @Override
            public void getSmallCourseDetailSuccess(SmallCourseDetailBean smallCourseDetailBean) {
                iv.getSmallCourseDetailSuccess(smallCourseDetailBean);
            }

            @Override
            public void getSmallCourseDetailFail(String error) {
                iv.getSmallCourseDetailFail(error);
            }
        });
    }
}
