/*
 * Receives a classroom's course status bean, or a labelled error message on failure.
 */
package com.alrirel.xuetianxia_1v1.agora.model;

import com.alrirel.xuetianxia_1v1.bean.CourseStatusBean;

public interface OnWatcherCRStatusListener {
    void getCRStatusSuccess(CourseStatusBean courseStatusBean);
    void getCRStatusFail(String errorMsg);
}
