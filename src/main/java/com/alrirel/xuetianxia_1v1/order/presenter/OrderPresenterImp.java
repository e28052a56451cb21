/*
 * Presenter that links the order list screen to its model. It forwards each request to a model it
 * creates itself and relays each success or failure callback to the view unchanged. The view
 * passed to the constructor must be ready to receive those callbacks whenever the model replies.
 */
package com.alrirel.xuetianxia_1v1.order.presenter;

import com.alrirel.xuetianxia_1v1.bean.PaymentBean;
import com.alrirel.xuetianxia_1v1.order.model.IOrderModel;
import com.alrirel.xuetianxia_1v1.order.model.OrderModelImp;
import com.alrirel.xuetianxia_1v1.order.model.PaymentInterface;
import com.alrirel.xuetianxia_1v1.order.view.IOrderView;

import java.util.ArrayList;

public class OrderPresenterImp implements IOrderPresenter {

    IOrderModel iOrderModel;
    IOrderView iOrderView;

    public OrderPresenterImp(IOrderView iOrderView) {
        this.iOrderView = iOrderView;
        // The concrete model is built here instead of being injected.
        iOrderModel = new OrderModelImp();
    }

    @Override
    public void getlPaymentList(int id, int status) {
        // The view receives the list together with the order id returned by the model.
        iOrderModel.getlPaymentList(id, status, new PaymentInterface.GetPaymentInterface() {
            @Override
            public void getOrderSuccess(int order_id, ArrayList<PaymentBean> list) {
                iOrderView.getOrderSuccess(order_id, list);
            }

            @Override
            public void getOrderFail(String info) {
                iOrderView.getOrderFail(info);
            }
        });
    }

    @Override
    public void deleteOrder(int order_id, int position) {
        // The row position goes through the model and back, so the view knows which row to remove
        // on success.
        iOrderModel.deleteOrder(order_id, position, new PaymentInterface.DeletePaymentInterface() {
            @Override
            public void deleteOrderSuccess(int position) {
                iOrderView.deleteOrderSuccess(position);
            }

            @Override
            public void deleteOrderFail(String info) {
                iOrderView.deleteOrderFail(info);
            }
        });
    }
}
