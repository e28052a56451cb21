/*
 * Presenter contract for loading in-progress classroom data with a matched teacher.
 */
package com.alrirel.xuetianxia_1v1.main.presenter;

public interface IProgressingPresenter {
    void getMatchTeacherClassRoom();
}
