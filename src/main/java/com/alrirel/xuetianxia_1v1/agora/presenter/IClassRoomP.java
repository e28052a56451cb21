/*
 * Classroom presenter contract: course status by classroom id, and pop-up ads.
 */
package com.alrirel.xuetianxia_1v1.agora.presenter;

public interface IClassRoomP {
    public void getCourseStatus(int classroom_id);
    public void getPopupAd();
}
