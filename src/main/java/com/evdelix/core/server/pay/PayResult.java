/*
 * Splits a raw payment result on ";" and pulls the text between "key={" and the last "}" of each
 * part. Missing parts, or a null input, leave the matching fields null.
 */
package com.evdelix.core.server.pay;

/**
 * 解析支付结果串：resultStatus={9000};result={...};memo={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String param : rawResult.split(";")) {
            // resultStatus must be tested before result, since "resultStatus" also starts with
            // "result"; reversing the order would put the status into result.
            if (param.startsWith("resultStatus")) {
                resultStatus = getValue(param, "resultStatus");
            } else if (param.startsWith("result")) {
                result = getValue(param, "result");
            } else if (param.startsWith("memo")) {
                memo = getValue(param, "memo");
            }
        }
    }

    private static String getValue(String param, String key) {
        String prefix = key + "={";
        // Example: for "memo={ok}", prefix is "memo={" (6 chars) and end is 9, so the value is
        // "ok". A part without a closing brace gives end -1, which is less than the prefix length,
        // so the result is null.
        int end = param.lastIndexOf("}");
        if (!param.startsWith(prefix) || end < prefix.length()) {
            return null;
        }
        return param.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
