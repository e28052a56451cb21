/*
 * The regex must match the whole string, so surrounding spaces or a +86 prefix make the check
 * fail.
 */
package com.alrirel.xuetianxia_1v1.utils;

import android.text.TextUtils;

public class StringUtils {

    /**
     * 是否为大陆手机号：1 开头、第二位 3 到 9、共 11 位数字
     */
    public static boolean isPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("1[3-9]\\d{9}");
    }
}
