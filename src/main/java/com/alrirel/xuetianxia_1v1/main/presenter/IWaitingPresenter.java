/*
 * Presenter contract for waiting classrooms, with and without a matched teacher.
 */
package com.alrirel.xuetianxia_1v1.main.presenter;

public interface IWaitingPresenter {
    void getMatchTeacherClassRoom();
    void getNoTeacherClassRoom();
}
