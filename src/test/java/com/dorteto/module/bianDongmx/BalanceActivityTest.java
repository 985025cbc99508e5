/*
 * Checks the balance screen reached from the account page against the stub server's seeded user: a
 * balance of 1000.00, the recharge and consumption totals, and the change list. It then makes a
 * withdrawal of 100 through the cash-out screen and the pay-password dialog. The server is started
 * before each test, and the withdrawal lowers the user's balance there. The return to the balance
 * screen must therefore reload 900.00, a consumption total of 100.00 and a second list row.
 */
package com.dorteto.module.bianDongmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.cashout.CashOutActivity;
import com.dorteto.module.cashout.CashOutActivityTest;
import com.dorteto.module.main.MainActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;
import server.User;

/** The balance screen from the account page, and the balance withdrawal it opens (PayDialog with the pay password). */
@RunWith(RobolectricTestRunner.class)
public class BalanceActivityTest {

    @Before
    public void setUp() {
        TestApp.startServer();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static User user() {
        // Reads the seeded user back from the server state, so the stored balance is checked
        // rather than what a screen shows.
        return StubServer.state().userByPhone(TestApp.PHONE);
    }

    @Test
    public void theBalanceScreenShowsTheBalanceTotalsAndChangesAndAWithdrawalLowersThem() {
        MainActivityNew main = TestApp.logIn(TestApp.PHONE, TestApp.PASSWORD);
        TestApp.tab(main, "我的").getView().findViewById(R.id.balance).performClick();
        BalanceActivity balance = TestApp.follow(main);
        RecyclerView lv = balance.findViewById(R.id.lv);
        // The figures and the list load after the screen opens, so all three are waited for before
        // any assertion; the consumption total only has to be non-empty here.
        TestApp.waitFor(() -> text(balance, R.id.tv_balance).equals("1000.00")
                && text(balance, R.id.tv_addConsumeBalance).length() > 0 && lv.getChildCount() > 0);
        assertEquals("1000.00", text(balance, R.id.tv_addRechargeBalance));
        assertEquals("0.00", text(balance, R.id.tv_addConsumeBalance));
        assertEquals("充值", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_jilu)).getText().toString());
        assertEquals("+ 1000.00", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_changeVal)).getText().toString());

        balance.findViewById(R.id.btn_tx).performClick();
        CashOutActivity cashOut = CashOutActivityTest.cards(TestApp.follow(balance));
        // The cash-out screen prints the available amount with one decimal, 1000.0, where the
        // balance screen prints two.
        assertEquals("1000.0", text(cashOut, R.id.tv_can_cash_out));
        assertNull(CashOutActivityTest.submit(cashOut, "100"));
        assertEquals("提现 100", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tixian)).getText().toString());
        assertEquals("提现申请已提交", CashOutActivityTest.pay(TestApp.PASSWORD));
        // 1000.00 minus the 100 withdrawn gives 900.00 on the server.
        assertEquals("900.00", user().balance.toPlainString());

        // Delivering a cancelled result for the cash-out intent makes the balance screen reload;
        // the list then holds the withdrawal above the recharge, with two rows in all.
        shadowOf(balance).receiveResult(cashOut.getIntent(), Activity.RESULT_CANCELED, null);
        TestApp.waitFor(() -> text(balance, R.id.tv_addConsumeBalance).equals("100.00")
                && text(balance, R.id.tv_balance).equals("900.00"));
        TestApp.waitFor(() -> lv.getChildCount() == 2);
        assertEquals("提现", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_jilu)).getText().toString());
        assertEquals("- 100.00", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_changeVal)).getText().toString());
    }
}
