/*
 * Presenter that loads a small class's courseware list for a popup window and relays the model's
 * list or error text to that window.
 */
package com.alrirel.xuetianxia_1v1.menu.presenter;

import com.alrirel.xuetianxia_1v1.bean.SmallCourseWareBean;
import com.alrirel.xuetianxia_1v1.menu.model.ISmallCourseWareModle;
import com.alrirel.xuetianxia_1v1.menu.model.SmallCourseDetailInterface;
import com.alrirel.xuetianxia_1v1.menu.model.SmallCourseWareModleImp;
import com.alrirel.xuetianxia_1v1.menu.view.ISmallCourseWareView;
import com.alrirel.xuetianxia_1v1.menu.view.SmallCourseWarePopWindow;

import java.util.ArrayList;

public class SmallCourseWarePresenterImp implements ISmallCourseWarePresenter{
    ISmallCourseWareView iv;
    ISmallCourseWareModle iSmallCourseWareModle;

    /**
     * The constructor accepts only the concrete popup window class and stores it as the view
     * interface, so this presenter can be built for that window type alone.
     */
    public SmallCourseWarePresenterImp(SmallCourseWarePopWindow iv) {
        this.iv = iv;
        this.iSmallCourseWareModle = new SmallCourseWareModleImp();
    }

    @Override
    public void getSmallCourseWare(int classroom_id) {
        // The callback type belongs to the small-course-detail interface group. The list it
        // delivers is handed to the popup unchanged.
        iSmallCourseWareModle.getSmallCourseWare(classroom_id, new SmallCourseDetailInterface.GetSmallCourseWareList() {
            @Override
            public void getSmallCourseWardSuccess(ArrayList<SmallCourseWareBean> smallCourseWareBeanList) {
                iv.getSmallCourseWareSuccess(smallCourseWareBeanList);
            }

            @Override
            public void getSmallCourseWareFail(String error) {
                iv.getSmallCourseWareFail(error);
            }
        });
    }
}
