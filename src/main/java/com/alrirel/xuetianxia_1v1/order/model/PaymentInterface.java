/*
 * Groups the callback pairs the order models use to report results. Each nested interface has a
 * success method carrying the data or a list position, and a failure method carrying a message.
 * The models in this package call them on the main thread.
 */
package com.alrirel.xuetianxia_1v1.order.model;

import com.alrirel.xuetianxia_1v1.bean.OrderDetailBean;
import com.alrirel.xuetianxia_1v1.bean.PaymentBean;
import com.alrirel.xuetianxia_1v1.bean.SmallOrderBean;
import com.alrirel.xuetianxia_1v1.bean.SmallOrderDetailsBean;

import java.util.ArrayList;

public interface PaymentInterface {
    interface GetPaymentInterface {
        //获取交易记录列表
        void getOrderSuccess(int total, ArrayList<PaymentBean> orderList);

        void getOrderFail(String errorMsg);
    }

    interface DeletePaymentInterface {
        //删除交易记录列表
        void deleteOrderSuccess(int position);

        void deleteOrderFail(String errorMsg);
    }

    interface GetSmallPaymentInterface {
        //获取小班课交易记录列表
        void getSmallOrderSuccess(int total, ArrayList<SmallOrderBean> orderList);

        void getSmallOrderFail(String errorMsg);
    }

    /**
     * There are two success forms. The detail model calls the no-argument one, and the list model
     * calls the one with the row position.
     */
    interface DeleteSmallPaymentInterface {
        //删除小班课交易订单列表
        void deleteSmallOrderSuccess();

        void deleteSmallOrderSuccess(int position);

        void deleteSmallOrderFail(String errorMsg);
    }

    /**
     * position is echoed back from the cancel request so the list can update that row.
     */
    interface CancelSmallPaymentInterface {
        //取消小班课交易订单列表
        void cancelSmallOrderSuccess(int position);

        void cancelSmallOrderFail(String errorMsg);
    }

    interface GetSmallOrderDetailsInterface {
        //获取小班课订单详情
        void getSmallOrderDetailsSuccess(SmallOrderDetailsBean orderDetailsBean);

        void getSmallOrderDetailsFail(String errorMsg);
    }

    interface GetRecordCourseOrderInterface {
        //获取点播订单列表
        void getRecordCourseOrderSuccess(int total, ArrayList<OrderDetailBean> recordCourseOrderList);

        void getRecordCourseOrderFail(String errorMsg);
    }
}
