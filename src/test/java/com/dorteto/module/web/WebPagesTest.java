/*
 * Robolectric tests cover the web pages opened from a tab's page. A push from the shop tab opens
 * YunWebActivity2, and the tests check the URL it loads and the screens its bridge messages open.
 * They also check that pushes alternate between YunWebActivity2 and YunWebActivity3, and that back
 * finishes the page. One test checks that the aliPay and wxPay messages end in cancel or
 * not-installed results. Another checks that WebActivity renders an h5url holding a form as page
 * data.
 */
package com.dorteto.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.app.UserDB;
import com.dorteto.module.bianDongmx.ChongzhiActivity;
import com.dorteto.module.main.MainActivityNew;
import com.dorteto.module.main.MainActivityNewTest;
import com.dorteto.module.main.WebTabsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The web pages a tab's page pushes (YunWebActivity2 and 3, WebActivity): their pages, bridge and payments. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Read from UserDB after login; every pushed URL ends with it.
     */
    private String token;
    private YunWebActivity2 page;
    /**
     * Captured right after create. Once the page resumes, the last loaded URL is the
     * javascript:reloadjs call instead.
     */
    private String pushedUrl;

    @Before
    public void openAPageFromTheShop() {
        TestApp.startServer();
        MainActivityNew main = TestApp.logIn(TestApp.PHONE, TestApp.PASSWORD);
        token = UserDB.getInstance(main).getUserInfo().getToken();
        // A push message sent from the 商城 tab's page makes main start the pushed page, which is
        // then built from that intent.
        WebTabsTest.call(MainActivityNewTest.webOf(TestApp.tab(main, "商城").getView()), "{\"action\":\"push\",\"path\":\"/goods?id=7\"}");
        ActivityController<YunWebActivity2> opened = Robolectric.buildActivity(YunWebActivity2.class, TestApp.waitForStarted(main)).create();
        pushedUrl = shadowOf(web(opened.get())).getLastLoadedUrl();
        page = opened.start().resume().visible().get();
    }

    private static WebView web(Activity activity) {
        return MainActivityNewTest.webOf(activity.findViewById(R.id.llWebView));
    }

    /**
     * getNextStartedActivity consumes the intent, so each call reports the next start. It fails if
     * nothing was started.
     */
    private String started() {
        return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aPushedPageLoadsItsUrlAndItsBridgeOpensScreens() {
        WebView web = web(page);
        // The path keeps its own query, so the token is added with '&': "/goods?id=7" becomes
        // "#/goods?id=7&token=" + token.
        assertEquals("https://h5.example/yyp_h5_person/#/goods?id=7&token=" + token, pushedUrl);
        assertEquals("javascript:reloadjs('1')", shadowOf(web).getLastLoadedUrl());
        // A bare word, not JSON, is also a bridge message; this one opens the recharge screen.
        WebTabsTest.call(web, "chongzhi");
        assertEquals(ChongzhiActivity.class.getName(), started());
        WebTabsTest.call(web, "{\"action\":\"openOtherWeb\",\"path\":\"http://shop.example/help\"}");
        WebActivity other = TestApp.follow(page);
        // The help URL has no query, so the phone number is added after '?'.
        assertEquals("http://shop.example/help?phone=" + TestApp.PHONE,
                shadowOf((WebView) other.findViewById(R.id.webView)).getLastLoadedUrl());

        // push goes to the other page class and back again
        WebTabsTest.call(web, "{\"action\":\"push\",\"path\":\"/cart?a=1\"}");
        // A push from YunWebActivity2 opens YunWebActivity3, and the next push from there opens
        // YunWebActivity2 again. The built URL travels in the h5url extra.
        YunWebActivity3 next = TestApp.follow(page);
        assertEquals("https://h5.example/yyp_h5_person/#/cart?a=1&token=" + token, next.getIntent().getStringExtra("h5url"));
        WebTabsTest.call(web(next), "{\"action\":\"push\",\"path\":\"/b?c=2\"}");
        assertEquals(YunWebActivity2.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        WebTabsTest.call(web, "{\"action\":\"back\"}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void paymentsAreNeverPaid() {
        WebView web = web(page);
        WebTabsTest.call(web, "{\"action\":\"aliPay\",\"path\":\"app_id=1&biz_content=x\"}");
        // The cancel result arrives later, so the test waits for its toast. payResult('0') then
        // reports to the page that nothing was paid.
        TestApp.waitFor(() -> "您已取消支付！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("javascript:payResult('0')", shadowOf(web).getLastLoadedUrl());
        WebTabsTest.call(web, "{\"action\":\"wxPay\",\"path\":\"{}\"}");
        // No wait is needed here: the not-installed toast shows during the call.
        assertEquals("检测到你还未安装微信，请先安装最新版本！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCashiersFormIsShownAsAPage() {
        // When h5url holds HTML instead of a URL, the page is given as data, and the data passed
        // must be exactly this form.
        String form = "<form action=\"https://pay.example/gateway\"></form>";
        WebActivity cashier = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("h5url", form)).setup().get();
        assertEquals(form, shadowOf((WebView) cashier.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
    }
}
