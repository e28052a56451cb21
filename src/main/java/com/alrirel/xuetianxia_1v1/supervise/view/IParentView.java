/*
 * Callbacks the screen implements to receive the loaded parent class list or an error message.
 */
package com.alrirel.xuetianxia_1v1.supervise.view;

import com.alrirel.xuetianxia_1v1.bean.ParentBean;

import java.util.ArrayList;

public interface IParentView {
    void getParentSuccess(ArrayList<ParentBean> parentBeans);

    void getParentFail(String msg);
}
