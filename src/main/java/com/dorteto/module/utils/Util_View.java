package com.dorteto.module.utils;

/**
 * Guards against a double tap.
 */
public class Util_View {
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /** True when the click may go ahead: the last accepted one was at least 500 ms ago. */
    public static synchronized boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
