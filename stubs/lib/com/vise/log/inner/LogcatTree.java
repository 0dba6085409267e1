/*
 * Stand-in for ViseLog's LogcatTree (library not served by any registry here): writes to Logcat.
 */
package com.vise.log.inner;

import android.util.Log;

public class LogcatTree implements Tree {
    @Override
    public void log(String tag, String message) {
        Log.i(tag, message);
    }
}
