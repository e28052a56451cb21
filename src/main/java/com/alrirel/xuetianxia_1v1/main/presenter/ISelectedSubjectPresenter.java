/*
 * Presenter contract for a grade's banner, preferential and special lists.
 */
package com.alrirel.xuetianxia_1v1.main.presenter;

public interface ISelectedSubjectPresenter {
    void getBanner(String grade_id);
    void getPreferential(String grade_id);
    void getSpecial(String grade_id);
}
