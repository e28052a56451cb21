/*
 * Sits between the view and the model. Each presenter call is passed to the model with an
 * anonymous listener that forwards success or failure, with the same arguments, to the matching
 * ILearnMaterialsView method. The presenter adds no logic or state of its own beyond the two
 * references it holds.
 */
package com.alrirel.xuetianxia_1v1.materials.p;

import com.alrirel.xuetianxia_1v1.bean.LearnMaterialsBean;
import com.alrirel.xuetianxia_1v1.materials.m.ILearnMaterialsModel;
import com.alrirel.xuetianxia_1v1.materials.m.LearnMaterialsInterface;
import com.alrirel.xuetianxia_1v1.materials.m.LearnMaterialsModelImp;
import com.alrirel.xuetianxia_1v1.materials.v.ILearnMaterialsView;

import java.util.ArrayList;

public class LearnMaterialsPresenterImp implements ILearnMaterialsPresenter {

    /**
     * Created by the constructor, so every presenter instance owns its own LearnMaterialsModelImp.
     */
    ILearnMaterialsModel iLearnMaterialsModel;
    /**
     * The view that receives all results; it is held for the presenter's lifetime, so callbacks
     * that arrive later still reach it.
     */
    ILearnMaterialsView iLearnMaterialsView;


    public LearnMaterialsPresenterImp(ILearnMaterialsView iLearnMaterialsView) {
        this.iLearnMaterialsView = iLearnMaterialsView;
        iLearnMaterialsModel = new LearnMaterialsModelImp();
    }

    @Override
    public void getLearnMaterialsList(int page, int category_id, String searchName) {
        // Callbacks arrive on the main thread because the model observes there, so the view can
        // update directly.
        iLearnMaterialsModel.getLearnMaterialsList(page, category_id, searchName, new LearnMaterialsInterface.GetLearnMaterialsListener() {
            @Override
            public void getLearnMaterialsSuccess(ArrayList<LearnMaterialsBean> resultList) {
                iLearnMaterialsView.getLearnMaterialsListSuccess(resultList);

            }

            @Override
            public void getLearnMaterialsFail(String errorMsg) {
                iLearnMaterialsView.getLearnMaterialsListFail(errorMsg);

            }
        });
    }

    @Override
    public void postCollect(int id, int operate) {
        iLearnMaterialsModel.postCollect(id, operate, new LearnMaterialsInterface.PostCollectListener() {
            @Override
            public void postCollectSuccess() {
                iLearnMaterialsView.postCollectSuccess();
            }

            @Override
            public void postCollectFail(String errorMsg) {
                iLearnMaterialsView.postCollectFail(errorMsg);
            }
        });
    }

    @Override
    public void putShareNum(int id) {
        // Failure messages that reach the view already carry the model's share-count prefix.
        iLearnMaterialsModel.putShareNum(id, new LearnMaterialsInterface.PutShareNumListener() {
            @Override
            public void putShareNumSuccess() {
                iLearnMaterialsView.putShareNumSuccess();
            }

            @Override
            public void putShareNumFail(String errorMsg) {
                iLearnMaterialsView.putShareNumFail(errorMsg);
            }
        });
    }
}
