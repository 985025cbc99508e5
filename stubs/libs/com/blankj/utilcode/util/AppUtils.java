/*
 * Stand-in for AppUtils of AndroidUtilCode (com.blankj:utilcode, support-library line), which no
 * registry serves: asks the package manager whether an app is installed.
 */
package com.blankj.utilcode.util;

import android.content.pm.PackageManager;

public final class AppUtils {
    public static boolean isAppInstalled(String packageName) {
        try {
            Utils.getApp().getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
