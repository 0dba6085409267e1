/*
 * Stand-in for Xiaomi push's MiPushClient (a push service that can't be had here; plain
 * stand-in): registerPush makes a registration id on the device, kept in the app's preferences, and
 * delivers it to the app's PushMessageReceiver by a broadcast within the app. No message is ever
 * pushed.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiPushClient {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_REG_ID = "reg_id";
    private static final String PREFS = "mipush";

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String regId = prefs.getString(EXTRA_REG_ID, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(EXTRA_REG_ID, regId).apply();
        }
        Logger.log("registered with id " + regId);
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(EXTRA_REG_ID, regId));
    }

    /** Aliases are kept by the push server, which the stand-in lacks. */
    public static void setAlias(Context context, String alias, String category) {
    }
}
