/* Stand-in for the private base library com.core: a toast that replaces the one before it. */
package com.core.view;

import android.content.Context;
import android.widget.Toast;

public class MToast {

    private static Toast toast;

    private final Context context;

    private MToast(Context context) {
        this.context = context.getApplicationContext();
    }

    public static MToast getInstance(Context context) {
        return new MToast(context);
    }

    public void show(String text) {
        if (toast != null)
            toast.cancel();
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
