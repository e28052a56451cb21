package com.alrirel.xuetianxia_1v1.menu.presenter;

/**
 * The implementation reports each result through the view's matching success or fail callback.
 */
public interface ICourseInfoDetailPresenter {
    /**
     * 获取课程信息
     * @param class_id
     */
    public void getCourseDetaile(int class_id);

    /**
     * 获取老师信息
     * @param teacher_id
     */
    public void getTeacherInfo(int teacher_id);

    /**
     * 获取答题卡
     * @param classRoom_id
     */
    public void getAnswer(int classRoom_id);

    /**
     * 获取课件
     * @param classRoom_id
     */
    public void getCourseWare(int classRoom_id);
}
