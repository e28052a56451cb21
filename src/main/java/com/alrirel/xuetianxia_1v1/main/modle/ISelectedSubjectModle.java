/*
 * Contract for the subject-selection screen: specials, preferential items and banners, each
 * fetched with a string id and answered through its own GradeSubjectInterface listener.
 */
package com.alrirel.xuetianxia_1v1.main.modle;

public interface ISelectedSubjectModle {
    void getSpecialList(String id, GradeSubjectInterface.GetSpecialListener getSpecialListener);
    void getPreferentialList(String id, GradeSubjectInterface.GetPreferentialListener getPreferentialListener);
    void getBanner(String id, GradeSubjectInterface.GetBannerListener getBannerListener);
}
