/*
 * Data-layer contract for learning materials: each call starts a request and reports its outcome
 * through the given listener instead of returning it.
 */
package com.alrirel.xuetianxia_1v1.materials.m;

public interface ILearnMaterialsModel {
    void getLearnMaterialsList(int page, int category_id, String searchName, LearnMaterialsInterface.GetLearnMaterialsListener getLearnMaterialsListener);

    void postCollect(int id, int operate, LearnMaterialsInterface.PostCollectListener postCollectListener);

    void putShareNum(int id, LearnMaterialsInterface.PutShareNumListener putShareNumListener);
}
