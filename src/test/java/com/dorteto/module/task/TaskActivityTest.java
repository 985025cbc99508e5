package com.dorteto.module.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.Screens;
import com.dorteto.module.main.MainActivityNew;
import com.dorteto.module.main.fragment.EarnMoneyFragment;
import com.dorteto.net.RequestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The tasks (每日任务) and today's task (今日任务) from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {
    private MainActivityNew main;

    @Before
    public void setUp() {
        TestApp.startServer();
        main = TestApp.logIn(TestApp.PHONE, TestApp.PASSWORD);
    }

    @Test
    public void theTaskListShowsTheTasksOfItsTypeAndAScriptTaskLeadsToTheScripts() {
        TaskActivity tasks = Screens.fromDrawer(main, "每日任务");
        TestApp.waitFor(() -> Screens.texts(tasks).contains("运行赚钱脚本"));
        String shown = Screens.texts(tasks);
        assertTrue(shown, shown.contains("每日任务|"));
        assertTrue(shown, shown.contains("观看直播|观看直播领取打赏|已完成 |0| / |1|运行赚钱脚本|在赚钱页运行脚本|已完成 |0| / |3|"));
        assertFalse(shown, shown.contains("提现前运行脚本"));

        RecyclerView list = tasks.findViewById(R.id.lv);
        list.getChildAt(0).performClick();
        assertFalse(tasks.isFinishing());
        list.getChildAt(1).performClick();
        assertTrue(tasks.isFinishing());
        assertEquals(EarnMoneyFragment.class, Screens.shownTab(main));
    }

    @Test
    public void todaysTaskShowsTheCountsAndADayOpensTheSignInPopup() throws InterruptedException {
        // one task done today, through the app's own call for it
        boolean[] recorded = {false};
        new RequestManager(main).postadddou(parser -> recorded[0] = parser.isSuccess());
        TestApp.waitFor(() -> recorded[0]);

        // Robolectric's clock starts in 1970: the screen names today by the device's clock, so set it as a phone's
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        TodayTaskActivity today = Screens.fromDrawer(main, "今日任务");
        GridView days = today.findViewById(R.id.gridview);
        TestApp.waitFor(() -> days.getAdapter() != null && Screens.texts(today).contains("今日任务：|1| / |4|"));
        assertEquals(7, days.getCount());

        // today, the last day: one of its four tasks done, earning 4
        days.performItemClick(days.getAdapter().getView(6, null, days), 6, 6);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("4", ((TextView) popup.findViewById(R.id.tv_dou)).getText().toString());
        assertEquals("(1/4)次", ((TextView) popup.findViewById(R.id.tv_cishu)).getText().toString());

        // the title bar's 补签说明 shows the rules; a tap within half a second of the last is ignored
        Thread.sleep(600);
        today.findViewById(R.id.layoutRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("补签说明|关闭|补签说明："));

        popup.findViewById(R.id.ll_renwu).performClick();
        assertTrue(today.isFinishing());
        assertEquals(EarnMoneyFragment.class, Screens.shownTab(main));
    }
}
