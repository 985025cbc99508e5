/* Stand-in for the private base library com.core: string preferences. */
package com.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores strings in the library's SharedPreferences file. A missing key reads as "".
 */
public class SPUtils {

    private static final String FILE = "core_preferences";

    private final SharedPreferences preferences;

    private SPUtils(Context context) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static SPUtils init(Context context) {
        return new SPUtils(context);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
