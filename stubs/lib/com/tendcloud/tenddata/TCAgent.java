/*
 * Stand-in for TalkingData's TCAgent (an analytics service, vendor SDK not served by any registry
 * here; plain stand-in): nothing is collected or sent.
 */
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {
    public static boolean LOG_ON = true;

    public static void init(Context context) {
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
    }
}
