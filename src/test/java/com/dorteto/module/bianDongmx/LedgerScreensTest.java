/*
 * Opens the account page's ledgers and related screens as a logged-in user and checks them against
 * the stub server's seeded records. It covers titles, first rows, paging, the withdrawal each
 * screen offers, the ad package buy-back request, the daily sign-in and the explanation popup.
 * Every test starts from the same setup, which waits for the account page's data. Tests tap rows
 * through open and read list rows through row, which binds a fresh holder so any position can be
 * read. checkPaging expects pages of 20 rows and a toast after each load.
 */
package com.dorteto.module.bianDongmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.core.utils.SPUtils;
import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.Screens;
import com.dorteto.module.cashout.CashOutGuanggbActivity;
import com.dorteto.module.cashout.CashOutJifenActivity;
import com.dorteto.module.cashout.CashOutShouyiActivity;
import com.dorteto.module.main.MainActivityNew;
import com.dorteto.module.main.fragment.HomeWebFragment;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;

import server.StubServer;

/** The ledgers, the rebate hub, the ad package, the sign-in and the explanation popup, as the account page opens them. */
@RunWith(RobolectricTestRunner.class)
public class LedgerScreensTest {
    /**
     * The main screen and its account tab, set by logIn before each test and used by all of them.
     */
    private MainActivityNew main;
    private Fragment page;

    @Before
    public void logIn() {
        TestApp.startServer();
        main = TestApp.logIn(TestApp.PHONE, TestApp.PASSWORD);
        page = TestApp.tab(main, "我的");
        // The goldCoin preference reaching 88.00 is used as the sign that the account page's data
        // has arrived before any test taps its rows.
        TestApp.waitFor(() -> "88.00".equals(SPUtils.init(main).getString("goldCoin")));
    }

    /** Taps a row of the account page (or of the screen it opened) and starts the screen it opens. */
    static <T extends Activity> T open(Activity from, View row) {
        // follow is asked for the screen started by the activity passed as from, so rows on an
        // opened screen must pass that screen, not main.
        row.performClick();
        return TestApp.follow(from);
    }


    /** The texts of a view and its children, joined by " | ". */
    static String texts(View view) {
        // A TextView returns its own text without going further, and visibility is not checked, so
        // unlike Screens.texts hidden views are read too.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            // The separator goes only between two non-empty texts, so children with "A", "" and
            // "B" give "A | B".
            texts.append(texts.length() > 0 && !text.isEmpty() ? " | " : "").append(text);
        }
        return texts.toString();
    }


    /** The first list inside the view. */
    static RecyclerView list(View view) {
        // Searches depth-first: the first RecyclerView in child order wins, and null means the
        // view holds none.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = list(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Waits until the list holds that many rows. */
    public static void waitForRows(RecyclerView list, int count) {
        // Counts the adapter's items, not the laid-out children, so rows beyond the screen are
        // counted.
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == count);
    }

    /** Row i as the list's adapter binds it. */
    @SuppressWarnings("unchecked")
    public static String row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A new holder is created and bound for position i rather than read from the screen, so
        // rows that are off screen or not yet laid out can be read; the raw Adapter type is why
        // the unchecked warning is suppressed.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return texts(holder.itemView);
    }

    /** Pull-down, load-more and the end of the list, on a ledger whose first page is full. */
    public static void checkPaging(Activity screen, int total, String last) {
        RecyclerView list = screen.findViewById(R.id.lv);
        TwinklingRefreshLayout refresh = screen.findViewById(R.id.refreshview);
        // A full first page is 20 rows; load-more must then bring the count to total, for example
        // 22 for the points ledger, which is a second page of 2.
        waitForRows(list, 20);
        refresh.startLoadMore();
        waitForRows(list, total);
        // The row text doubles as the failure message, so a mismatch shows what the last row held.
        assertTrue(row(list, total - 1), row(list, total - 1).startsWith(last));
        // A load-more past the end only shows the no-more-data toast and leaves the count
        // unchanged.
        refresh.startLoadMore();
        TestApp.waitFor(() -> "已无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(total, list.getAdapter().getItemCount());
        // A refresh replaces the loaded pages with the first page again, so the count drops back
        // to 20.
        refresh.startRefresh();
        TestApp.waitFor(() -> "已刷新数据".equals(ShadowToast.getTextOfLatestToast()));
        waitForRows(list, 20);
    }

    /** Taps the screen's withdraw button: the wallet's withdraw screen opens and offers the amount. */
    private static void checkCashOut(Activity from, int button, Class<?> screen, String available) {
        // The available amount is printed with one decimal, as 88.0 for 88.00 points.
        from.findViewById(button).performClick();
        Activity cashOut = TestApp.follow(from);
        assertEquals(screen, cashOut.getClass());
        assertEquals(available, ((TextView) cashOut.findViewById(R.id.tv_can_cash_out)).getText().toString());
    }

    @Test
    public void thePointsLedgerPagesRefreshesAndOpensItsCashOut() {
        CoinDetailedActivity coin = open(main, page.getView().findViewById(R.id.ll_coin));
        assertEquals("积分明细", Screens.title(coin));
        assertEquals("88.00", ((TextView) coin.findViewById(R.id.tv_coin)).getText().toString());
        RecyclerView list = coin.findViewById(R.id.lv);
        waitForRows(list, 20);
        assertEquals("拼团未中奖励 | 2024-02-22 | + 4.00", row(list, 0));
        // 22 records: a first page of 20 plus 2, the oldest dated 2024-02-01.
        checkPaging(coin, 22, "拼团未中奖励 | 2024-02-01");

        checkCashOut(coin, R.id.iv_tixian, CashOutJifenActivity.class, "88.0");
    }

    private void checkLedger(Activity screen, String title, String firstRow) {
        assertEquals(title, Screens.title(screen));
        RecyclerView list = screen.findViewById(R.id.lv);
        // Waits for any row, then passes the title as the failure message so a mismatch names the
        // ledger.
        TestApp.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(title, firstRow, row(list, 0));
    }

    @Test
    public void eachLedgerShowsTheRecordsOfItsType() {
        View view = page.getView();
        ReserveActivity reserve = open(main, view.findViewById(R.id.ll_chubei));
        checkLedger(reserve, "个人储备金", "广告包转入 | 2024-03-04 | + 300.00");
        assertEquals("300.00", ((TextView) reserve.findViewById(R.id.tv_coin)).getText().toString());
        checkLedger(open(main, view.findViewById(R.id.ll_chubei2)), "团队储备金", "推广收益转入 | 2024-03-05 | + 1500.00");
        checkLedger(open(main, view.findViewById(R.id.ll_shoppingCoin)), "代金券明细", "积分提现赠送 | 2024-03-03 | + 200.00");
        checkLedger(open(main, view.findViewById(R.id.ll_gongxianzhi)), "贡献值奖励明细", "直推伙伴拼团 | 2024-03-06 | + 120");
        // The activity-value ledger is opened from the account page and then again from the
        // drawer, and both must show the same first row; both of its rows are waited for before
        // the drawer is used.
        Activity activity = open(main, view.findViewById(R.id.ll_huoyuezhi1));
        checkLedger(activity, "活跃值明细", "拼团 | 2024-03-02 | + 30");
        waitForRows(activity.findViewById(R.id.lv), 2);
        checkLedger(Screens.fromDrawer(main, "活跃值明细"), "活跃值明细", "拼团 | 2024-03-02 | + 30");
    }

    @Test
    public void theRebateHubShowsTheRebateAndOpensItsScreens() {
        RebateActivity rebate = open(main, page.getView().findViewById(R.id.tv_rebate));
        // The rebate screen shows 66.50 while its withdrawal offers 66.5; the agent row opens no
        // screen and only shows the coming-soon toast.
        assertEquals("66.50", ((TextView) rebate.findViewById(R.id.tv_rebate)).getText().toString());
        checkCashOut(rebate, R.id.iv_tixian, CashOutShouyiActivity.class, "66.5");
        checkLedger(open(rebate, rebate.findViewById(R.id.ll_team)), "团队奖励明细", "推广收益转入 | 2024-03-05 | + 1500.00");
        checkLedger(open(rebate, rebate.findViewById(R.id.ll_gongxianzhi)), "贡献值奖励明细", "直推伙伴拼团 | 2024-03-06 | + 120");
        rebate.findViewById(R.id.ll_daili).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAdPackageShowsBothListsAsksABuyBackAndOpensItsCashOut() {
        TextView packages = page.getView().findViewById(R.id.tv_ggb);
        // Waits for the account page to show the ad package amount of 0.3 before opening the
        // package.
        TestApp.waitFor(() -> "0.3".equals(packages.getText().toString()));
        GuanggaoBaoActivity ad = open(main, page.getView().findViewById(R.id.ll_guanggaobao));
        // The award list is nested inside refreshview, so list finds it by searching rather than
        // by id.
        RecyclerView awards = list(ad.findViewById(R.id.refreshview));
        waitForRows(awards, 3);
        assertEquals("0.3", ((TextView) ad.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("拼中奖励 | 2024-03-03 19:00:00", row(awards, 0));
        // tv_xingyun reveals the second list in refreshview2, where the first package is not yet
        // bought back and the second already is.
        ad.findViewById(R.id.tv_xingyun).performClick();
        assertEquals(View.VISIBLE, ad.findViewById(R.id.refreshview2).getVisibility());
        RecyclerView lucky = list(ad.findViewById(R.id.refreshview2));
        waitForRows(lucky, 2);
        assertEquals("回收价 1200元 | 2024-04-10 19:00:00 | 未回收", row(lucky, 0));
        assertEquals("回收价 1200元 | 2024-02-10 19:00:00 | 已回收", row(lucky, 1));

        ad.findViewById(R.id.iv_shenqinghuigou).performClick();
        TestApp.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first request succeeds; a second one finds no package left to buy back, and the
        // reopened screen below shows the first one awaiting review.
        ad.findViewById(R.id.iv_shenqinghuigou).performClick();
        TestApp.waitFor(() -> "暂无可回购的广告包".equals(ShadowToast.getTextOfLatestToast()));
        checkCashOut(ad, R.id.iv_tx, CashOutGuanggbActivity.class, "1200.0");

        // Reopening reloads the list from the server, where the buy-back request is now stored.
        GuanggaoBaoActivity again = open(main, page.getView().findViewById(R.id.ll_guanggaobao));
        RecyclerView asked = list(again.findViewById(R.id.refreshview2));
        waitForRows(asked, 2);
        assertEquals("回收价 1200元 | 2024-04-10 19:00:00 | 等待审核", row(asked, 0));
    }

    @Test
    public void signingInRecordsItOnceADay() {
        Fragment shop = TestApp.tab(main, "商城");
        WebView web = (WebView) ((ViewGroup) shop.getView().findViewById(R.id.llWebView)).getChildAt(0);
        ((HomeWebFragment.WebAppInterface) shadowOf(web).getJavascriptInterface("Android")).callFunction("qiandao");
        SignActivity sign = TestApp.follow(main);
        assertEquals("签到", Screens.title(sign));
        RecyclerView log = sign.findViewById(R.id.lv);
        waitForRows(log, 20);
        assertEquals("已完成 | 2024-01-21 | + 5", row(log, 0));
        checkPaging(sign, 21, "未完成 | 2024-01-01");
        // Before signing, iv_0 is visible; the tap below must hide it and show iv_3.
        assertEquals(View.VISIBLE, sign.findViewById(R.id.iv_0).getVisibility());

        sign.findViewById(R.id.tv_sign).performClick();
        TestApp.waitFor(() -> sign.findViewById(R.id.iv_3).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, sign.findViewById(R.id.iv_0).getVisibility());
        assertTrue(ShadowToast.showedToast("今日签到成功,已获取活跃值"));
        TestApp.waitFor(() -> row(log, 0).contains(LocalDate.now().toString()));
        assertTrue(row(log, 0).endsWith(" | + 5"));
        // The newest log row now carries today's date and +5, and the seeded user's activity value
        // on the server is 40.
        assertEquals(new BigDecimal("40"), StubServer.state().users.get(0).activeValue);

        // Resetting the toasts lets showedToast below see only the second tap's toast.
        ShadowToast.reset();
        sign.findViewById(R.id.tv_sign).performClick();
        TestApp.waitFor(() -> ShadowToast.showedToast("今日签到成功,已获取活跃值"));
        // A second sign-in on the same day shows the same toast yet leaves the value at 40, so the
        // server records it once.
        assertEquals(new BigDecimal("40"), StubServer.state().users.get(0).activeValue);
        // The drawer's activity ledger shows today's sign-in as its newest row.
        checkLedger(Screens.fromDrawer(main, "活跃值明细"), "活跃值明细", "签到 | " + LocalDate.now() + " | + 5");
    }

    @Test
    public void theExplanationPopupShowsTheStoredText() {
        FragmentActivity reserve = open(main, page.getView().findViewById(R.id.ll_chubei));
        // The reserve screen opens with the popup already added as a DialogFragment tagged
        // InstructionDialog.
        Dialog dialog = ((DialogFragment) reserve.getSupportFragmentManager().findFragmentByTag("InstructionDialog")).getDialog();
        String text = "广告包的10%到个人储备金，个人每参与拼团一次释放1%到余额。";
        assertEquals(text, ((TextView) dialog.findViewById(R.id.tv_shuoming)).getText().toString());
        dialog.findViewById(R.id.ll_guanbi).performClick();
        assertFalse(dialog.isShowing());
        reserve.findViewById(R.id.layoutRight).performClick();
        // After closing, the test waits until a fragment with that tag is found again before
        // reading its dialog, which must show the same text.
        TestApp.waitFor(() -> reserve.getSupportFragmentManager().findFragmentByTag("InstructionDialog") != null);
        Dialog again = ((DialogFragment) reserve.getSupportFragmentManager().findFragmentByTag("InstructionDialog")).getDialog();
        assertTrue(again.isShowing());
        assertEquals(text, ((TextView) again.findViewById(R.id.tv_shuoming)).getText().toString());
    }
}
