/*
 * Null-safe string check; whitespace-only text such as " " counts as not empty.
 */
package tech.jalrovel.yjxy.utils;

public class NullUtils {
    /**
     * Neither null nor "".
     */
    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }
}
