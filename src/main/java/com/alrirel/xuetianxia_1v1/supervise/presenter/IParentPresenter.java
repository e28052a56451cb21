/*
 * Presenter contract: a single call that starts loading the parent class list.
 */
package com.alrirel.xuetianxia_1v1.supervise.presenter;

public interface IParentPresenter {
    void getParentList();
}
