/* Stand-in for the private base library com.core: opens a web page activity. */
package com.core.web.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public abstract class WebLoader {

    private final Context context;

    public WebLoader(Context context) {
        this.context = context;
    }

    /** Opens the web page activity, through jump(Class). */
    public abstract void jump();

    protected void jump(Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
