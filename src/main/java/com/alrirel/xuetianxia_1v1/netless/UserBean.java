/*
 * Carries a single user id as a WhiteObject for the whiteboard SDK.
 */
package com.alrirel.xuetianxia_1v1.netless;

import com.herewhite.sdk.domain.WhiteObject;

public class UserBean extends WhiteObject {
    private int userId;

    public UserBean(int userId) {
        this.userId = userId;
    }
}
