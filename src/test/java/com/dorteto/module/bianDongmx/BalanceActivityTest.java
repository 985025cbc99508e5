package com.dorteto.module.bianDongmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.cashout.CashOutActivity;
import com.dorteto.module.main.MainActivityNew;
import com.dorteto.module.utils.Util_View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;
import server.User;

/** The balance screen from the account page, and the balance withdrawal it opens (PayDialog with the pay password). */
@RunWith(RobolectricTestRunner.class)
public class BalanceActivityTest {

    @Before
    public void setUp() {
        TestApp.startServer();
    }

    private BalanceActivity openBalance() {
        MainActivityNew main = TestApp.logIn(TestApp.PHONE, TestApp.PASSWORD);
        TestApp.tab(main, "我的").getView().findViewById(R.id.balance).performClick();
        BalanceActivity balance = TestApp.follow(main);
        RecyclerView lv = balance.findViewById(R.id.lv);
        TestApp.waitFor(() -> text(balance, R.id.tv_addConsumeBalance).length() > 0 && lv.getChildCount() > 0);
        return balance;
    }

    /** Taps 提现 and starts the cash-out screen it opens, once the screen has the user's cards. */
    private static CashOutActivity openCashOut(BalanceActivity balance) {
        balance.findViewById(R.id.btn_tx).performClick();
        CashOutActivity cashOut = TestApp.follow(balance);
        TestApp.waitFor(() -> ReflectionHelpers.getField(cashOut, "beans") != null);
        return cashOut;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static User user() {
        return StubServer.state().userByPhone(TestApp.PHONE);
    }

    /** Types the amount, taps 提现 (as a tap after a pause: the double-tap guard lets it through) and returns its toast. */
    private static String submit(Activity cashOut, String amount) {
        ReflectionHelpers.setStaticField(Util_View.class, "lastClickTime", 0L);
        ShadowToast.reset();
        ((EditText) cashOut.findViewById(R.id.et_cash_out)).setText(amount);
        cashOut.findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Enters the pay password in the PayDialog the withdrawal shows, confirms, and waits for the server's answer. */
    private static String pay(String password) {
        ShadowToast.reset();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_Pwd)).setText(password);
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theBalanceScreenShowsTheBalanceTotalsAndChangesAndAWithdrawalLowersThem() {
        BalanceActivity balance = openBalance();
        assertEquals("1000.00", text(balance, R.id.tv_balance));
        assertEquals("1000.00", text(balance, R.id.tv_addRechargeBalance));
        assertEquals("0.00", text(balance, R.id.tv_addConsumeBalance));
        RecyclerView lv = balance.findViewById(R.id.lv);
        assertEquals("充值", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_jilu)).getText().toString());
        assertEquals("+ 1000.00", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_changeVal)).getText().toString());

        CashOutActivity cashOut = openCashOut(balance);
        assertEquals("1000.0", text(cashOut, R.id.tv_can_cash_out));
        assertEquals(null, submit(cashOut, "100"));
        assertEquals("提现 100", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tixian)).getText().toString());
        assertEquals("提现申请已提交", pay(TestApp.PASSWORD));
        assertEquals("900.00", user().balance.toPlainString());

        shadowOf(balance).receiveResult(cashOut.getIntent(), Activity.RESULT_CANCELED, null);
        TestApp.waitFor(() -> text(balance, R.id.tv_addConsumeBalance).equals("100.00"));
        assertEquals("900.00", text(balance, R.id.tv_balance));
        TestApp.waitFor(() -> lv.getChildCount() == 2);
        assertEquals("提现", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_jilu)).getText().toString());
        assertEquals("- 100.00", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_changeVal)).getText().toString());
    }

    @Test
    public void theBalanceWithdrawalChecksTheAmountAndAWrongPayPasswordIsRefused() {
        CashOutActivity cashOut = openCashOut(openBalance());
        assertEquals("请输入提现金额", submit(cashOut, ""));
        assertEquals("请输入正确的数字", submit(cashOut, "abc"));
        assertEquals("输入的数字不可大于可提现金额", submit(cashOut, "1100"));
        assertEquals("请确认您输入的金额是否为100的整数倍", submit(cashOut, "150"));
        cashOut.findViewById(R.id.tv_cash_out_all).performClick();
        assertEquals(null, submit(cashOut, text(cashOut, R.id.et_cash_out)));
        assertEquals("支付密码错误", pay("654321"));
        assertEquals("1000.00", user().balance.toPlainString());
    }

    @Test
    public void withoutACardTheWithdrawalAsksForOne() {
        StubServer.state().seed.remove("bankCards");
        CashOutActivity cashOut = openCashOut(openBalance());
        assertEquals("请先绑定您的银行卡信息！", submit(cashOut, "100"));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
