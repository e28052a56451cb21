/*
 * Actions the view triggers; results come back through ILearnMaterialsView callbacks.
 */
package com.alrirel.xuetianxia_1v1.materials.p;

public interface ILearnMaterialsPresenter {
    void getLearnMaterialsList(int page, int category_id, String searchName);

    void postCollect(int id, int operate);

    void putShareNum(int id);
}
