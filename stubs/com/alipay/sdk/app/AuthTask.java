package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the Alipay SDK's AuthTask, written from this app's callers (AccountManageActivity):
 * authV2 answers at once that the user authorised, with a fresh auth code for this device's
 * (made-up, per process) Alipay user.
 */
public class AuthTask {
    private static final String USER_ID = "2088" + (100000000000L + new Random().nextInt(Integer.MAX_VALUE));
    private static final String OPEN_ID = UUID.randomUUID().toString().replace("-", "");

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("memo", "");
        result.put("result", "success=true&result_code=200&auth_code="
                + UUID.randomUUID().toString().replace("-", "")
                + "&alipay_open_id=" + OPEN_ID + "&user_id=" + USER_ID);
        return result;
    }
}
