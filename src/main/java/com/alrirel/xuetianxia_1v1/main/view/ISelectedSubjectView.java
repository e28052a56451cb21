/*
 * Callback contract for three separate loads, a special list, banner items and preferential items;
 * each load reports either its result list or an error message string.
 */
package com.alrirel.xuetianxia_1v1.main.view;

import com.alrirel.xuetianxia_1v1.bean.PreferentialBean;
import com.alrirel.xuetianxia_1v1.bean.SmallADBean;

import java.util.ArrayList;

public interface ISelectedSubjectView {

    void getSpecialSuccess(ArrayList list);

    void getSpecialFail(String info);

    void getBannerSuccess(ArrayList<SmallADBean> list);

    void getBannerFail(String info);

    void getPreferentialSuccess(ArrayList<PreferentialBean> list);

    void getPreferentialFail(String info);
}
