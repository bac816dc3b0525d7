package com.frame.rv.widget;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result of Alipay's PayTask.payV2: a map with "resultStatus" ("9000" paid, "8000" being
 * processed, "4000" failed, "5000" repeated request, "6001" cancelled by the user, "6002"
 * network error), "result" (the signed reply) and "memo" (a message). A null map gives empty
 * fields, which callers read as not paid.
 */
public class PayResult {

    public static final String STATUS_SUCCESS = "9000";
    public static final String STATUS_PROCESSING = "8000";
    public static final String STATUS_FAILED = "4000";
    public static final String STATUS_REPEATED = "5000";
    public static final String STATUS_CANCELLED = "6001";
    public static final String STATUS_NETWORK_ERROR = "6002";

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(key, "result")) {
                result = entry.getValue();
            } else if (TextUtils.equals(key, "memo")) {
                memo = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * True only for "9000".
     */
    public boolean isSuccess() {
        return STATUS_SUCCESS.equals(resultStatus);
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
