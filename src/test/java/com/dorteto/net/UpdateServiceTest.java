package com.dorteto.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.dorteto.TestApp;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** UpdateService, started with apkUrl and filePath: it downloads with a notification and opens the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    @Test
    public void itDownloadsTheFileNotifiesTheEndAndOpensTheInstallerOnce() throws Exception {
        TestApp.startServer();
        // FileProvider keeps the roots of the first test that used it; each test has its own files folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getFilesDir(), "update/app.apk");
        Robolectric.buildService(UpdateService.class, new Intent(app, UpdateService.class)
                .putExtra("apkUrl", "http://api.example/files/app.apk")
                .putExtra("filePath", apk.getPath())).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestApp.waitFor(() -> {
            Notification notification = shadowOf(manager).getNotification(0);
            return notification != null && "下载完成".equals(String.valueOf(notification.tickerText));
        });
        try (InputStream served = StubServer.class.getResourceAsStream("/files/app.apk")) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.dorteto.fileprovider/files/update/app.apk", install.getData().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
