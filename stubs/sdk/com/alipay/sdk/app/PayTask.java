/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), not the real library: there is no
 * Alipay client or service here, so every payment answers "cancelled by the user" in Alipay's
 * result format: resultStatus={6001};memo={...};result={}.
 *
 * For tests only: setting PayTask.testNextPayPaid = true makes the next pay() answer paid
 * (resultStatus={9000}, result = the order info with &success="true" appended); the flag is reset
 * by that call. The app code never sets it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** For tests only: the next pay() answers paid instead of cancelled. Reset by that call. */
    public static volatile boolean testNextPayPaid = false;

    public PayTask(Activity activity) {
    }

    /**
     * Blocks like the real call (callers run it on a worker thread) and returns the result string.
     */
    public String pay(String orderInfo) {
        boolean paid;
        synchronized (PayTask.class) {
            paid = testNextPayPaid;
            testNextPayPaid = false;
        }
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
