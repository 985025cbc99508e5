/*
 * Drives the SMS log-in screen on Robolectric against the stub server that setup starts before
 * each test. The first test goes from the password screen to the SMS screen and asks for a code.
 * It reads back from the server state the code issued for that phone and type "3", logs in, checks
 * that the locally stored token and user id match the server's user, and then uses that session in
 * the customer-service sheet. The second test gives each bad input in turn, checks its toast, and
 * checks that no screen starts.
 */
package com.dorteto.module.login;

import static com.dorteto.module.Screens.toastOf;
import static com.dorteto.module.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.core.utils.SPUtils;
import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.app.UserDB;
import com.dorteto.module.main.MainActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** Log-in with an SMS code (type 3), reached from the password log-in, that stores what password log-in stores. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginActivityTest {

    @Before
    public void setUp() {
        // The SMS code, the registered phone and the user found by token all come from this
        // server's state.
        TestApp.startServer();
    }

    @Test
    public void logInWithTheCodeTheServerSent() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.smsbtnLogin).performClick();
        // The password screen finishes once the SMS screen is opened from it, so it does not stay
        // underneath.
        assertTrue(login.isFinishing());
        SmsLoginActivity sms = TestApp.follow(login);

        type(sms, R.id.etPhone, TestApp.PHONE);
        assertEquals("操作成功", toastOf(sms, R.id.btnSMS));
        assertFalse(sms.findViewById(R.id.btnSMS).isEnabled());
        // The code is read from the server state for this phone and type, so the test never
        // hard-codes it.
        type(sms, R.id.etPwd, StubServer.state().smsCode(TestApp.PHONE, "3"));
        // The agreement must be ticked first, or the log-in stops at the 请先阅读并同意协议 toast that the
        // other test checks.
        sms.findViewById(R.id.iv_agree).performClick();
        sms.findViewById(R.id.btnLogin).performClick();

        MainActivityNew main = TestApp.follow(sms);
        String token = UserDB.getInstance(sms).getUserInfo().getToken();
        // The token saved in UserDB must name the same user on the server, which ties the stored
        // session to this phone.
        assertEquals(TestApp.PHONE, StubServer.state().user(token).phone);
        assertEquals("1", SPUtils.init(sms).getString("userid"));

        // 客服中心 asks with the stored TOKEN; a tap before its contacts arrive says 暂未开放
        TestApp.tab(main, "我的").getView().findViewById(R.id.ll_kefu).performClick();
        // Idling the main looper lets the click's fragment transaction commit, so the dialog can
        // then be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CustomerDialog")).getDialog();
        Intent[] dial = new Intent[1];
        // The click sits inside the condition, so each check taps again until a tap finally starts
        // an activity.
        TestApp.waitFor(() -> {
            sheet.findViewById(R.id.ll_phone).performClick();
            return (dial[0] = shadowOf(main).getNextStartedActivity()) != null;
        });
        assertEquals("tel:4000000000", dial[0].getDataString());
    }

    @Test
    public void emptyFieldsTheAgreementAWrongCodeAndAnUnknownPhoneAreRefused() {
        SmsLoginActivity sms = Robolectric.setupActivity(SmsLoginActivity.class);
        assertEquals("请输入手机号", toastOf(sms, R.id.btnSMS));
        assertEquals("请输入手机号", toastOf(sms, R.id.btnLogin));
        type(sms, R.id.etPhone, TestApp.PHONE);
        assertEquals("请输入短信验证码", toastOf(sms, R.id.btnLogin));
        type(sms, R.id.etPwd, "000000");
        assertEquals("请先阅读并同意协议", toastOf(sms, R.id.btnLogin));
        sms.findViewById(R.id.tv_agree).performClick();
        // With phone, code and agreement all given, the request reaches the server, which refuses
        // the made-up code.
        assertEquals("验证码错误", toastOf(sms, R.id.btnLogin));
        // An unregistered number is refused as soon as a code is asked for, before any log-in.
        type(sms, R.id.etPhone, "13900000000");
        assertEquals("该手机号尚未注册", toastOf(sms, R.id.btnSMS));
        // None of the refusals opens another screen.
        assertNull(shadowOf(sms).getNextStartedActivity());
    }
}
