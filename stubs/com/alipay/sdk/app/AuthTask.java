package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the Alipay SDK's AuthTask, written from this app's callers (AccountManageActivity):
 * authV2 answers at once that the user authorised, with a fresh auth code for this device's
 * (made-up, per process) Alipay user, unless a test has set the next answer with setNextResult
 * (used once).
 */
public class AuthTask {
    private static final String USER_ID = "2088" + (100000000000L + new Random().nextInt(Integer.MAX_VALUE));
    private static final String OPEN_ID = UUID.randomUUID().toString().replace("-", "");

    private static Map<String, String> nextResult;

    public AuthTask(Activity activity) {
    }

    /** For tests: the answer the next authV2 gives, e.g. resultStatus "6001". */
    public static synchronized void setNextResult(Map<String, String> result) {
        nextResult = result;
    }

    /**
     * Answers at once with no UI, unlike the real authV2, which blocks until the Alipay auth flow
     * ends.
     */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result;
        synchronized (AuthTask.class) {
            result = nextResult;
            nextResult = null;
        }
        if (result != null) {
            return new HashMap<>(result);
        }
        result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("memo", "");
        result.put("result", "success=true&result_code=200&auth_code="
                + UUID.randomUUID().toString().replace("-", "")
                + "&alipay_open_id=" + OPEN_ID + "&user_id=" + USER_ID);
        return result;
    }
}
