/*
 * Presenter contract for fetching another subject list from two strings.
 */
package com.alrirel.xuetianxia_1v1.main.presenter;

public interface IOtherSubjectPresenter {
    void getOtherSubject(String subject_id, String search_name);
}
