/*
 * Stand-in for Alipay's PayTask (a billing service that can't be had here; plain stand-in): every
 * payment ends unpaid, resultStatus 6001 (cancelled), never 9000.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Only test code sets this, to have payments answer paid (resultStatus 9000). */
    public static volatile boolean paidForTests;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status = paidForTests ? "9000" : "6001";
        return "resultStatus={" + status + "};memo={};result={}";
    }
}
