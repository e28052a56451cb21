package com.alrirel.xuetianxia_1v1.menu.presenter;

import java.util.ArrayList;

/**
 * The implementation joins image URLs into one comma-separated string before sending.
 */
public interface IMyQuestionPresenter {
    /**
     * P 层 发送获取答疑
     * @param classroom_id
     */
    public void getQuestion(int classroom_id);

    /**
     * P 层 发送上传答疑图片
     * @param classroom_id
     */
    public void putQuestionImage(int classroom_id, ArrayList<String> stringArrayList );

    /**
     *P 层 发送上传答疑文字
     * @param classroom_id
     * @param text
     */
    public void putQuestionText(int classroom_id, String text);
}
