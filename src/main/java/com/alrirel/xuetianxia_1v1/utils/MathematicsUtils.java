/*
 * Formats numbers for display: whole floats drop their fraction, other values get two decimals,
 * and integer prices in hundredths are turned into units.
 */
package com.alrirel.xuetianxia_1v1.utils;

/**
 * @desc 描述:格式化工具类
 */
public class MathematicsUtils {

    //格式化浮点纯数字
    public static Number formatFloatNum(float num) {
        // Example: 3.0f equals its int cast and returns Integer 3, while 3.5f returns Float 3.5.
        Number n1 = (int) num;
        if (num == (int) num) {
            return n1;
        } else {
            return num;
        }
    }

    //格式化浮点纯数字
    public static String formatNum(float num) {
        return String.format("%.2f", num);
    }

    //格式化浮点纯数字
    public static String formatNum(int num) {
        return String.format("%.2f", (float) num);
    }

    public static String formatPrice(int price) {
        // Divides by 100 before formatting, e.g. 1999 gives "19.99".
        return String.format("%.2f", price / 100.0f);
    }

    public static String formatPrice(float price) {
        return String.format("%.2f", price / 100.0f);
    }

}
