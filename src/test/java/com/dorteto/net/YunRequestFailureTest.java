/*
 * A request made while dorteto.server points at a port with no listener still has to call its
 * callback on the main looper, with false. The test restores the property afterwards so that later
 * tests reach the real stub server.
 */
package com.dorteto.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Looper;

import com.dorteto.TestApp;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A call that cannot reach the server still reaches its callback on the main thread, so the spinners close. */
@RunWith(RobolectricTestRunner.class)
public class YunRequestFailureTest {

    @Test
    public void aFailedCallReachesTheCallbackOnTheMainThread() throws Exception {
        // Port 0 gets a free port from the system. Closing the socket straight away leaves nothing
        // listening there, so the connection is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The old value is kept so the finally block can put it back, or clear the property when
        // it was unset.
        String server = System.getProperty("dorteto.server");
        System.setProperty("dorteto.server", "http://127.0.0.1:" + closedPort);
        try {
            Activity activity = Robolectric.setupActivity(Activity.class);
            AtomicReference<Boolean> received = new AtomicReference<>();
            AtomicReference<Looper> looper = new AtomicReference<>();
            // The callback records both the looper it runs on and the value it is given.
            new RequestManager(activity).requestAppList(isVerify -> {
                looper.set(Looper.myLooper());
                received.set(isVerify);
            });

            // The failure arrives asynchronously, so the test waits until the callback has stored
            // a value.
            TestApp.waitFor(() -> received.get() != null);
            assertSame(Looper.getMainLooper(), looper.get());
            // false is boxed and compared with the stored Boolean: the failed call reports false
            // and not null.
            assertEquals(false, received.get());
        } finally {
            if (server == null) {
                System.clearProperty("dorteto.server");
            } else {
                System.setProperty("dorteto.server", server);
            }
        }
    }
}
