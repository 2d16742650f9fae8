/*
 * Reduces a result map to two strings. A null map, or one without "result", leaves the missing
 * fields null.
 */
package com.selvavio.chaozhi.api.bean;

import java.util.Map;

/**
 * Alipay's answer to an auth request: "resultStatus", and the "result_code" found in the
 * "&"-separated "result" string (its quotes dropped when removeBrackets is set).
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        // Every pair is checked and the last result_code wins. For example, result_code="200"
        // becomes 200 with removeBrackets and keeps its quotes otherwise.
        for (String pair : result.split("&")) {
            if (pair.startsWith("result_code=")) {
                String value = pair.substring("result_code=".length());
                resultCode = removeBrackets ? value.replace("\"", "") : value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
