/* Stand-in for the private base library com.core: installed versions. */
package com.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

    /** This app's version name. */
    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The version name of the installed app whose label is appName, or "" when none is. */
    public static String getVerNameByAppName(Context context, String appName) {
        PackageManager manager = context.getPackageManager();
        for (PackageInfo info : manager.getInstalledPackages(0)) {
            if (info.applicationInfo != null
                    && String.valueOf(info.applicationInfo.loadLabel(manager)).equals(appName))
                return info.versionName;
        }
        return "";
    }
}
