/*
 * Drives each of the four withdraw screens through Robolectric, starting from the logged-in
 * account page and running against the stub server, then checks the user record the server keeps.
 * logIn sets the shared main and account fields, so it must run before open. open taps a row,
 * waits for the screen it opens to have its data, taps withdraw, and waits for the cards. submit
 * types an amount and returns the toast it causes. pay fills the latest dialog and returns the
 * toast carrying the server's reply.
 */
package com.dorteto.module.cashout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.bianDongmx.BalanceActivity;
import com.dorteto.module.bianDongmx.GuanggaoBaoActivity;
import com.dorteto.module.main.MainActivityNew;
import com.dorteto.module.utils.Util_View;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;
import server.User;

import java.util.Arrays;

/**
 * The four withdraw screens as the app opens them (balance, earnings, points, ad package): the checks each makes,
 * and the pay password dialog that sends the withdrawal, which the server checks against the asset it names.
 */
@RunWith(RobolectricTestRunner.class)
public class CashOutActivityTest {
    /**
     * Set by logIn; open and the points test reuse both to tap rows on the same account page.
     */
    private MainActivityNew main;
    private View account;

    @Before
    public void setUp() {
        // Starts the stub server before each test; the tests read and change its records through
        // StubServer.state().
        TestApp.startServer();
    }

    private void logIn() {
        main = TestApp.logIn(TestApp.PHONE, TestApp.PASSWORD);
        account = TestApp.tab(main, "我的").getView();
        // The account name gets text only once the user's data has come, so rows tapped after this
        // act on a filled page.
        TestApp.waitFor(() -> ((TextView) account.findViewById(R.id.tvAccount)).getText().length() > 0);
    }

    /**
     * Taps the account page's row, then the withdraw button of the screen it opens once that screen has its data (the
     * ad-package screen's amount, a list's first refresh), and starts the withdraw screen.
     */
    private <T extends Activity> T open(int row, int withdraw) {
        // Clears earlier toasts so the count below only sees refreshes of the screen opened here.
        ShadowToast.reset();
        account.findViewById(row).performClick();
        Activity screen = TestApp.follow(main);
        // the balance screen loads its first page twice as it opens, and each reply toasts
        int refreshes = screen instanceof BalanceActivity ? 2 : 1;
        // There are three cases. The ad-package screen is ready once its reflected cash field is
        // set. A screen with no TwinklingRefreshLayout is ready at once, because the negation is
        // true. Any other screen waits for the refresh toast and for at least refreshes toasts, so
        // the balance screen needs 2.
        TestApp.waitFor(() -> screen instanceof GuanggaoBaoActivity ? ReflectionHelpers.getField(screen, "cash") != null
                : !(screen.findViewById(R.id.refreshview) instanceof TwinklingRefreshLayout)
                        || ShadowToast.showedToast("已刷新数据") && ShadowToast.shownToastCount() >= refreshes);
        screen.findViewById(withdraw).performClick();
        return cards(TestApp.follow(screen));
    }

    /** Waits until the withdraw screen has the user's cards. */
    public static <T extends Activity> T cards(T cashOut) {
        // Polls by reflection; until beans is set the screen has no card list and a submit gets
        // the card prompt instead of a dialog.
        TestApp.waitFor(() -> ReflectionHelpers.getField(cashOut, "beans") != null);
        return cashOut;
    }

    private static User user() {
        // Reads the record from the server's state rather than the screen, so the checks see what
        // the server booked.
        return StubServer.state().userByPhone(TestApp.PHONE);
    }

    /** Types the amount, taps 提现 (as a tap after a pause: the double-tap guard lets it through) and returns its toast. */
    public static String submit(Activity cashOut, String amount) {
        // Back-to-back submits in one test would otherwise land inside the guard's interval and
        // the tap would do nothing.
        ReflectionHelpers.setStaticField(Util_View.class, "lastClickTime", 0L);
        ShadowToast.reset();
        ((EditText) cashOut.findViewById(R.id.et_cash_out)).setText(amount);
        cashOut.findViewById(R.id.tv_submit).performClick();
        // Runs the tasks the click posted on the main looper, so any toast or dialog is shown
        // before it is read; a null return means the amount passed every check and the pay dialog
        // opened.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Enters the pay password in the PayDialog the withdrawal shows, confirms, and returns the server's answer. */
    public static String pay(String password) {
        ShadowToast.reset();
        // Must follow a submit that returned null, so the latest dialog is the pay dialog that
        // submit opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_Pwd)).setText(password);
        dialog.findViewById(R.id.tv_ok).performClick();
        // The dialog closes on confirm, before the server answers.
        assertFalse(dialog.isShowing());
        // The reply comes asynchronously; the reset above ensures that the toast waited for is the
        // new one.
        TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theBalanceWithdrawalChecksTheAmountAndAWrongPayPasswordIsRefused() {
        logIn();
        CashOutActivity cashOut = open(R.id.balance, R.id.btn_tx);
        // Counted so the check after the refusals can prove that none of them opened a dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        assertEquals("请输入提现金额", submit(cashOut, ""));
        assertEquals("请输入正确的数字", submit(cashOut, "abc"));
        assertEquals("输入的数字不可大于可提现金额", submit(cashOut, "1100"));
        assertEquals("请确认您输入的金额是否为100的整数倍", submit(cashOut, "150"));
        assertEquals("the refusals only toast", dialogs, ShadowDialog.getShownDialogs().size());
        // Fills the field with the whole available amount; submitting it passes every check, and
        // the dialog shows 提现 1000.0.
        cashOut.findViewById(R.id.tv_cash_out_all).performClick();
        assertNull(submit(cashOut, ((TextView) cashOut.findViewById(R.id.et_cash_out)).getText().toString()));
        assertEquals("提现 1000.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tixian)).getText().toString());
        // A wrong pay password is refused by the server, so the balance stays at 1000.00.
        assertEquals("支付密码错误", pay("654321"));
        assertEquals("1000.00", user().balance.toPlainString());
    }

    @Test
    public void theEarningsWithdrawalTakesTheEarningsAndTheServerRefusesMoreThanThere() {
        logIn();
        // 66.5 is available, so 100 passes the screen's own checks but the server refuses it; 60
        // is then accepted, and 66.50 − 60 leaves 6.50.
        CashOutShouyiActivity cashOut = open(R.id.tv_rebate, R.id.iv_tixian);
        assertEquals("66.5", ((TextView) cashOut.findViewById(R.id.tv_can_cash_out)).getText().toString());
        assertEquals("请输入提现收益", submit(cashOut, ""));
        // Zero is refused with the same message as text that is not a number.
        assertEquals("请输入正确的数字", submit(cashOut, "0"));
        assertNull(submit(cashOut, "100"));
        assertEquals("可提现金额不足", pay(TestApp.PASSWORD));
        assertNull(submit(cashOut, "60"));
        assertEquals("提现申请已提交", pay(TestApp.PASSWORD));
        assertEquals("6.50", user().rebate.toPlainString());
    }

    @Test
    public void thePointsWithdrawalTakesThePointsWithALedgerRecord() {
        logIn();
        CashOutJifenActivity cashOut = open(R.id.ll_coin, R.id.iv_tixian);
        assertEquals("请输入提现积分", submit(cashOut, ""));
        assertEquals("请输入正确的数字", submit(cashOut, "-5"));
        // 88 taken leaves 0.00, so all the points were withdrawn.
        assertNull(submit(cashOut, "88"));
        assertEquals("提现申请已提交", pay(TestApp.PASSWORD));
        assertEquals("0.00", user().goldCoin.toPlainString());
        // Reopens the points screen from the account page; its newest ledger row is the
        // withdrawal, shown as - 88.00.
        account.findViewById(R.id.ll_coin).performClick();
        ViewGroup lv = TestApp.follow(main).findViewById(R.id.lv);
        // The list fills asynchronously, so the test waits for a laid-out row before reading it.
        TestApp.waitFor(() -> lv.getChildCount() > 0);
        assertEquals("积分提现", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_jilu)).getText().toString());
        assertEquals("- 88.00", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_changeVal)).getText().toString());
    }

    @Test
    public void theAdPackageWithdrawalTakesTheAdPackage() {
        logIn();
        // The whole 1200 is withdrawn, leaving luckyValue at 0.00.
        CashOutGuanggbActivity cashOut = open(R.id.ll_guanggaobao, R.id.iv_tx);
        assertEquals("1200.0", ((TextView) cashOut.findViewById(R.id.tv_can_cash_out)).getText().toString());
        assertEquals("请输入提现金额", submit(cashOut, ""));
        assertEquals("请输入正确的数字", submit(cashOut, "x"));
        assertNull(submit(cashOut, "1200"));
        assertEquals("提现申请已提交", pay(TestApp.PASSWORD));
        assertEquals("0.00", user().luckyValue.toPlainString());
    }

    @Test
    public void withoutACardEachWithdrawalAsksForOne() {
        // Removed before logIn, so every screen sees a user with no card and toasts the card
        // prompt instead of opening the pay dialog.
        StubServer.state().seed.remove("bankCards");
        logIn();
        assertEquals("请先绑定您的银行卡信息！", submit(open(R.id.balance, R.id.btn_tx), "100"));
        assertEquals("请先绑定您的银行卡信息！", submit(open(R.id.tv_rebate, R.id.iv_tixian), "10"));
        assertEquals("请先绑定您的银行卡信息！", submit(open(R.id.ll_coin, R.id.iv_tixian), "10"));
        assertEquals("请先绑定您的银行卡信息！", submit(open(R.id.ll_guanggaobao, R.id.iv_tx), "10"));
    }

    /** Taps 提现 before the card list has come (the server holds its reply back): each asks for a card. */
    @Test
    public void beforeTheCardsHaveComeEachWithdrawalAsksForOne() {
        logIn();
        // Holding the StubServer class lock while the screens are tapped keeps the card list from
        // arriving before submit.
        synchronized (StubServer.class) {
            for (Class<? extends Activity> type : Arrays.asList(CashOutActivity.class, CashOutJifenActivity.class,
                    CashOutGuanggbActivity.class)) {
                // Each screen is built straight from an intent carrying a cash extra of 1000,
                // without going through the account page.
                Activity cashOut = Robolectric.buildActivity(type, new Intent().putExtra("cash", "1000")).setup().get();
                assertEquals("请先绑定您的银行卡信息！", submit(cashOut, "100"));
            }
        }
    }
}
