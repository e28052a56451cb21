/*
 * Connects a small-order list screen to its data source: each call from the view is forwarded to
 * the model together with an anonymous callback, and that callback relays success or failure back
 * to the same view. The presenter keeps the view it was built with and creates its own model
 * instance, so one presenter serves one view. List positions are passed to the model and come back
 * unchanged, which lets the view update the exact row that was cancelled or deleted.
 */
package com.alrirel.xuetianxia_1v1.order.presenter;

import com.alrirel.xuetianxia_1v1.bean.SmallOrderBean;
import com.alrirel.xuetianxia_1v1.order.model.ISmallOrderModel;
import com.alrirel.xuetianxia_1v1.order.model.PaymentInterface;
import com.alrirel.xuetianxia_1v1.order.model.SmallOrderModelImp;
import com.alrirel.xuetianxia_1v1.order.view.ISmallOrderView;

import java.util.ArrayList;

public class SmallOrderPresenterImp implements ISmallOrderPresenter {
    ISmallOrderView iSmallOrderView;
    ISmallOrderModel iSmallOrderModel;

    public SmallOrderPresenterImp(ISmallOrderView iSmallOrderView) {
        this.iSmallOrderView = iSmallOrderView;
        // The model is created here rather than passed in, so every presenter owns a separate
        // model.
        iSmallOrderModel = new SmallOrderModelImp();
    }

    @Override
    public void getPaymentList(int pay_status, int currentPage) {
        iSmallOrderModel.getPaymentList(pay_status, currentPage, new PaymentInterface.GetSmallPaymentInterface() {

            @Override
            public void getSmallOrderSuccess(int totalNum, ArrayList<SmallOrderBean> arrayList) {
                // The total count is passed straight through together with the page's items.
                iSmallOrderView.getOrderSuccess(totalNum, arrayList);
            }

            @Override
            public void getSmallOrderFail(String resultStr) {
                iSmallOrderView.getOrderFail(resultStr);
            }
        });
    }

    @Override
    public void cancelOrder(String order_id, int position) {
        iSmallOrderModel.cancelOrder(order_id, position, new PaymentInterface.CancelSmallPaymentInterface() {
            @Override
            public void cancelSmallOrderSuccess(int position) {
                // The position echoed by the model identifies which row the view should change.
                iSmallOrderView.cancelOrderSuccess(position);
            }

            @Override
            public void cancelSmallOrderFail(String resultStr) {
                iSmallOrderView.cancelOrderFail(resultStr);
            }
        });
    }

    @Override
    public void deleteOrder(String order_id, int position) {
        iSmallOrderModel.deleteOrder(order_id, position, new PaymentInterface.DeleteSmallPaymentInterface() {

            @Override
            public void deleteSmallOrderSuccess(int position) {
                iSmallOrderView.deleteOrderSuccess(position);
            }

            @Override
            public void deleteSmallOrderSuccess() {

            }

            @Override
            public void deleteSmallOrderFail(String resultStr) {
                iSmallOrderView.deleteOrderFail(resultStr);
            }
        });
    }
}
