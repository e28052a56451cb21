/*
 * Receives the loaded small-class room bean, or an error message when the request fails or returns
 * nothing.
 */
package com.alrirel.xuetianxia_1v1.agora.model;

import com.alrirel.xuetianxia_1v1.bean.SmallClassRoomBean;

public interface OnGetSmallClassRoomListener {
    void getSmallClassroomSuccess(SmallClassRoomBean smallClassRoomBean);
    void getSmallClassroomFail(String errorMsg);
}
