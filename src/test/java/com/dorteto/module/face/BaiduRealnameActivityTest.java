/*
 * Starts the upload screen directly with the extras a face capture would pass: a name, an id
 * number, a phone, and two file paths written with a few bytes. The tests tap confirm or cancel
 * and check the toast, the realnamevalue preference and the server's user record. setUp starts the
 * stub server and makes Retrofit pick its Android platform, so replies arrive on the main looper
 * that the tests wait on. The last test points the server address property at a local HttpServer
 * that answers 502 with no body.
 */
package com.dorteto.module.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.core.utils.SPUtils;
import com.dorteto.R;
import com.dorteto.TestApp;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import server.User;

/** The upload after the face capture (which is not part of this app), started with the capture's extras. */
@RunWith(RobolectricTestRunner.class)
public class BaiduRealnameActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        // Retrofit answers on the main thread where java.vm.name is Dalvik, as on a phone; on this JVM host it
        // would answer on OkHttp's thread. Let it see the phone's VM while it picks its platform.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Class.forName loads and initializes the class, so its platform is chosen now, while
            // the property reads Dalvik; the finally block restores the real value for everything
            // else in the JVM.
            Class.forName("retrofit2.Platform");
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    private BaiduRealnameActivity start(String phone) throws Exception {
        // The files live in the app's files directory so the screen can read them through the
        // paths passed as extras.
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File idCard = new File(dir, "id_card.jpg");
        File face = new File(dir, "face.jpg");
        Files.write(idCard.toPath(), new byte[]{1, 2, 3});
        Files.write(face.toPath(), new byte[]{4, 5, 6});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaiduRealnameActivity.class)
                .putExtra("name", "张三").putExtra("num", "110101199003071234").putExtra("phone", phone)
                .putExtra("id_filePath", idCard.getPath()).putExtra("photo_base64", face.getPath());
        return Robolectric.buildActivity(BaiduRealnameActivity.class, intent).setup().get();
    }

    @Test
    public void theUploadRecordsTheRealName() throws Exception {
        BaiduRealnameActivity upload = start(TestApp.PHONE);
        // btn1 sends the upload and the screen finishes at once, before the reply; the success
        // toast and the stored result are awaited afterwards.
        upload.findViewById(R.id.btn1).performClick();
        assertTrue(upload.isFinishing());
        TestApp.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("实名成功", SPUtils.init(upload).getString("realnamevalue"));
        User user = StubServer.state().userByPhone(TestApp.PHONE);
        assertEquals("张三", user.realName);
        assertEquals("110101199003071234", user.idCard);
        assertEquals(1, user.realStatus);
    }

    @Test
    public void cancellingOrARefusedUploadLeavesTheUserUnverified() throws Exception {
        BaiduRealnameActivity cancel = start(TestApp.PHONE);
        // btn2 cancels; the failure is stored as soon as the screen finishes.
        cancel.findViewById(R.id.btn2).performClick();
        assertTrue(cancel.isFinishing());
        assertEquals("实名失败", SPUtils.init(cancel).getString("realnamevalue"));

        // A phone with no account is refused by the server, the failure is stored, and the seeded
        // user's realStatus stays 0.
        BaiduRealnameActivity unknown = start("13900000000");
        unknown.findViewById(R.id.btn1).performClick();
        TestApp.waitFor(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("实名失败", SPUtils.init(unknown).getString("realnamevalue"));
        assertEquals(0, StubServer.state().userByPhone(TestApp.PHONE).realStatus);
    }

    @Test
    public void anErrorStatusWithNoBodyEndsTheUploadWithoutACrash() throws Exception {
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", exchange -> {
            // A length of -1 sends the headers with no body, so the client gets an error status
            // and a null body.
            exchange.sendResponseHeaders(502, -1);
            exchange.close();
        });
        gateway.start();
        // Saved so the finally block can point the app back at the stub server for later tests.
        String server = System.getProperty("dorteto.server");
        System.setProperty("dorteto.server", "http://127.0.0.1:" + gateway.getAddress().getPort());
        try {
            BaiduRealnameActivity upload = start(TestApp.PHONE);
            upload.findViewById(R.id.btn1).performClick();
            // The screen logs BODYnull under this tag when the body is missing; afterwards the
            // preference holds no result.
            TestApp.waitFor(() -> ShadowLog.getLogsForTag("上传界面").stream().anyMatch(log -> log.msg.equals("BODYnull")));
            assertEquals("", SPUtils.init(upload).getString("realnamevalue"));
        } finally {
            System.setProperty("dorteto.server", server);
            gateway.stop(0);
        }
    }
}
