package com.dorteto.module.upgrade;

import java.util.Map;

/**
 * The result map of an Alipay authorization: resultStatus, and result_code inside the result text
 * ("key=value" pairs joined by "&", the values in braces or quotes when removeBrackets is set).
 */
public class AuthResult {
    private final String resultStatus;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        for (String pair : result == null ? new String[0] : result.split("&")) {
            if (pair.startsWith("result_code=")) {
                resultCode = pair.substring("result_code=".length());
                if (removeBrackets) {
                    resultCode = resultCode.replaceAll("^[{\"]+|[}\"]+$", "");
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
}
