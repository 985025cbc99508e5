/*
 * Checks the account tab after a password log-in: the values it shows from the stub server's user,
 * the refresh a pull-down starts, the log-out an unknown token forces, the real-name row, and
 * where every row leads. Setup logs in and waits until the masked phone is shown, which marks the
 * first reply as handled. Tests then change the server's User object directly and refresh, so a
 * new value on the page can only come from a new request. The helpers read text views from the
 * tab's root view and fetch the server record for the test phone.
 */
package com.dorteto.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.Dialog.CustomerDialog;
import com.dorteto.module.app.UserDB;
import com.dorteto.module.bianDongmx.BalanceActivity;
import com.dorteto.module.bianDongmx.ChongzhiActivity;
import com.dorteto.module.bianDongmx.CoinDetailedActivity;
import com.dorteto.module.bianDongmx.CoinDetailedActivity2;
import com.dorteto.module.bianDongmx.GongxianzhiDetailedActivity;
import com.dorteto.module.bianDongmx.GuanggaoBaoActivity;
import com.dorteto.module.bianDongmx.RebateActivity;
import com.dorteto.module.bianDongmx.ReserveActivity;
import com.dorteto.module.bianDongmx.TixianzhActivity;
import com.dorteto.module.login.LoginActivity;
import com.dorteto.module.login.ProblemActivity;
import com.dorteto.module.login.RealNameActivity;
import com.dorteto.module.login.UserAgreementActivity2;
import com.dorteto.module.ranking.RankingListActivity;
import com.dorteto.module.setting.SettingActivity;
import com.dorteto.module.share.ShareActivity;
import com.dorteto.module.team.TeamActivity;
import com.dorteto.module.web.YunWebActivity2;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import server.User;

/** The account page (我的): the user's info from the server, its refreshes, and the screen each row opens. */
@RunWith(RobolectricTestRunner.class)
public class AccountPageTest {

    /**
     * Both fields are set again before each test: the logged-in main screen and the account tab's
     * root view.
     */
    private MainActivityNew main;
    private View page;

    @Before
    public void logIn() {
        TestApp.startServer();
        main = TestApp.logIn(TestApp.PHONE, TestApp.PASSWORD);
        page = TestApp.tab(main, "我的").getView();
        // The masked account text shows that the user-info reply has been bound; asserting earlier
        // could read values not yet set.
        TestApp.waitFor(() -> text(R.id.tvAccount).equals("138****8000"));
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Returns the live server-side record, so assigning its fields changes what later replies
     * contain.
     */
    private static User user() {
        return StubServer.state().userByPhone(TestApp.PHONE);
    }

    /** Pulls the page down, as the user does, and lets the second before its refresh pass. */
    private void pullDown() {
        try {
            // The refresh listener is private to SwipeRefreshLayout, so it is read by reflection
            // and called directly, as a finished pull gesture would call it.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.findViewById(R.id.swipe_refresh))).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test instead of silently skipping the refresh.
            throw new AssertionError(e);
        }
        // idleFor advances Robolectric's paused main-looper clock, so delayed work runs without
        // the test sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void showsTheUsersInfoAndAPullDownShowsItAgain() {
        assertEquals("35", text(R.id.tv_activeValue));
        assertEquals("120", text(R.id.tv_contributionValue));
        assertEquals("暂未实名", text(R.id.tv_name));
        assertEquals("300.00", text(R.id.tv_personReserve));
        assertEquals("1500.00", text(R.id.tv_groupReserve));
        TestApp.waitFor(() -> text(R.id.tv_ggb).equals("0.3")); // a tenth of a package per group-buy win

        // The value is changed on the server before refreshing, so 36 can only appear if the
        // pull-down really asks again.
        user().activeValue = new BigDecimal("36");
        pullDown();
        TestApp.waitFor(() -> text(R.id.tv_activeValue).equals("36"));
    }

    @Test
    public void anExpiredTokenLogsOut() {
        // Resetting the server makes the token the app holds unknown, so the next refresh is
        // refused.
        StubServer.reset();
        pullDown();
        Intent login = TestApp.waitForStarted(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Masking the flags keeps only CLEAR_TASK, so the check passes whatever other flags are
        // set and fails if it is missing.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void realNameOpensTheVerificationUntilTheUserIsVerified() {
        page.findViewById(R.id.ll_realName).performClick();
        // The row starts RealNameActivity for a result, and the intent is kept so the answer can
        // be sent back to it.
        ShadowActivity.IntentForResult verify = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RealNameActivity.class.getName(), verify.intent.getComponent().getClassName());

        // The server user is marked verified before the result is delivered, so the page's next
        // fetch brings back the name.
        user().realStatus = 1;
        user().realName = "张三";
        shadowOf(main).receiveResult(verify.intent, Activity.RESULT_OK, null);
        TestApp.waitFor(() -> text(R.id.tv_name).equals("张三"));
        page.findViewById(R.id.ll_realName).performClick();
        // Once the user is verified, the same row only shows a toast instead of opening the
        // screen.
        assertEquals("您已实名通过！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void realNameTappedBeforeTheInfoArrivesOpensTheVerification() {
        // A second log-in gives a screen whose account tab has not yet received any reply.
        MainActivityNew again = TestApp.logIn(TestApp.PHONE, TestApp.PASSWORD);
        // The tabs are children of the first child of tableNav; index 6 is the seventh tab, in the
        // order the main-screen test lists.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) again.findViewById(R.id.tableNav)).getChildAt(0);
        tabs.getChildAt(6).performClick(); // 我的, tapped with no idle, so no reply has been handled
        again.findViewById(R.id.ll_realName).performClick();
        assertEquals(RealNameActivity.class.getName(),
                shadowOf(again).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void eachRowOpensItsScreen() {
        // The web rows' URLs carry the token stored at log-in, so it is read back to build the
        // expected values.
        String token = UserDB.getInstance(main).getUserInfo().getToken();
        String shop = "https://shop.example/yyp_h5_person/#/";
        // Each row holds a view id, the expected activity class, then key and value pairs of
        // string extras. For example, the ll_chubei row expects type 7 and Reserve 300.00, the
        // personal reserve shown in the first test.
        Object[][] rows = {
                {R.id.ll_tuiguang, UserAgreementActivity2.class},
                {R.id.ll_pintuanorder, YunWebActivity2.class, "h5url", shop + "pintuanOrder?token=" + token + "&type=0&isAll=0"},
                {R.id.ll_daili, YunWebActivity2.class, "h5url", shop + "daili?token=" + token + "&type=0&isAll=0"},
                {R.id.ll_shoporder, YunWebActivity2.class, "h5url", shop + "myorder_shop?token=" + token + "&type=0&isAll=0"},
                {R.id.ll_ownorder, YunWebActivity2.class, "h5url", shop + "myorder_shop?token=" + token + "&type=0&isAll=1"},
                {R.id.ll_car, YunWebActivity2.class, "h5url", shop + "shoppingcart?token=" + token},
                {R.id.ll_address, YunWebActivity2.class, "h5url", shop + "addressMgmt?token=" + token + "&fromPush=1"},
                {R.id.ll_rank, RankingListActivity.class},
                {R.id.ll_chubei, ReserveActivity.class, "type", "7", "Reserve", "300.00"},
                {R.id.ll_chubei2, ReserveActivity.class, "type", "8", "Reserve", "1500.00"},
                {R.id.iv_setting, SettingActivity.class},
                {R.id.ll_setting, SettingActivity.class},
                {R.id.ll_team, TeamActivity.class},
                {R.id.ll_problem, ProblemActivity.class},
                {R.id.balance, BalanceActivity.class, "type", "3"},
                {R.id.ll_tixian, TixianzhActivity.class},
                {R.id.tv_rebate, RebateActivity.class, "type", "10"},
                {R.id.ll_coin, CoinDetailedActivity.class, "type", "1"},
                {R.id.ll_shoppingCoin, CoinDetailedActivity2.class, "type", "6"},
                {R.id.ll_guanggaobao, GuanggaoBaoActivity.class, "type", "10000"},
                {R.id.ll_balancecz, ChongzhiActivity.class},
                {R.id.ll_huoyuezhi1, GongxianzhiDetailedActivity.class, "type", "5"},
                {R.id.ll_gongxianzhi, GongxianzhiDetailedActivity.class, "type", "9"},
                {R.id.ll_share, ShareActivity.class}};
        for (Object[] row : rows) {
            page.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is matched with
            // its own intent.
            Intent started = shadowOf(main).getNextStartedActivity();
            // The id's resource name is used as the assertion message, so a failure names the row.
            String name = main.getResources().getResourceEntryName((Integer) row[0]);
            assertEquals(name, ((Class<?>) row[1]).getName(), started.getComponent().getClassName());
            // Extras start at index 2 and come in pairs; for a row of length 2 the loop does not
            // run and only the class is checked.
            for (int extra = 2; extra < row.length; extra += 2) {
                assertEquals(name, row[extra + 1], started.getStringExtra((String) row[extra]));
            }
        }

        // ll_shoucang opens nothing and only shows a toast.
        page.findViewById(R.id.ll_shoucang).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.ll_kefu).performClick();
        // The dialog is shown through a fragment transaction, which commits only when the looper
        // idles.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment service = main.getSupportFragmentManager().findFragmentByTag("CustomerDialog");
        assertNotNull(service);
        assertEquals(CustomerDialog.class, service.getClass());
    }
}
