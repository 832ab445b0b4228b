// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing; no payment provider exists here).
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * pay answers {@link #result}: unpaid (6001, cancelled) unless test code sets another answer.
 */
public class PayTask {
    public static final String UNPAID = "resultStatus={6001};result={};memo={操作已经取消。}";

    /** Only test code changes this. */
    public static volatile String result = UNPAID;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return result;
    }
}
