package tech.jalrovel.yjxy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The remembered login, read by MyApplication at start for the silent re-login. Saving ("", "",
 * true) forgets it (logout, kick).
 */
public class PasswordHelp {
    private static final String FILE_NAME = "password";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_REMEMBER = "remember";

    /**
     * Keeps the phone and the flag; the plain password only when remember is true.
     */
    public static void savePassword(Context context, String phone, String password, boolean remember) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit()
                .putString(KEY_PHONE, phone)
                .putString(KEY_PASSWORD, remember ? password : "")
                .putBoolean(KEY_REMEMBER, remember)
                .apply();
    }

    /**
     * {phone, password, remember ("true"/"false")}; "" for a phone or password never saved.
     */
    public static String[] readPassword(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return new String[]{
                sp.getString(KEY_PHONE, ""),
                sp.getString(KEY_PASSWORD, ""),
                String.valueOf(sp.getBoolean(KEY_REMEMBER, false))
        };
    }
}
