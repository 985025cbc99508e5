/*
 * Checks the 常规 page inside the 赚钱 tab after a log-in. Setup waits until the app list shows both
 * entries the server sends. start taps 一键开始 and confirms a loop count in the dialog it opens. With
 * the server's Android version set equal to the installed one, the task runs, asks whether to run
 * again, and the button comes back. With the server's own version, an update dialog appears
 * instead, and an empty count is refused.
 */
package com.dorteto.module.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.app.AppDB;
import com.dorteto.module.main.MainActivityNew;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The 赚钱 tab: the 常规 apps of the server's list, ticks, a start with a loop count and the version check. */
@RunWith(RobolectricTestRunner.class)
public class EarnMoneyFragmentTest {
    private MainActivityNew main;
    /**
     * The fragment is kept so that cycleMax can be read after the run.
     */
    private RoutineFragment routineFragment;
    private View routine;

    @Before
    public void openTab() {
        TestApp.startServer();
        main = TestApp.logIn(TestApp.PHONE, TestApp.PASSWORD);
        routineFragment = ((EarnMoneyFragment) TestApp.tab(main, "赚钱")).getRoutineFragment();
        routine = routineFragment.getView();
        // Two child rows mean the list reply has been bound; the tests then index them as 0 and 1.
        TestApp.waitFor(() -> ((RecyclerView) routine.findViewById(R.id.rvApp)).getChildCount() == 2);
    }

    /** Taps 一键开始 and confirms the loop count in the dialog it opens. */
    private void start(String loops) {
        routine.findViewById(R.id.tv_start).performClick();
        // The dialog is the latest AlertDialog, and its custom view is taken as the EditText for
        // the count.
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText(loops);
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void startWithTheSameVersionRunsTheTaskAndTheButtonComesBack() {
        // Matching the installed version skips the update dialog, so start goes on to the task.
        StubServer.state().seed.getAsJsonObject("appVersion").addProperty("versionAndroid", "1.0.0");
        RecyclerView list = routine.findViewById(R.id.rvApp);
        assertEquals("资讯阅读", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("走路计步", ((TextView) list.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        ((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).performClick();

        start("3");
        // The 是否重新执行任务？ prompt appears once the run is over, so the test waits for it.
        TestApp.waitFor(() -> "是否重新执行任务？".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        TextView tvStart = routine.findViewById(R.id.tv_start);
        // While that prompt is up, the start button stays disabled, and a tap only shows a toast
        // without opening another dialog.
        assertFalse(tvStart.isEnabled());
        tvStart.performClick();
        assertEquals("请不要重复点击", ShadowToast.getTextOfLatestToast());
        assertEquals(again, ShadowAlertDialog.getLatestAlertDialog());

        // Confirming the prompt runs the task again, and each check advances the clock 500 ms
        // until the button is enabled.
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return tvStart.isEnabled();
        });
        // the task's new sync of the list keeps the tick
        assertTrue(AppDB.getInstance(main).findInfoByType("常规").get(1).isCheck());
        assertFalse(AppDB.getInstance(main).findInfoByType("常规").get(0).isCheck());
        // cycleMax holds the count given in the dialog, here 3.
        assertEquals(3, routineFragment.cycleMax);
    }

    @Test
    public void anEmptyLoopCountKeepsTheDialogAndTheButton() {
        start("");
        // The positive button leaves the dialog open when the count is empty, so the count can be
        // corrected.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("请设置循环次数", ShadowToast.getTextOfLatestToast());
        assertTrue(routine.findViewById(R.id.tv_start).isEnabled());
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialog() {
        start("1");
        // Without a change to the seed, the server reports 1.0.1, newer than the installed 1.0.0,
        // so the update dialog appears instead of the task.
        TestApp.waitFor(() -> "乐兼网 发现新版本".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前版本：1.0.0\n最新版本：1.0.1", shadowOf(dialog).getMessage());
    }
}
