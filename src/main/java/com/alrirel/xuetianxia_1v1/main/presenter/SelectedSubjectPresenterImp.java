/*
 * Presenter for a grade's selected-subject page: banner, preferential list and special list are
 * each fetched separately from a SelectedSubjectModelImp with the same grade_id string. Each
 * result goes to the matching ISelectedSubjectView success or fail method. The three requests
 * share no state here, so a page can call them in any order, and one failing does not touch the
 * others.
 */
package com.alrirel.xuetianxia_1v1.main.presenter;

import com.alrirel.xuetianxia_1v1.bean.PreferentialBean;
import com.alrirel.xuetianxia_1v1.bean.SmallADBean;
import com.alrirel.xuetianxia_1v1.main.modle.GradeSubjectInterface;
import com.alrirel.xuetianxia_1v1.main.modle.ISelectedSubjectModle;
import com.alrirel.xuetianxia_1v1.main.modle.SelectedSubjectModelImp;
import com.alrirel.xuetianxia_1v1.main.view.ISelectedSubjectView;

import java.util.ArrayList;

public class SelectedSubjectPresenterImp implements ISelectedSubjectPresenter {
    /**
     * These fields are public, so outside code can swap the view or the model after construction.
     */
    public ISelectedSubjectView iSelectedSubjectView;
    public ISelectedSubjectModle iGradeSubjectModle;

    public SelectedSubjectPresenterImp(ISelectedSubjectView iSelectedSubjectView) {
        this.iSelectedSubjectView = iSelectedSubjectView;
        iGradeSubjectModle = new SelectedSubjectModelImp();
    }

    @Override
    public void getBanner(String grade_id) {
        iGradeSubjectModle.getBanner(grade_id, new GradeSubjectInterface.GetBannerListener() {
            @Override
            public void getBannerSuccess(ArrayList<SmallADBean> arrayList) {
                iSelectedSubjectView.getBannerSuccess(arrayList);
            }

            @Override
            public void getBannerFail(String msg) {
                iSelectedSubjectView.getBannerFail(msg);
            }
        });
    }

    @Override
    public void getPreferential(String grade_id) {
        // getPreferential maps to the model's getPreferentialList, and the PreferentialBean list
        // arrives typed.
        iGradeSubjectModle.getPreferentialList(grade_id, new GradeSubjectInterface.GetPreferentialListener() {
            @Override
            public void getPreferentialSuccess(ArrayList<PreferentialBean> arrayList) {
                iSelectedSubjectView.getPreferentialSuccess(arrayList);
            }

            @Override
            public void getPreferentialFail(String msg) {
                iSelectedSubjectView.getPreferentialFail(msg);
            }
        });
    }

    @Override
    public void getSpecial(String grade_id) {
        // The special list is raw-typed, so its element type is left to the model and the view to
        // agree on.
        iGradeSubjectModle.getSpecialList(grade_id, new GradeSubjectInterface.GetSpecialListener() {
            @Override
            public void getSpecialSuccess(ArrayList arrayList) {
                iSelectedSubjectView.getSpecialSuccess(arrayList);
            }

            @Override
            public void getSpecialFail(String mag) {
                iSelectedSubjectView.getSpecialFail(mag);
            }
        });
    }


}
