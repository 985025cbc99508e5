/*
 * Drives LoginActivity directly against the stub server, typing with Screens.type and tapping with
 * Screens.toastOf, which returns the toast. One test checks that a log-in stores the token in
 * UserDB and SPUtils, and that a ticked remember-password refills both fields on the next launch.
 * Another checks that the log-in checks refuse in order and start nothing. The WeChat test sends
 * the app's answer through the SDK's MMessageActV2 and starts a new LoginActivity with the
 * resulting intent, because the app's WeChat entry resolves to LoginActivity.
 */
package com.dorteto.module.login;

import static com.dorteto.module.Screens.title;
import static com.dorteto.module.Screens.toastOf;
import static com.dorteto.module.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.core.utils.SPUtils;
import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.app.UserDB;
import com.dorteto.module.main.MainActivityNew;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Password log-in, its checks, WeChat log-in and the two agreement links. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        TestApp.startServer();
    }

    @Test
    public void logInStoresTheUserAndRemembersThePassword() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.etPhone, TestApp.PHONE);
        type(login, R.id.etPwd, TestApp.PASSWORD);
        // The agreement must be ticked before logging in; without it the log-in is refused, as the
        // next test shows.
        login.findViewById(R.id.ll_remember_pwd).performClick();
        login.findViewById(R.id.iv_agree).performClick();
        login.findViewById(R.id.btnLogin).performClick();

        // waitForStarted returns the intent the log-in started; the log-in screen also finishes.
        assertEquals(MainActivityNew.class.getName(), TestApp.waitForStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        String token = UserDB.getInstance(login).getUserInfo().getToken();
        assertEquals(TestApp.PHONE, StubServer.state().user(token).phone);
        assertEquals(token, SPUtils.init(login).getString("TOKEN"));
        // The stub server gives TestApp.PHONE's user the id 1.
        assertEquals("1", SPUtils.init(login).getString("userid"));

        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(TestApp.PHONE, ((TextView) again.findViewById(R.id.etPhone)).getText().toString());
        assertEquals(TestApp.PASSWORD, ((TextView) again.findViewById(R.id.etPwd)).getText().toString());

        // without remember-password the password is not kept
        again.findViewById(R.id.ll_remember_pwd).performClick();
        again.findViewById(R.id.iv_agree).performClick();
        again.findViewById(R.id.btnLogin).performClick();
        TestApp.waitForStarted(again);
        // After the second log-in the stored password is the empty string, not the earlier one.
        assertEquals("", UserDB.getInstance(again).getUserInfo().getPwd());
    }

    @Test
    public void emptyFieldsTheUntickedAgreementAndAWrongPasswordKeepTheUserHere() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Each tap reveals only the first failing check, in this order: phone, password,
        // agreement, then the server's answer; the test fixes one field at a time.
        assertEquals("请输入手机号", toastOf(login, R.id.btnLogin));
        type(login, R.id.etPhone, TestApp.PHONE);
        assertEquals("请输入密码", toastOf(login, R.id.btnLogin));
        type(login, R.id.etPwd, "654321");
        assertEquals("请先阅读并同意协议", toastOf(login, R.id.btnLogin));
        // Tapping the agreement text also ticks the agreement, because the next tap reaches the
        // server.
        login.findViewById(R.id.tv_agree).performClick();
        assertEquals("密码错误", toastOf(login, R.id.btnLogin));
        type(login, R.id.etPhone, "13900000000");
        assertEquals("该手机号尚未注册", toastOf(login, R.id.btnLogin));

        // None of the refusals started a screen or stored a token.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(TextUtils.isEmpty(UserDB.getInstance(login).getUserInfo().getToken()));
    }

    @Test
    public void weChatsAnswerReachesTheLogInScreenThroughItsEntry() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // In this environment no WeChat app answers the log-in button, so nothing is started and
        // no token is kept.
        login.findViewById(R.id.smsbtnLogin2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertTrue(TextUtils.isEmpty(UserDB.getInstance(login).getUserInfo().getToken()));
        assertEquals("", SPUtils.init(login).getString("TOKEN"));

        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = BaseResp.ErrCode.ERR_OK;
        granted.code = "wx-code-1";
        // The routed intent starts a new log-in screen, which toasts the granted code.
        LoginActivity answered = Robolectric.buildActivity(LoginActivity.class, weChatAnswer(login, granted)).setup().get();
        assertEquals("wx-code-1", ShadowToast.getTextOfLatestToast());

        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        int shown = ShadowToast.shownToastCount();
        Robolectric.buildActivity(LoginActivity.class, weChatAnswer(answered, denied)).setup();
        // A denied answer adds no toast.
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    /** Sends the answer as the WeChat app does and returns the intent started for the app's WeChat entry. */
    private static Intent weChatAnswer(Context context, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The bundle carries the SDK's token key and the response fields, as the WeChat app would
        // send them.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.targetClassName = "com.dorteto.wxapi.WXEntryActivity";
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        MMessageActV2.send(context, args);
        // MMessageActV2.send starts an activity for the target class; the application's shadow
        // records that intent.
        Intent intent = shadowOf((Application) context.getApplicationContext()).getNextStartedActivity();
        ResolveInfo entry = context.getPackageManager().resolveActivity(intent, 0);
        // The entry class is declared as an alias whose targetActivity is LoginActivity, so the
        // answer reaches the log-in screen.
        assertEquals(LoginActivity.class.getName(), entry.activityInfo.targetActivity);
        return intent;
    }

    @Test
    public void theLinksOpenTheUserAgreementAndThePrivacyPolicy() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tv_agreement).performClick();
        UserAgreementActivity agreement = TestApp.follow(login);
        assertEquals("用户服务协议", title(agreement));
        // The agreement text begins with its own title, while the privacy text begins with its
        // first numbered section.
        assertTrue(((TextView) agreement.findViewById(R.id.tv_agreement)).getText().toString().startsWith("用户服务协议"));

        login.findViewById(R.id.tv_yinsiagreement).performClick();
        PrivacyAgreementActivity privacy = TestApp.follow(login);
        assertEquals("隐私政策", title(privacy));
        assertTrue(((TextView) privacy.findViewById(R.id.tv_agreement)).getText().toString().startsWith("1 信息使用"));
    }
}
