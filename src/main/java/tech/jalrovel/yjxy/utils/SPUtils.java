package tech.jalrovel.yjxy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * SharedPreferences store for objects such as UserInfo. A value is kept as its Gson JSON and read
 * back as the class of the default that get is given.
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";
    private static final Gson gson = new Gson();

    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(key, gson.toJson(object)).apply();
    }

    /**
     * The stored value as an instance of defaultObject's class, or defaultObject when nothing (or
     * null) is stored under key.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        Object value = gson.fromJson(sp.getString(key, null), defaultObject.getClass());
        return value == null ? defaultObject : value;
    }

    /**
     * Removes every value stored here.
     */
    public static void cleanSharedPreference(Context context) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
