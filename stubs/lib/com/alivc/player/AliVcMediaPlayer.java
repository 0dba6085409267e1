/*
 * Stand-in for the Aliyun player's AliVcMediaPlayer (vendor SDK, not served by any registry here):
 * the stand-in player loads no native code, so there is nothing to set up.
 */
package com.alivc.player;

import android.content.Context;

public class AliVcMediaPlayer {
    public static void init(Context context) {
    }
}
