/*
 * Stand-in for IntentUtils of AndroidUtilCode (com.blankj:utilcode, support-library line), which no
 * registry serves: builds the intent that opens the dialer with a number filled in.
 */
package com.blankj.utilcode.util;

import android.content.Intent;
import android.net.Uri;

public final class IntentUtils {
    public static Intent getDialIntent(String phoneNumber) {
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
    }
}
