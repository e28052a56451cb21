/*
 * Declares the callback pairs for the subject-selection screens: other subjects, specials,
 * preferential items and banners. Each pair has a success method and a failure method. The first
 * two success methods take a raw ArrayList, so receivers must cast the elements themselves.
 */
package com.alrirel.xuetianxia_1v1.main.modle;

import com.alrirel.xuetianxia_1v1.bean.PreferentialBean;
import com.alrirel.xuetianxia_1v1.bean.SmallADBean;

import java.util.ArrayList;

/**
 * 选择科目接口
 */

public interface GradeSubjectInterface {

    interface GetOtherSubjectListener{
        void getOtherSubjectSuccess(ArrayList subjectList);
        void getOtherSubjectFail(String errorMsg);
    }


    interface GetSpecialListener{
        void getSpecialSuccess(ArrayList specialList);
        void getSpecialFail(String errorMsg);
    }

    interface GetPreferentialListener{
        void getPreferentialSuccess(ArrayList<PreferentialBean> preferentialList);
        void getPreferentialFail(String errorMsg);
    }

    interface GetBannerListener{
        void getBannerSuccess(ArrayList<SmallADBean> bannerList);
        void getBannerFail(String errorMsg);
    }
}
