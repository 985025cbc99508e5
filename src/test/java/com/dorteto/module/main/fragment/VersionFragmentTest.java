package com.dorteto.module.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.core.utils.SPUtils;
import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.main.MainActivityNew;
import com.dorteto.module.software.ProCodeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The 更新 tab: the server's apps, the per-app update and the QR page of an app. */
@RunWith(RobolectricTestRunner.class)
public class VersionFragmentTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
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
        View tvStart = version.findViewById(R.id.tv_start);
        TestApp.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return tvStart.isEnabled();
        });

        list.getChildAt(1).findViewById(R.id.own_code).performClick();
        Intent started = TestApp.waitForStarted(main);
        assertEquals(ProCodeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", SPUtils.init(main).getString("id"));
        assertEquals("走路计步", SPUtils.init(main).getString("appname"));
    }
}
