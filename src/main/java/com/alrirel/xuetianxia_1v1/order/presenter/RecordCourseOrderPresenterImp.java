/*
 * Presenter that asks the recorded-course order model for a list and hands either the list or the
 * error text on to the view. It creates its own model in the constructor.
 */
package com.alrirel.xuetianxia_1v1.order.presenter;

import com.alrirel.xuetianxia_1v1.bean.OrderDetailBean;
import com.alrirel.xuetianxia_1v1.order.model.IRecordCourseOrderModel;
import com.alrirel.xuetianxia_1v1.order.model.PaymentInterface;
import com.alrirel.xuetianxia_1v1.order.model.RecordCourseOrderModelImp;
import com.alrirel.xuetianxia_1v1.order.view.IRecordCourseOrderView;

import java.util.ArrayList;

public class RecordCourseOrderPresenterImp implements IRecordCourseOrderPresenter {

    IRecordCourseOrderModel iRecordCourseOrderModel;
    IRecordCourseOrderView iRecordCourseOrderView;

    public RecordCourseOrderPresenterImp(IRecordCourseOrderView iRecordCourseOrderView) {
        this.iRecordCourseOrderView = iRecordCourseOrderView;
        iRecordCourseOrderModel = new RecordCourseOrderModelImp();
    }

    @Override
    public void getRecordCourseList(int id) {
        iRecordCourseOrderModel.getRecordCourseOrderList(id, new PaymentInterface.GetRecordCourseOrderInterface() {
            @Override
            public void getRecordCourseOrderSuccess(int order_id, ArrayList<OrderDetailBean> list) {
                // The model's recorded-course callback is mapped onto the view's generic order
                // success and fail methods.
                iRecordCourseOrderView.getOrderSuccess(order_id, list);
            }

            @Override
            public void getRecordCourseOrderFail(String info) {
                iRecordCourseOrderView.getOrderFail(info);
            }
        });
    }
}
