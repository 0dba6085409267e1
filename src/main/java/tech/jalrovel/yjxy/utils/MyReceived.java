/*
 * Shows a forced-logout dialog when a broadcast with action "1" arrives, and ignores other
 * actions. The dialog sits on the activity that ActivityManager reports as current and has a
 * single confirm button. Its confirm callback clears the saved credentials, stops the IM service
 * and resets the login state.
 */
package tech.jalrovel.yjxy.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.beetle.im.IMService;

import tech.jalrovel.yjxy.MyApplication;
import tech.jalrovel.yjxy.base.ActivityManager;
import tech.jalrovel.yjxy.base.UserInfo;

public class MyReceived extends BroadcastReceiver {


    @Override
    public void onReceive(final Context context, Intent intent) {
        if ("1".equals(intent.getAction())) {
            // Needs a current activity to attach to, since the builder takes it as its context.
            MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(ActivityManager.getAppManager().currentActivity());
            mBuilder.title("下线通知");
            mBuilder.content("你的账号在别处登录,请重新登录");
            mBuilder.titleGravity(GravityEnum.CENTER);
            // cancelable is false: back and outside taps do nothing; pressing the button closes the
            // dialog.
            mBuilder.cancelable(false);
            mBuilder.titleColor(Color.parseColor("#000000"));
            mBuilder.autoDismiss(true);
            mBuilder.widgetColor(Color.RED);
            mBuilder.positiveText("确定");
            mBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // These are the same logout steps as IMUtil.onKickMessageRec, except that no
                    // handler message is sent and shared preferences are not fully cleared.
                    PasswordHelp.savePassword(MyApplication.getInstance(), "","",true);
                    IMService.getInstance().stop();
                    MyApplication.isLogin = false;
                    MyApplication.userInfo = new UserInfo();
                    // Stored user info is replaced through the receiver's context rather than the
                    // application instance.
                    SPUtils.put(context, "userInfo", new UserInfo());
                }
            });
            mBuilder.show();
        }
    }
}
