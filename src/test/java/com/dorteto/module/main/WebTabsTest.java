/*
 * Checks the three shop web tabs after a log-in. It verifies the URL each WebView loaded, which
 * carries the stored token and, for 拼团, the stored user id, and the JavaScript bridge registered
 * as Android that pages call with a key. call invokes callFunction through reflection, because the
 * shadow returns the bridge as a plain Object, and then idles the looper. The last test drives the
 * WebViewClient's URL override with other schemes and with plain https, and then again once
 * starting an activity with no matching app fails.
 */
package com.dorteto.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.core.utils.SPUtils;
import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.app.UserDB;
import com.dorteto.module.bianDongmx.SignActivity;
import com.dorteto.module.main.fragment.PinWebFragment;
import com.dorteto.module.share.ShareActivity;
import com.dorteto.module.web.YunWebActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop web tabs (商城 分类 拼团): their pages with the token, the bridge the pages call, URL overriding. */
@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {

    private MainActivityNew main;
    private String token;

    @Before
    public void logIn() {
        TestApp.startServer();
        main = TestApp.logIn(TestApp.PHONE, TestApp.PASSWORD);
        // The token is read once after log-in, and the expected URLs are built from it.
        token = UserDB.getInstance(main).getUserInfo().getToken();
    }

    private WebView web(String tab) {
        return MainActivityNewTest.webOf(TestApp.tab(main, tab).getView());
    }

    /** Calls Android.callFunction(key) as the page does. */
    public static void call(WebView web, String key) {
        // The bridge is looked up under the name pages use, Android; getMethod finds only a public
        // callFunction(String).
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        try {
            bridge.getClass().getMethod("callFunction", String.class).invoke(bridge, key);
        } catch (ReflectiveOperationException e) {
            // A missing bridge or method fails the test.
            throw new AssertionError(e);
        }
        // Idling runs anything the bridge posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String started() {
        // Takes and removes the next started intent, so each check sees only the screen from the
        // last call.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachTabLoadsItsPageWithTheToken() {
        // This stored user id is the one the 拼团 URL appends.
        assertEquals("1", SPUtils.init(main).getString("userid"));
        assertEquals("https://h5.example/yyp_h5_person/#?token=" + token, shadowOf(web("商城")).getLastLoadedUrl());
        assertEquals("https://h5.example/yyp_h5_person/#/classList?token=" + token, shadowOf(web("分类")).getLastLoadedUrl());
        assertEquals("https://h5.example/yyp_h5_person/#/tuanList?token=" + token + "&userid=1",
                shadowOf(web("拼团")).getLastLoadedUrl());
    }

    @Test
    public void theShopsBridgeHidesAndShowsTheBarAndOpensScreens() {
        WebView shop = web("商城");
        View bar = main.findViewById(R.id.tableNav);
        call(shop, "hideTabbar");
        assertEquals(View.GONE, bar.getVisibility());
        call(shop, "showTabbar");
        assertEquals(View.VISIBLE, bar.getVisibility());
        call(shop, "qiandao");
        assertEquals(SignActivity.class.getName(), started());
        call(shop, "yaoqing");
        assertEquals(ShareActivity.class.getName(), started());
        // Besides plain keys, the bridge takes a JSON object. With action push, its path, here one
        // with its own query, gets the token joined to that query with &.
        call(shop, "{\"action\":\"push\",\"path\":\"/goods?id=7\"}");
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(YunWebActivity2.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5.example/yyp_h5_person/#/goods?id=7&token=" + token, page.getStringExtra("h5url"));
        assertEquals(token, page.getStringExtra("newtoken"));
        // goPintuan switches the main screen to the group-buy tab.
        call(shop, "goPintuan");
        assertTrue(TestApp.tab(main, "拼团") instanceof PinWebFragment);
    }

    @Test
    public void theGroupBuyTabsEventsReachTheMainScreen() {
        WebView pin = web("拼团");
        call(pin, "hideTabbar");
        assertEquals(View.GONE, main.findViewById(R.id.tableNav).getVisibility());
        call(pin, "qiandao");
        assertEquals(SignActivity.class.getName(), started());
        // A page in a different tab from the one that hid the bar can show it again, so the bar is
        // shared by all of them.
        call(web("分类"), "showTabbar");
        assertEquals(View.VISIBLE, main.findViewById(R.id.tableNav).getVisibility());
    }

    @Test
    public void otherSchemesLeaveThePageHttpStaysIn() {
        WebView shop = web("商城");
        WebViewClient client = shadowOf(shop).getWebViewClient();
        // A true result means the WebView does not load the link itself; tel is handed to a
        // started activity.
        assertTrue(client.shouldOverrideUrlLoading(shop, "tel:10086"));
        assertEquals("tel:10086", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(shop, "alipays://platformapi/startApp?x=1"));
        // The pay scheme's intent is started from the application context, so it is read from the
        // application's shadow, not the activity's.
        Intent out = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("alipays://platformapi/startApp?x=1", out.getDataString());
        // A false result lets the WebView load https itself.
        assertFalse(client.shouldOverrideUrlLoading(shop, "https://shop.example/goods"));

        // with no app to open a pay or phone link, the link is still taken from the page
        shadowOf(main.getApplication()).checkActivities(true);
        // The override still returns true, so the failed start is handled and the page does not
        // try to load the scheme.
        assertTrue(client.shouldOverrideUrlLoading(shop, "weixin://wap/pay?prepayid=1"));
        assertTrue(client.shouldOverrideUrlLoading(shop, "tel:10086"));
    }
}
