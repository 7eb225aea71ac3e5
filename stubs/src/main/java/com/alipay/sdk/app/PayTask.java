/*
 * Stand-in for the Alipay SDK (com.alipay.sdk:alipaysdk-android), which is not served here.
 * Alipay is a billing service, so this stand-in never takes money: payV2 always answers unpaid,
 * resultStatus "6001" (cancelled by the user), unless a test's own call to setNextResultForTest
 * chooses the status of the next payment.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String STATUS_SUCCESS = "9000";
    private static final String STATUS_CANCELLED = "6001";

    private static String nextResultStatus;

    /**
     * The real SDK shows its cashier over the activity; the stand-in shows nothing.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Test hook: the resultStatus the next payV2 call answers (once; later calls answer "6001").
     */
    public static synchronized void setNextResultForTest(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatus != null ? nextResultStatus : STATUS_CANCELLED;
        nextResultStatus = null;
        return status;
    }

    /**
     * Pays the signed order string; blocking, so the caller runs it off the main thread.
     * The answer holds resultStatus, result (the paid order on success, else empty) and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = takeResultStatus();
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", status);
        if (STATUS_SUCCESS.equals(status)) {
            answer.put("result", orderInfo);
            answer.put("memo", "");
        } else {
            answer.put("result", "");
            answer.put("memo", STATUS_CANCELLED.equals(status) ? "用户中途取消" : "支付未完成");
        }
        return answer;
    }
}
