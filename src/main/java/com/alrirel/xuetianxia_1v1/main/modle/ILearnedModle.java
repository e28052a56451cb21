/*
 * Contract for fetching learned courses by an int type, answered through OnGetLearnedListener.
 */
package com.alrirel.xuetianxia_1v1.main.modle;

public interface ILearnedModle {
    void getLearnedCourse(int type, OnGetLearnedListener onGetLearnedListener);
}
