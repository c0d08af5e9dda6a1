/*
 * Stands in for the Alipay SDK's PayTask: a small working replacement written from the app's
 * callers. Billing stand-in: payV2 answers unpaid (resultStatus "6001", the payer cancelled)
 * unless a test's own call to setPaidForTest(true) has set it to paid (resultStatus "9000").
 * The answer is a map with the keys resultStatus, result and memo, as the real SDK gives.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paid;

    /** The real SDK draws its payment screens over this activity; nothing is drawn here. */
    public PayTask(Activity activity) {
    }

    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    /** Pays the signed order; the real SDK blocks the calling (background) thread meanwhile. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        if (paid) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }
}
