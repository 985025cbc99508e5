/*
 * Stand-in for ActivityUtils of AndroidUtilCode (com.blankj:utilcode, support-library line), which
 * no registry serves: starts an activity from the application.
 */
package com.blankj.utilcode.util;

import android.content.Intent;

public final class ActivityUtils {
    public static void startActivity(Intent intent) {
        Utils.getApp().startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
