/*
 * Contract for asking a presenter to load the ended-course list.
 */
package com.alrirel.xuetianxia_1v1.main.presenter;

public interface IEndedPresenter {
    public void getEndedCourse();
}
