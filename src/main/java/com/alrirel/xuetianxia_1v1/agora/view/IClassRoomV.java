/*
 * Classroom view callbacks: course status with its start time, ad results, failures and hiding the
 * controller bar.
 */
package com.alrirel.xuetianxia_1v1.agora.view;

import com.alrirel.xuetianxia_1v1.bean.PopBean;

import java.util.ArrayList;

public interface IClassRoomV {


    void setStatue(long start_time,int status);
    void getCRStatusFail(String info);
    void getPopADSuccess(ArrayList<PopBean>  popBeans);


    void getPopADFail(String info);

    void hideController();
}
