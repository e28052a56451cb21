/*
 * Callback types the model uses to return the parent class list or a failure message.
 */
package com.alrirel.xuetianxia_1v1.supervise.model;

import com.alrirel.xuetianxia_1v1.bean.ParentBean;

import java.util.ArrayList;

public interface ParentClassInterface {

    interface OnParentListListener {
        void getParentListSuccess(ArrayList<ParentBean> parentBeans);

        void getParentListFail(String msg);
    }
}
