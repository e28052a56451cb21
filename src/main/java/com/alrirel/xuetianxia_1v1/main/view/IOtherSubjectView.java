package com.alrirel.xuetianxia_1v1.main.view;

import java.util.ArrayList;

/**
 * Callbacks for a subject list. The list is untyped.
 */
public interface IOtherSubjectView {
    void getSubjectListSuccess(ArrayList listBeans);
    void getSubjectListFail(String error);
}
