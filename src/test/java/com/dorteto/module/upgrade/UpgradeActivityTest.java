/*
 * Robolectric tests walk the member-upgrade flow against the stub server that is started before
 * each test: log in, open 会员升级 from the drawer, pick a grade, place the order, then try pay types
 * at the cashier. The first test checks the two grades and their button texts, the price the
 * cashier shows, the toast for WeChat when it is absent, and the WebActivity page that web Alipay
 * opens once its package is installed. The second test makes its taps while it holds StubServer's
 * class lock, and expects those taps to start nothing and show no toast.
 */
package com.dorteto.module.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.Screens;
import com.dorteto.module.main.MainActivityNew;
import com.dorteto.module.web.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The member upgrade from the drawer: the grades, an upgrade order, and how the cashier starts each pay type. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

    @Before
    public void setUp() {
        // Each test logs in against this server, so it has to be running before any test body
        // runs.
        TestApp.startServer();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * A spinner's selection listener does not fire inside setSelection, so the main looper is
     * idled to run the queued work before the next assertion reads the button or the selected
     * view.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anUpgradeOrderReachesTheCashierWhichStartsEachPayTypeWithoutPaying() {
        MainActivityNew main = TestApp.logIn(TestApp.PHONE, TestApp.PASSWORD);
        ListView drawer = main.findViewById(R.id.lvDrawer);
        // Each row is built fresh through the adapter (a null convertView), so its name can be
        // read even for rows that are not on screen. Every row whose name matches is clicked.
        for (int i = 0; i < drawer.getCount(); i++) {
            if (text(drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.tvName)).equals("会员升级")) {
                drawer.performItemClick(null, i, i);
            }
        }
        // The drawer click only queued a start, so the upgrade screen is taken from what main
        // started.
        UpgradeActivity upgrade = TestApp.follow(main);
        Spinner grades = upgrade.findViewById(R.id.spinner);
        TextView button = upgrade.findViewById(R.id.tv_upgrade);
        // The grades come from the server on another thread, so the test waits until the button
        // shows grade 0. Position 0 gives "99 元升级团长" and position 1 gives "299 元升级高级团长": price
        // first, then the grade name.
        TestApp.waitFor(() -> text(button).equals("99 元升级团长"));
        assertEquals(2, grades.getCount());
        select(grades, 1);
        assertEquals("299 元升级高级团长", text(button));

        button.performClick();
        ShouYinTaiActivity cashier = TestApp.follow(upgrade);
        Spinner payTypes = cashier.findViewById(R.id.spinner);
        // The pay types also arrive from the server; until they do, the spinner has no adapter.
        TestApp.waitFor(() -> payTypes.getAdapter() != null);
        // 299.00 is grade 1's price of 299, which the cashier shows with two decimals.
        assertEquals("299.00", text(cashier.findViewById(R.id.tv_productPrice)));

        // Robolectric's package manager has no WeChat installed, so paying with type 1 toasts
        // instead of starting a payment.
        select(payTypes, 1);
        assertEquals("微信支付", text(payTypes.getSelectedView().findViewById(android.R.id.text1)));
        cashier.findViewById(R.id.pay).performClick();
        assertEquals("检测到你还未安装微信，请先安装最新版本！", ShadowToast.getTextOfLatestToast());

        // Registering Alipay's package name with the shadow package manager makes the app see it
        // as installed before pay type 2 is tried.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        select(payTypes, 2);
        assertEquals("支付宝（网页）", text(payTypes.getSelectedView().findViewById(android.R.id.text1)));
        cashier.findViewById(R.id.pay).performClick();
        Intent web = TestApp.waitForStarted(cashier);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The URL is the assertion's message, so a failure prints the h5url the cashier actually
        // sent.
        assertTrue(web.getStringExtra("h5url"), web.getStringExtra("h5url").contains("支付 299.00 元"));
    }

    /** 升级 before the grades have come, and 去支付 before the pay types have come (the server holds them back). */
    @Test
    public void tapsBeforeTheRepliesHaveComeDoNothing() {
        MainActivityNew main = TestApp.logIn(TestApp.PHONE, TestApp.PASSWORD);
        UpgradeActivity upgrade;
        // The asserts inside this block run before any reply can be handled, so they see the
        // screen as it was before the grades arrived.
        synchronized (StubServer.class) {
            upgrade = Screens.fromDrawer(main, "会员升级");
            upgrade.findViewById(R.id.tv_upgrade).performClick();
            // Idling runs anything the click queued; getNextStartedActivity then being null means
            // the tap started no activity.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(upgrade).getNextStartedActivity());
        }
        TextView button = upgrade.findViewById(R.id.tv_upgrade);
        TestApp.waitFor(() -> text(button).equals("99 元升级团长"));
        button.performClick();
        // peek leaves the started intent in place so that follow can take it afterwards.
        TestApp.waitFor(() -> shadowOf(upgrade).peekNextStartedActivity() != null);
        synchronized (StubServer.class) {
            ShouYinTaiActivity cashier = TestApp.follow(upgrade);
            // Clearing earlier toasts means that a null latest toast proves this tap showed none.
            ShadowToast.reset();
            cashier.findViewById(R.id.pay).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(cashier).getNextStartedActivity());
        }
    }
}
