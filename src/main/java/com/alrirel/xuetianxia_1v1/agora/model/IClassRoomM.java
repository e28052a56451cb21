/*
 * Model contract for classroom status and pop-up advert requests, answered through listeners.
 */
package com.alrirel.xuetianxia_1v1.agora.model;

public interface IClassRoomM {
    void getCourseStatus(int classroom_id, OnWatcherCRStatusListener onWatcherCRStatusListener);

    void getPopupAd( GetPopADListener getPopADListener);
}
