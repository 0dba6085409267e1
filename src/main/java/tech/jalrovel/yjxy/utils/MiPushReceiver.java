package tech.jalrovel.yjxy.utils;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import tech.jalrovel.yjxy.MyApplication;

/**
 * Gets the push registration id, which login sends as android_token.
 */
public class MiPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        MyApplication.miPushToken = message.getCommandArguments().get(0);
    }
}
