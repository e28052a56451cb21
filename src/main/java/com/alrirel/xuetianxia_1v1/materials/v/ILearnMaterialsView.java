/*
 * Results the materials screen receives from the presenter: a success and a failure method for
 * each of list loading, collecting and share counting.
 */
package com.alrirel.xuetianxia_1v1.materials.v;

import com.alrirel.xuetianxia_1v1.bean.LearnMaterialsBean;

import java.util.ArrayList;

public interface ILearnMaterialsView {
    void getLearnMaterialsListSuccess(ArrayList<LearnMaterialsBean> resultList);

    void getLearnMaterialsListFail(String errorMsg);

    void postCollectSuccess();

    void postCollectFail(String errorMsg);

    void putShareNumSuccess();

    void putShareNumFail(String errorMsg);
}
