/* Stand-in for the private base library com.core: device identity. */
package com.core.utils;

import android.content.Context;
import android.provider.Settings;

public class DevicesUtils {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
