/*
 * Callback types the model uses to report results: one listener per request, each with a success
 * method and a failure method carrying an error message. Only the list listener's success delivers
 * data.
 */
package com.alrirel.xuetianxia_1v1.materials.m;

import com.alrirel.xuetianxia_1v1.bean.LearnMaterialsBean;

import java.util.ArrayList;

public interface LearnMaterialsInterface {
    interface GetLearnMaterialsListener {
        void getLearnMaterialsSuccess(ArrayList<LearnMaterialsBean> resultList);

        void getLearnMaterialsFail(String errorMsg);
    }

    interface PostCollectListener {
        void postCollectSuccess();

        void postCollectFail(String errorMsg);
    }

    interface PutShareNumListener {
        void putShareNumSuccess();

        void putShareNumFail(String errorMsg);
    }
}
