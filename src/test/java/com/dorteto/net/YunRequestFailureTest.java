package com.dorteto.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Looper;

import com.core.base.BaseUtils;
import com.core.base.manager.EManager;
import com.dorteto.TestApp;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A call that cannot reach the server still reaches its callback, so the spinner closes. */
@RunWith(RobolectricTestRunner.class)
public class YunRequestFailureTest {

    @Test
    public void aFailedCallReachesTheCallbackOnTheMainThread() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String server = System.getProperty("dorteto.server");
        System.setProperty("dorteto.server", "http://127.0.0.1:" + closedPort);
        try {
            Activity activity = Robolectric.setupActivity(Activity.class);
            BaseUtils utils = new EManager(activity).getUtils();
            AtomicReference<YunParser> reply = new AtomicReference<>();
            AtomicReference<Looper> looper = new AtomicReference<>();
            utils.progress(true);
            YunRequest request = new YunRequest(activity);
            request.addToken("any");
            request.setUrl("http://api.example/user/user/selectInfo");
            request.callback(parser -> {
                looper.set(Looper.myLooper());
                utils.progress(false);
                reply.set(parser);
            });
            request.post();

            TestApp.waitFor(() -> reply.get() != null);
            assertSame(Looper.getMainLooper(), looper.get());
            assertFalse(reply.get().isSuccess());
            assertEquals("服务器连接异常", reply.get().getMsg());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            if (server == null) {
                System.clearProperty("dorteto.server");
            } else {
                System.setProperty("dorteto.server", server);
            }
        }
    }
}
