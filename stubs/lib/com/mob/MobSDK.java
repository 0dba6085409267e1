/*
 * Stand-in for MobSDK (the sharing service's vendor SDK, not served by any registry here): the
 * stand-in share (cn.sharesdk.onekeyshare.OnekeyShare) needs no set-up or app key.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context) {
    }
}
