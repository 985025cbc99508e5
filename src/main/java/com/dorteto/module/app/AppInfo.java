package com.dorteto.module.app;

import android.text.TextUtils;

import lombok.Data;

/**
 * One app of the app list that RequestManager syncs into AppDB.
 */
@Data
public class AppInfo {
    private String appName;
    private String appType;
    private String iconUrl;
    private int id;
    private String currentShareUrl;
    private String preShareUrl;
    /** The installed version, "0" when the app is not installed. */
    private String currentVersion;
    private String updateVersion;
    private String updateUrl;
    /** The server's status: 1 when the app is switched on. */
    private int appState;
    private int orderId;
    /** 1 when the user has ticked the app for the script task. */
    private int checkState;
    private boolean executeSuccess;

    public boolean isCheck() {
        return checkState == 1;
    }

    public boolean isEnable() {
        return appState == 1;
    }

    /** True when the server offers a version other than the installed one. */
    public boolean isUpdate() {
        return !TextUtils.isEmpty(updateVersion) && !updateVersion.equals(currentVersion);
    }
}
