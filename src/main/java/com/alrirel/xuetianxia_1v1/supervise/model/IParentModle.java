/*
 * Contract for fetching the parent's class list, reported through a listener.
 */
package com.alrirel.xuetianxia_1v1.supervise.model;

public interface IParentModle {
    void getParentList(ParentClassInterface.OnParentListListener onParentListListener);
}
