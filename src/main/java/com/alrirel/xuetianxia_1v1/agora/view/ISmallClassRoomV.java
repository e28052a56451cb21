/*
 * Small-classroom view callbacks for load success or failure and for hiding the controller bar.
 */
package com.alrirel.xuetianxia_1v1.agora.view;

import com.alrirel.xuetianxia_1v1.bean.SmallClassRoomBean;

public interface ISmallClassRoomV {


    void getSmallClassroomSuccess(SmallClassRoomBean  smallClassRoomBean);
    void getSmallClassroomFail(String info);

    void hideController();
}
