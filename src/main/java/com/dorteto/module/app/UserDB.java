package com.dorteto.module.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps the signed-in user across restarts, in SharedPreferences as JSON.
 */
public class UserDB {
    private static final String KEY = "userInfo";
    private final SharedPreferences preferences;

    private UserDB(Context context) {
        preferences = context.getSharedPreferences("user_db", Context.MODE_PRIVATE);
    }

    public static UserDB getInstance(Context context) {
        return new UserDB(context);
    }

    /** The stored user, or an empty one when nobody has signed in. */
    public UserInfo getUserInfo() {
        UserInfo userInfo = new Gson().fromJson(preferences.getString(KEY, null), UserInfo.class);
        return userInfo == null ? new UserInfo() : userInfo;
    }

    /** Stores the user, replacing the previous one. */
    public void init(UserInfo userInfo) {
        preferences.edit().putString(KEY, new Gson().toJson(userInfo)).apply();
    }
}
