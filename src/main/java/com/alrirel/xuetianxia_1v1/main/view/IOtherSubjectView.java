package com.alrirel.xuetianxia_1v1.main.view;

import com.alrirel.xuetianxia_1v1.bean.OtherSubjectBean;

import java.util.ArrayList;

/**
 * Callbacks for a subject's list of course packages.
 */
public interface IOtherSubjectView {
    void getSubjectListSuccess(ArrayList<OtherSubjectBean> listBeans);
    void getSubjectListFail(String error);
}
