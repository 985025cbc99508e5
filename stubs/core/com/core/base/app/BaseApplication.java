/* Stand-in for the private base library com.core: the base application. */
package com.core.base.app;

import android.app.Application;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
