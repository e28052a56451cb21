/*
 * Contract for fetching other subjects by a string id and category_id, answered through
 * GetOtherSubjectListener.
 */
package com.alrirel.xuetianxia_1v1.main.modle;

public interface IOtherSubjectModle {
    void getOtherSubject(String id, String category_id, GradeSubjectInterface.GetOtherSubjectListener getOtherSubjectListener);
}
