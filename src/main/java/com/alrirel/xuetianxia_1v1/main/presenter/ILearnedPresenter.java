/*
 * Presenter contract for loading one page of learned courses.
 */
package com.alrirel.xuetianxia_1v1.main.presenter;

public interface ILearnedPresenter {
    void getLearnedCourse(int page);
}
