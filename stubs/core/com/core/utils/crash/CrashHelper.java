/* Stand-in for the private base library com.core: crash capture. */
package com.core.utils.crash;

import android.content.Context;
import android.util.Log;

/**
 * An uncaught-exception handler that logs the crash and hands it on to the handler before it.
 */
public class CrashHelper implements Thread.UncaughtExceptionHandler {

    private static final String TAG = CrashHelper.class.getSimpleName();
    private static CrashHelper instance;

    private Thread.UncaughtExceptionHandler previous;

    public static synchronized CrashHelper getInstance(Context context) {
        if (instance == null)
            instance = new CrashHelper();
        return instance;
    }

    public void start() {
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "crash in " + thread.getName(), throwable);
        if (previous != null)
            previous.uncaughtException(thread, throwable);
    }
}
