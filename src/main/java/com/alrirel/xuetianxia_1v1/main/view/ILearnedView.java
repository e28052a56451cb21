/*
 * Callbacks for a load: no data, an int with a list, or an error.
 */
package com.alrirel.xuetianxia_1v1.main.view;

import java.util.ArrayList;

public interface ILearnedView {
    void onNodate();
    void getLearnedSuccess(int v, ArrayList beans);
    void getLearnedFail(String error);
}
