/*
 * Reads the result map of an Alipay authorization. It copies resultStatus, result and memo, then
 * scans result's &-separated pairs for result_code. A null map leaves every field null, and an
 * empty result leaves resultCode null.
 */
package com.alrirel.xuetianxia_1v1.utils;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果。result 形如 success="true"&auth_code="xx"&result_code="200"&user_id="xx"，
 * removeBrackets 为 true 时去掉值两边的引号。
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // When result_code appears more than once, the last one wins.
        for (String pair : result.split("&")) {
            if (pair.startsWith("result_code=")) {
                resultCode = pair.substring("result_code=".length());
                // The length check stops a lone quote mark from being cut down to nothing; a value
                // written as "200" with its quotes becomes 200 only when removeBrackets is true.
                if (removeBrackets && resultCode.length() >= 2 && resultCode.startsWith("\"") && resultCode.endsWith("\"")) {
                    resultCode = resultCode.substring(1, resultCode.length() - 1);
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
