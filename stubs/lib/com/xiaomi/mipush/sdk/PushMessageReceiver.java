/*
 * Stand-in for Xiaomi push's PushMessageReceiver (vendor SDK, not served by any registry here): the
 * app's subclass, declared in its manifest for ACTION_RECEIVE_MESSAGE, gets the registration result.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String regId = intent.getStringExtra(MiPushClient.EXTRA_REG_ID);
        if (MiPushClient.ACTION_RECEIVE_MESSAGE.equals(intent.getAction()) && regId != null) {
            onReceiveRegisterResult(context, new MiPushCommandMessage(Collections.singletonList(regId)));
        }
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
