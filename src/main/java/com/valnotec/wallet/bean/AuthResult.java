/*
 * Parses an authorization result map. resultStatus is copied straight across, then the result
 * string is split on '&' and each pair on its first '=', keeping only result_code and auth_code. A
 * null map leaves all three fields null, and an empty result leaves only resultStatus set.
 */
package com.valnotec.wallet.bean;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus 取自结果表，result_code、auth_code 取自其中 "result" 的
 * "key=value&key=value" 串。removeBrackets 为 true 时去掉值两端的引号或花括号。
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            // eq <= 0 skips pairs with no '=' or with an empty key; splitting on the first '='
            // keeps later '=' signs in the value, so auth_code=a=b yields a=b.
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = strip(value);
            }
            // A repeated key overwrites the value taken from the earlier pair.
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            }
        }
    }

    private static String strip(String value) {
        if (value.length() >= 2) {
            char first = value.charAt(0);
            char last = value.charAt(value.length() - 1);
            // Strips only when both ends belong to the same pair: "abc" becomes abc, but "abc} is
            // left as it is.
            if ((first == '"' && last == '"') || (first == '{' && last == '}')) {
                return value.substring(1, value.length() - 1);
            }
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
