/*
 * Presenter for the small-class order detail screen. It loads one order's details and deletes that
 * order, relaying the model's success and failure callbacks to the view. The model is created in
 * the constructor.
 */
package com.alrirel.xuetianxia_1v1.order.presenter;

import com.alrirel.xuetianxia_1v1.bean.SmallOrderDetailsBean;
import com.alrirel.xuetianxia_1v1.order.model.ISmallOrderDetailModel;
import com.alrirel.xuetianxia_1v1.order.model.PaymentInterface;
import com.alrirel.xuetianxia_1v1.order.model.SmallOrderDetailModelImp;
import com.alrirel.xuetianxia_1v1.order.view.ISmallOrderDetailView;

public class SmallOrderDetailPresenterImp implements ISmallOrderDetailPresenter {

    ISmallOrderDetailModel iSmallOrderDetailModel;
    ISmallOrderDetailView iSmallOrderDetailView;

    public SmallOrderDetailPresenterImp(ISmallOrderDetailView iSmallOrderDetailView) {
        this.iSmallOrderDetailView = iSmallOrderDetailView;
        iSmallOrderDetailModel = new SmallOrderDetailModelImp();
    }

    @Override
    public void getOrderDetail(String id) {
        // On success the detail bean is handed straight to the view, and on failure only the error
        // text is.
        iSmallOrderDetailModel.getOrderDetails(id, new PaymentInterface.GetSmallOrderDetailsInterface() {
            @Override
            public void getSmallOrderDetailsSuccess(SmallOrderDetailsBean smallOrderDetailsBean) {
                iSmallOrderDetailView.getOrderDetailSuccess(smallOrderDetailsBean);
            }

            @Override
            public void getSmallOrderDetailsFail(String info) {
                iSmallOrderDetailView.getOrderDetailFail(info);
            }
        });
    }

    @Override
    public void deleteOrder(String id) {
        // The delete callback has two success overloads. Only the one with no arguments notifies
        // the view.
        iSmallOrderDetailModel.deleteOrder(id, new PaymentInterface.DeleteSmallPaymentInterface() {
            @Override
            public void deleteSmallOrderSuccess() {
                iSmallOrderDetailView.deleteOrderSuccess();
            }

            // The position-taking overload does nothing here, because the detail screen has no row
            // position.
            @Override
            public void deleteSmallOrderSuccess(int position) {

            }

            @Override
            public void deleteSmallOrderFail(String info) {
                // Failure text is passed on unchanged for the view to display.
                iSmallOrderDetailView.deleteOrderFail(info);
            }
        });
    }

}
