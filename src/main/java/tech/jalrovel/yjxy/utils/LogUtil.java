/*
 * Wraps android.util.Log so that each call drops null messages and logs only while IS_DEBUG is
 * true; the one-argument overloads use a fixed tag.
 */
package tech.jalrovel.yjxy.utils;

import android.util.Log;

public class LogUtil {
	
	private static final String TAG = "MIUX APP";
	/**
	 * Set to true here, so every non-null message is logged.
	 */
	private static final Boolean IS_DEBUG = true;

    public static void e(String tag, String msg) { // 错误信息
        // A null msg is skipped silently instead of being passed to Log.
        if(msg != null && IS_DEBUG) {
            Log.e(tag, msg);
        }
    }
    public static void v(String tag, String msg) { // 详细
        if(msg != null && IS_DEBUG){
            Log.v(tag, msg);
        }
    }
    public static void i(String tag, String msg) { // 信息
        if(msg != null && IS_DEBUG){
            Log.i(tag, msg);
        }
    }
    public static void d(String tag, String msg) { // 调试信息
        if(msg != null && IS_DEBUG){
            Log.d(tag, msg);
        }
    }
    
    /**
     * These four overloads mirror the ones above, with TAG in place of a caller tag.
     */
    public static void e(String msg) { // 错误信息
        if(msg != null && IS_DEBUG) {
            Log.e(TAG, msg);
        }
    }
    public static void v(String msg) { // 详细
        if(msg != null && IS_DEBUG){
            Log.v(TAG, msg);
        }
    }
    public static void i(String msg) { // 信息
        if(msg != null && IS_DEBUG){
            Log.i(TAG, msg);
        }
    }
    public static void d(String msg) { // 调试信息
        if(msg != null && IS_DEBUG){
            Log.d(TAG, msg);
        }
    }

}
