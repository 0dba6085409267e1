/*
 * Stand-in for Alipay's PayTask (a billing service that can't be had here; plain stand-in): every
 * payment ends unpaid, resultStatus 6001 (cancelled), never 9000.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** What every payment answers: unpaid. Only test code may put another answer here. */
    public static volatile String answer = "resultStatus={6001};memo={};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return answer;
    }
}
