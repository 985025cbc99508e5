package com.dorteto;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.StubServer;

/** What many tests share: the backend stand-in, and waiting for replies on the main looper. */
public final class TestApp {
    /** The registered user of stubs/server/resources/seed.json. */
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "123456";

    private TestApp() {
    }

    /** Starts the backend stand-in (once per class loader), points the app at it and reloads its seed. */
    public static void startServer() {
        StubServer.start();
        StubServer.reset();
    }

    /** Idles the main looper until the condition holds; fails after about 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("the awaited condition did not hold within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
