/*
 * Each method reads the whole stored list again through getAppInfos, changes that copy in memory,
 * and writes the whole list back through save. No list is cached between calls, and every AppDB
 * object reads and writes the same "app_db" preferences. getInstance builds a new object on each
 * call, so later calls always see the latest saved list.
 */
package com.dorteto.module.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app list across restarts, in SharedPreferences as JSON. Apps are matched by name.
 */
public class AppDB {
    /**
     * The preference key under which the whole list is stored as a single JSON array.
     */
    private static final String KEY = "appInfos";
    private final SharedPreferences preferences;

    private AppDB(Context context) {
        preferences = context.getSharedPreferences("app_db", Context.MODE_PRIVATE);
    }

    public static AppDB getInstance(Context context) {
        return new AppDB(context);
    }

    /** Every stored app, in the order of the server's list. */
    public List<AppInfo> getAppInfos() {
        // The "[]" default turns an empty store into an empty list, so the sort and every loop
        // below also work before anything is saved.
        List<AppInfo> appInfos = new Gson().fromJson(preferences.getString(KEY, "[]"),
                new TypeToken<List<AppInfo>>() {}.getType());
        // Sorts ascending by orderId: stored orderIds 3, 1, 2 come back in the order 1, 2, 3.
        appInfos.sort((a, b) -> a.getOrderId() - b.getOrderId());
        return appInfos;
    }

    /**
     * Matches appType exactly against each stored app. A null appType throws, and no match gives
     * an empty list.
     */
    public List<AppInfo> findInfoByType(String appType) {
        List<AppInfo> found = new ArrayList<>();
        for (AppInfo appInfo : getAppInfos()) {
            if (appType.equals(appInfo.getAppType())) {
                found.add(appInfo);
            }
        }
        return found;
    }

    /**
     * Appends after the stored apps without checking names, so an app whose name is already stored
     * ends up in the list twice.
     */
    public void insert(List<AppInfo> infos) {
        List<AppInfo> appInfos = getAppInfos();
        appInfos.addAll(infos);
        save(appInfos);
    }

    /** Replaces the stored apps of the same names, keeping the user's tick. */
    public void updateAppInfos(List<AppInfo> infos) {
        List<AppInfo> appInfos = getAppInfos();
        for (AppInfo info : infos) {
            for (int i = 0; i < appInfos.size(); i++) {
                if (appInfos.get(i).getAppName().equals(info.getAppName())) {
                    info.setCheckState(appInfos.get(i).getCheckState());
                    appInfos.set(i, info);
                }
            }
        }
        save(appInfos);
    }

    /**
     * Removes every stored app whose name equals the name of any given app. Names that are not
     * stored change nothing.
     */
    public void delAppInfos(List<AppInfo> infos) {
        List<AppInfo> appInfos = getAppInfos();
        for (AppInfo info : infos) {
            appInfos.removeIf(appInfo -> appInfo.getAppName().equals(info.getAppName()));
        }
        save(appInfos);
    }

    /**
     * Sets checkState to 1 for true and 0 for false on every entry with that name. An unknown name
     * changes nothing, but the list is still saved.
     */
    public void updateCheckState(String appName, boolean check) {
        List<AppInfo> appInfos = getAppInfos();
        for (AppInfo appInfo : appInfos) {
            if (appInfo.getAppName().equals(appName)) {
                appInfo.setCheckState(check ? 1 : 0);
            }
        }
        save(appInfos);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * the next getAppInfos already sees the change.
     */
    private void save(List<AppInfo> appInfos) {
        preferences.edit().putString(KEY, new Gson().toJson(appInfos)).apply();
    }
}
