/*
 * Parses the map from an Alipay auth call. resultStatus, result and memo are kept as given, then
 * result is split on '&' into key=value pairs and result_code, auth_code and alipay_open_id are
 * picked out. Every field stays null when the map is null, when result is missing, or when a key
 * is absent.
 */
package com.bribetro.bronzeacademyapp.pay.alipay;

import java.util.Map;

/**
 * 支付宝授权结果：result 是 "&" 分隔的 key=value 串，取出 result_code ("200" 成功)、auth_code 和 alipay_open_id。
 * removeBrackets 为 true 时去掉值两边的双引号。
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            // Splits at the first '=', so a value may itself contain '='. A pair with no '=' is
            // skipped, and keys other than the three are ignored.
            int i = pair.indexOf('=');
            if (i < 0) {
                continue;
            }
            String key = pair.substring(0, i);
            String value = pair.substring(i + 1);
            // For example, with removeBrackets auth_code="A1" yields A1. A lone quote is kept
            // because the value must be at least 2 characters long.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            } else if ("alipay_open_id".equals(key)) {
                alipayOpenId = value;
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

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }
}
