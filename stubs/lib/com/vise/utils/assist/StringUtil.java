/*
 * Stand-in for vise utils' StringUtil (library not served by any registry here).
 */
package com.vise.utils.assist;

import android.util.Patterns;

public class StringUtil {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmail(String str) {
        return str != null && Patterns.EMAIL_ADDRESS.matcher(str).matches();
    }
}
