/*
 * Strings live in one private preferences file; put uses apply, so the disk write is asynchronous
 * but get sees the value at once in this process.
 */
package main.opalyer.rbrs.utils;

import android.content.Context;
import android.content.SharedPreferences;

//SharedPreferences 存取
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static String get(Context context, String key, String defaultValue) {
        return getSp(context).getString(key, defaultValue);
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
