// Stand-in for the QQ Open SDK's Tencent entry class (com.tencent.tauth is not served here):
// records whether the user has allowed the SDK to run, as the app does after the privacy policy.
package com.tencent.tauth;

public class Tencent {
    private static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

}
