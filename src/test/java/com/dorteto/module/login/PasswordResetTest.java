/*
 * Tests two screens that share one form (phone, two password fields, code, btnSMS, btnReg). reset
 * requests a code, reads the type-2 code the stub server stored for the phone, and submits. The
 * log-in reset changes only the password and the pay reset changes only payPassword; the last test
 * walks through each screen's checks in order.
 */
package com.dorteto.module.login;

import static com.dorteto.module.Screens.title;
import static com.dorteto.module.Screens.toastOf;
import static com.dorteto.module.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.dorteto.R;
import com.dorteto.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;
import server.User;

/** The forgotten log-in password (from the log-in screen) and the pay password, each reset with a type-2 code. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    @Before
    public void setUp() {
        TestApp.startServer();
    }

    /** Fills the form with the new password and the code the server sent, and submits it. */
    private static String reset(Activity screen, String password) {
        type(screen, R.id.etPhone, TestApp.PHONE);
        type(screen, R.id.etPwd, password);
        type(screen, R.id.etPwd2, password);
        // The code request must succeed first, so the server has a code stored for the next line
        // to read.
        assertEquals("操作成功", toastOf(screen, R.id.btnSMS));
        type(screen, R.id.etCode, StubServer.state().smsCode(TestApp.PHONE, "2"));
        return toastOf(screen, R.id.btnReg);
    }

    @Test
    public void theForgottenLogInPasswordIsResetAndTheNewOneLogsIn() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tvUpdatePwd).performClick();
        UpdatePwdActivity update = TestApp.follow(login);
        assertEquals("忘记密码", title(update));

        assertEquals("操作成功", reset(update, "abc789"));
        TestApp.waitFor(update::isFinishing);
        // The seeded pay password equals TestApp.PASSWORD, and the log-in reset leaves it
        // unchanged.
        assertEquals(TestApp.PASSWORD, StubServer.state().userByPhone(TestApp.PHONE).payPassword);
        // Logging in with the new password proves that the server stored it.
        TestApp.logIn(TestApp.PHONE, "abc789");
    }

    @Test
    public void thePayPasswordIsResetAndTheLogInPasswordKept() {
        PayPwdActivity pay = Robolectric.setupActivity(PayPwdActivity.class);
        assertEquals("重置支付密码", title(pay));

        assertEquals("操作成功", reset(pay, "246810"));
        TestApp.waitFor(pay::isFinishing);
        User user = StubServer.state().userByPhone(TestApp.PHONE);
        assertEquals("246810", user.payPassword);
        assertEquals(TestApp.PASSWORD, user.password);
    }

    @Test
    public void eachEmptyFieldDifferentPasswordsAndAWrongCodeAreRefused() {
        UpdatePwdActivity update = Robolectric.setupActivity(UpdatePwdActivity.class);
        // With no phone, both buttons refuse; the checks then go password, confirmation, match,
        // code, and finally the server's code check.
        assertEquals("请输入手机号", toastOf(update, R.id.btnSMS));
        assertEquals("请输入手机号", toastOf(update, R.id.btnReg));
        type(update, R.id.etPhone, TestApp.PHONE);
        assertEquals("请输入密码", toastOf(update, R.id.btnReg));
        type(update, R.id.etPwd, "abc789");
        assertEquals("请再次确认你的密码", toastOf(update, R.id.btnReg));
        type(update, R.id.etPwd2, "abc788");
        assertEquals("密码不一致", toastOf(update, R.id.btnReg));
        type(update, R.id.etPwd2, "abc789");
        assertEquals("请输入验证码", toastOf(update, R.id.btnReg));
        type(update, R.id.etCode, "000000");
        // 000000 is not the code the server stored, so the server refuses it and the password
        // stays as seeded.
        assertEquals("验证码错误", toastOf(update, R.id.btnReg));
        assertFalse(update.isFinishing());
        assertEquals(TestApp.PASSWORD, StubServer.state().userByPhone(TestApp.PHONE).password);

        PayPwdActivity pay = Robolectric.setupActivity(PayPwdActivity.class);
        type(pay, R.id.etPhone, TestApp.PHONE);
        // On the pay screen the same checks use the pay-password wording.
        assertEquals("请输入支付密码", toastOf(pay, R.id.btnReg));
        type(pay, R.id.etPwd, "246810");
        assertEquals("请再次确认你的支付密码", toastOf(pay, R.id.btnReg));
    }
}
