/*
 * Registers PHONE from the log-in screen's register link with TestApp.PHONE as inviter, reads the
 * type-1 code from the stub server's state, and then logs in with the new password. The second
 * test walks through the register form's checks in order, plus the server's refusals for a
 * registered phone, an unknown inviter and a wrong code.
 */
package com.dorteto.module.login;

import static com.dorteto.module.Screens.title;
import static com.dorteto.module.Screens.toastOf;
import static com.dorteto.module.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dorteto.R;
import com.dorteto.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** Register from the log-in screen with an inviter and an SMS code (type 1), and its checks. */
@RunWith(RobolectricTestRunner.class)
public class RegActivityTest {
    /**
     * A phone with no account in the seeded data; the refusal test checks that it still has none
     * at the end.
     */
    private static final String PHONE = "13700137000";

    @Before
    public void setUp() {
        TestApp.startServer();
    }

    @Test
    public void theNewUserRegistersWithTheCodeAndLogsIn() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tvReg).performClick();
        RegActivity reg = TestApp.follow(login);
        assertEquals("注册", title(reg));

        // The inviter must be a registered user; the server records them as the new user's
        // prePhone.
        type(reg, R.id.etInviter, TestApp.PHONE);
        type(reg, R.id.etPhone, PHONE);
        type(reg, R.id.etPwd, "abc123");
        type(reg, R.id.etPwd2, "abc123");
        assertEquals("操作成功", toastOf(reg, R.id.btnSMS));
        type(reg, R.id.etCode, StubServer.state().smsCode(PHONE, "1"));
        assertEquals("操作成功", toastOf(reg, R.id.btnReg));
        TestApp.waitFor(reg::isFinishing);

        assertEquals(TestApp.PHONE, StubServer.state().userByPhone(PHONE).prePhone);
        TestApp.logIn(PHONE, "abc123");
    }

    @Test
    public void eachEmptyFieldDifferentPasswordsAWrongCodeAndAnUnknownInviterAreRefused() {
        RegActivity reg = Robolectric.setupActivity(RegActivity.class);
        assertEquals("请输入邀请人手机号", toastOf(reg, R.id.btnReg));
        type(reg, R.id.etInviter, "13900000000");
        assertEquals("请输入手机号", toastOf(reg, R.id.btnSMS));
        assertEquals("请输入手机号", toastOf(reg, R.id.btnReg));
        type(reg, R.id.etPhone, TestApp.PHONE);
        // The server refuses a code for a phone that is already registered.
        assertEquals("该手机号已注册", toastOf(reg, R.id.btnSMS));
        type(reg, R.id.etPhone, PHONE);
        assertEquals("请输入密码", toastOf(reg, R.id.btnReg));
        type(reg, R.id.etPwd, "abc123");
        assertEquals("请再次确认你的密码", toastOf(reg, R.id.btnReg));
        type(reg, R.id.etPwd2, "abc124");
        assertEquals("密码不一致", toastOf(reg, R.id.btnReg));
        type(reg, R.id.etPwd2, "abc123");
        assertEquals("请输入验证码", toastOf(reg, R.id.btnReg));
        type(reg, R.id.etCode, "000000");
        // With both the inviter and the code wrong, the inviter error comes first; once the
        // inviter is fixed, the code error shows.
        assertEquals("邀请人不存在", toastOf(reg, R.id.btnReg));
        type(reg, R.id.etInviter, TestApp.PHONE);
        assertEquals("验证码错误", toastOf(reg, R.id.btnReg));

        // None of the refusals created the user or closed the screen.
        assertFalse(reg.isFinishing());
        assertNull(StubServer.state().userByPhone(PHONE));
    }
}
