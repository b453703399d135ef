package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask, written from this app's callers (DaShang, PublishAsk,
 * Recharge, VideoPay): there is no Alipay app, so payV2 answers at once that the user cancelled
 * (resultStatus 6001), unless a test has set the next answer with setNextResult (used once).
 */
public class PayTask {
    private static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    /** For tests: the answer the next payV2 gives, e.g. resultStatus "9000". */
    public static synchronized void setNextResult(Map<String, String> result) {
        nextResult = result;
    }

    private static synchronized Map<String, String> takeNextResult() {
        Map<String, String> result = nextResult;
        nextResult = null;
        return result;
    }

    /**
     * Answers at once with no UI; the real payV2 blocks until payment ends.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = takeNextResult();
        if (result != null) {
            return new HashMap<>(result);
        }
        result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }

    public String getVersion() {
        return "stand-in";
    }
}
