/*
 * The callback used by LearnedModleImp for a total with a raw list, a failure message, or no data.
 */
package com.alrirel.xuetianxia_1v1.main.modle;

import java.util.ArrayList;

public interface OnGetLearnedListener {
    void getLearnedSuccess(int totoal, ArrayList bean);
    void getLearnedFail(String str);
    void onNodate();
}
