package com.dorteto.module.main.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.core.utils.SPUtils;
import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.app.App;
import com.dorteto.module.main.MainActivityNew;
import com.dorteto.module.software.ProCodeActivity;
import com.dorteto.net.UpdateService;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The 更新 tab: the server's apps, the per-app update that downloads the app, and the QR page of an app. */
@RunWith(RobolectricTestRunner.class)
public class VersionFragmentTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits for CAN_CLICK_VERSION to enable the updates again (two seconds after it comes). */
    private static void waitForUpdatesAllowed(View version) {
        View tvStart = version.findViewById(R.id.tv_start);
        TestApp.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return tvStart.isEnabled();
        });
    }

    @Test
    public void theListShowsTheAppsAndOwnCodeOpensTheQrPageOfThatApp() {
        TestApp.startServer();
        MainActivityNew main = TestApp.logIn(TestApp.PHONE, TestApp.PASSWORD);
        View version = TestApp.tab(main, "更新").getView();
        RecyclerView list = version.findViewById(R.id.refreshview);
        TestApp.waitFor(() -> list.getChildCount() == 3);
        assertEquals("资讯阅读", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("链上农场", text(list.getChildAt(2), R.id.tv_name));
        assertEquals("区块链", text(list.getChildAt(2), R.id.tv_appIntroduce));

        // a second update tap while the first runs is refused; CAN_CLICK_VERSION lets it through again
        list.getChildAt(0).findViewById(R.id.tv_update).performClick();
        list.getChildAt(0).findViewById(R.id.tv_update).performClick();
        assertEquals("请不要重复点击", ShadowToast.getTextOfLatestToast());
        waitForUpdatesAllowed(version);

        list.getChildAt(1).findViewById(R.id.own_code).performClick();
        Intent started = TestApp.waitForStarted(main);
        assertEquals(ProCodeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", SPUtils.init(main).getString("id"));
        assertEquals("走路计步", SPUtils.init(main).getString("appname"));
    }

    @Test
    public void anAppsUpdateDownloadsItsFileAndOpensTheInstallerAndASecondAppsToo() throws Exception {
        TestApp.startServer();
        // FileProvider keeps the roots of the first test that used it; each test has its own files folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        // App.DIR_ROOT is set once per class loader; here it names this test's files folder, as in a new process
        App.DIR_ROOT = app.getFilesDir().getPath() + File.separator;
        byte[] served;
        try (InputStream in = StubServer.class.getResourceAsStream("/files/app.apk")) {
            served = in.readAllBytes();
        }
        MainActivityNew main = TestApp.logIn(TestApp.PHONE, TestApp.PASSWORD);
        View version = TestApp.tab(main, "更新").getView();
        RecyclerView list = version.findViewById(R.id.refreshview);
        TestApp.waitFor(() -> list.getChildCount() == 3);

        for (int i = 0; i < 2; i++) {
            waitForUpdatesAllowed(version);
            String name = text(list.getChildAt(i), R.id.tv_name);
            list.getChildAt(i).findViewById(R.id.tv_update).performClick();
            Intent[] started = new Intent[1];
            TestApp.waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
            // the system starts the service the app asked for
            Robolectric.buildService(UpdateService.class, started[0]).create().startCommand(0, 1);

            TestApp.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals("application/vnd.android.package-archive", started[0].getType());
            assertEquals(name + ".apk", started[0].getData().getLastPathSegment());
            assertArrayEquals(served, Files.readAllBytes(new File(app.getFilesDir(), name + ".apk").toPath()));
        }
    }
}
