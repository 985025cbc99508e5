/*
 * Exercises the main screen reached by log-in: switching the bottom tabs and which tab is marked,
 * a recreated activity showing one page, the drawer list's rows and their intents, and EventBus
 * events that hide or show the bar, switch tabs and re-enable start buttons. It also covers the
 * web tabs' file-chooser results and the back key. marked reads a tab's icon visibility, shown
 * finds the visible fragment in flContent, and post sends an event and then idles the looper.
 * webOf is a depth-first search for a WebView, and WebTabsTest uses it too.
 */
package com.dorteto.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.bianDongmx.HuoyuezhiDetailedActivity;
import com.dorteto.module.common.EventBean;
import com.dorteto.module.detailed.DetailedActivity;
import com.dorteto.module.detailed.NewDouDetailedActivity;
import com.dorteto.module.main.fragment.EarnMoneyFragment;
import com.dorteto.module.main.fragment.FenLeiWebFragment;
import com.dorteto.module.main.fragment.HomeWebFragment;
import com.dorteto.module.main.fragment.IndexFragment;
import com.dorteto.module.main.fragment.OwnHlFragment;
import com.dorteto.module.main.fragment.PinWebFragment;
import com.dorteto.module.main.fragment.VersionFragment;
import com.dorteto.module.notice.YunNoticeActivity;
import com.dorteto.module.software.SoftwareIntroduceActivity;
import com.dorteto.module.task.TaskActivity;
import com.dorteto.module.task.TodayTaskActivity;
import com.dorteto.module.textcourse.HelpDocumentActivity;
import com.dorteto.module.textcourse.TextcourseActivity;
import com.dorteto.module.upgrade.UpgradeActivity;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** MainActivityNew as the log-in opens it: bottom tabs, drawer rows, events, file-chooser results, back key. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityNewTest {

    private MainActivityNew main;

    @Before
    public void logIn() {
        TestApp.startServer();
        main = TestApp.logIn(TestApp.PHONE, TestApp.PASSWORD);
    }

    /**
     * The tabs sit in the first child of tableNav, and a tab counts as marked when its ivIcon is
     * visible. A name that no tab has fails the test instead of returning false.
     */
    private boolean marked(String name) {
        ViewGroup row = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tableNav)).getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            View tab = row.getChildAt(i);
            if (name.equals(((TextView) tab.findViewById(R.id.tvName)).getText().toString())) {
                return tab.findViewById(R.id.ivIcon).getVisibility() == View.VISIBLE;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void eachTabShowsItsPageAndKeepsIt() {
        assertTrue(marked("首页"));
        // The first page is kept so the end can check that switching back reuses the same fragment
        // rather than making a new one.
        Fragment index = TestApp.tab(main, "首页");
        assertTrue(index instanceof IndexFragment);
        // names[i] pairs with pages[i], and each switch must also move the mark away from 首页.
        String[] names = {"商城", "分类", "拼团", "赚钱", "更新", "我的"};
        Class<?>[] pages = {HomeWebFragment.class, FenLeiWebFragment.class, PinWebFragment.class,
                EarnMoneyFragment.class, VersionFragment.class, OwnHlFragment.class};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], pages[i], TestApp.tab(main, names[i]).getClass());
            assertTrue(marked(names[i]));
            assertFalse(marked("首页"));
        }
        assertSame(index, TestApp.tab(main, "首页"));
    }

    @Test
    public void aRecreatedScreenShowsOnePage() {
        // A separately built activity is used because its controller can recreate it.
        ActivityController<MainActivityNew> again = Robolectric.buildActivity(MainActivityNew.class).setup();
        main = again.get();
        TestApp.tab(main, "商城");
        // After recreate, fragments restored from saved state are also in the manager, so exactly
        // one of all of them may be visible.
        main = again.recreate().get();
        int shown = 0;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            shown += fragment.isVisible() ? 1 : 0;
        }
        assertEquals(1, shown);
        // The recreated screen shows 首页 again, not the 商城 tab chosen before.
        assertTrue(shown() instanceof IndexFragment);
        // The controller's activity is driven through to destroyed so it does not outlive the
        // test.
        again.pause().stop().destroy();
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        // Each row holds the expected title, the activity class and, optionally, one extra key and
        // value, in the drawer adapter's order.
        Object[][] rows = {
                {"每日任务", TaskActivity.class, "taskType", "1"},
                {"提现任务", TaskActivity.class, "taskType", "2"},
                {"今日任务", TodayTaskActivity.class},
                {"公告", YunNoticeActivity.class},
                {"帮助文档", HelpDocumentActivity.class},
                {"新手教程", TextcourseActivity.class},
                {"会员升级", UpgradeActivity.class},
                {"项目介绍", SoftwareIntroduceActivity.class},
                {"收支明细", DetailedActivity.class, "type", "1"},
                {"四季豆明细", NewDouDetailedActivity.class},
                {"活跃值明细", HuoyuezhiDetailedActivity.class, "type", "5"}};
        ListView drawer = main.findViewById(R.id.lvDrawer);
        // Equal counts mean no row is missing and none is extra.
        assertEquals(rows.length, drawer.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            // getView with no recycled view builds a fresh row for the position, as the list would
            // show it.
            View row = drawer.getAdapter().getView(i, null, drawer);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.tvName)).getText().toString());
            // performItemClick calls the list's item click listener with position and id i, as a
            // tap would.
            drawer.performItemClick(row, i, i);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) rows[i][1]).getName(), started.getComponent().getClassName());
            // Rows with only two entries have no extra to check.
            if (rows[i].length > 2) {
                assertEquals(rows[i][3], started.getStringExtra((String) rows[i][2]));
            }
        }
    }

    /**
     * Only fragments in flContent count, so fragments placed elsewhere are ignored; the method
     * returns null when none is visible.
     */
    private Fragment shown() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.flContent && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Idling the looper runs any work the event's handling posted to the main thread before the
     * caller checks the result.
     */
    private void post(String action) {
        EventBus.getDefault().post(new EventBean(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eventsHideAndShowTheBarSwitchTabsAndEnableTheStartButtons() {
        View bar = main.findViewById(R.id.tableNav);
        post("YINCANGTARR");
        assertEquals(View.GONE, bar.getVisibility());
        post("XIANSHITARR");
        assertEquals(View.VISIBLE, bar.getVisibility());
        post("GO_TO_FRIENDS");
        assertTrue(shown() instanceof PinWebFragment);
        assertTrue(marked("拼团"));
        post("JUMP_TO_TASK");
        EarnMoneyFragment earn = (EarnMoneyFragment) shown();
        assertTrue(marked("赚钱"));

        View startTask = earn.getRoutineFragment().getView().findViewById(R.id.tv_start);
        // The button is disabled by hand so that the event's effect can be seen.
        startTask.setEnabled(false);
        post("CAN_CLICK_TASK");
        // The clock is advanced two seconds before checking, which allows for a delayed re-enable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(startTask.isEnabled());

        // The 更新 tab has its own tv_start, which a separate event enables.
        View startUpdate = TestApp.tab(main, "更新").getView().findViewById(R.id.tv_start);
        startUpdate.setEnabled(false);
        post("CAN_CLICK_VERSION");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(startUpdate.isEnabled());
    }

    /**
     * Returns the view itself if it is a WebView, otherwise the first WebView found among its
     * descendants in child order, or null. The instanceof check in the loop makes a leaf view
     * return null at once.
     */
    public static WebView webOf(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView web = webOf(((ViewGroup) view).getChildAt(i));
            if (web != null) {
                return web;
            }
        }
        return null;
    }

    /** Opens the shown web tab's image chooser and answers it with the intent given. */
    @SuppressWarnings("unchecked")
    private Uri[][] choose(String tab, Intent answer) {
        WebView web = webOf(TestApp.tab(main, tab).getView());
        // A one-slot array lets the lambda store the chooser's answer; the slot stays null if the
        // callback is never called or is given null.
        Uri[][] chosen = {null};
        ValueCallback<Uri[]> callback = uris -> chosen[0] = uris;
        // The WebChromeClient is called directly, as a page's file input would call it, with a
        // null params argument.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        // The chooser must be started for a result and wrapped as ACTION_CHOOSER.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // receiveResult hands the answer to the main activity, which must pass it to the callback
        // of the web tab being shown.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, answer);
        return chosen;
    }

    @Test
    public void theChoosersResultGoesToTheShownWebTab() {
        Uri image = Uri.parse("content://media/images/1");
        // An answer whose data is an image URI reaches the page as a one-element array.
        assertEquals(image, choose("商城", new Intent().setData(image))[0][0]);
        // a reply without an image reaches the page as none
        assertNull(choose("拼团", new Intent())[0]);
    }

    @Test
    public void backClosesTheOpenDrawerThenAsksForASecondPress() {
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        View menu = main.findViewById(R.id.lvDrawer);
        // The drawer is opened without animation, so it is open at once.
        drawer.openDrawer(menu, false);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(drawer.isDrawerOpen(menu));
        // The first back press returns false and starts closing the drawer without the exit toast.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        for (int frame = 0; frame < 60; frame++) { // the frames of the closing slide
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // computeScroll steps the drawer's settling slide; without calling it each frame, the
            // drawer would stay open in the test.
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(menu));
        // There is no toast yet, because the first press only closed the drawer.
        assertNull(ShadowToast.getLatestToast());

        // With the drawer closed, the press is consumed, and a toast is shown while the activity
        // keeps running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("在按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // other keys, such as volume, are left to the system
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }
}
