package com.dorteto.module.login;

import static com.dorteto.module.Screens.title;
import static com.dorteto.module.Screens.toastOf;
import static com.dorteto.module.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.core.utils.SPUtils;
import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.app.UserDB;
import com.dorteto.module.app.UserInfo;
import com.dorteto.module.main.MainActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** Password log-in, its checks, the WeChat button and the two agreement links. */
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
        login.findViewById(R.id.ll_remember_pwd).performClick();
        login.findViewById(R.id.iv_agree).performClick();
        login.findViewById(R.id.btnLogin).performClick();

        assertEquals(MainActivityNew.class.getName(), TestApp.waitForStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        String token = UserDB.getInstance(login).getUserInfo().getToken();
        assertEquals(TestApp.PHONE, StubServer.state().user(token).phone);
        assertEquals(token, SPUtils.init(login).getString("TOKEN"));
        assertEquals("1", SPUtils.init(login).getString("userid"));

        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(TestApp.PHONE, ((TextView) again.findViewById(R.id.etPhone)).getText().toString());
        assertEquals(TestApp.PASSWORD, ((TextView) again.findViewById(R.id.etPwd)).getText().toString());
    }

    @Test
    public void emptyFieldsTheUntickedAgreementAndAWrongPasswordKeepTheUserHere() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("请输入手机号", toastOf(login, R.id.btnLogin));
        type(login, R.id.etPhone, TestApp.PHONE);
        assertEquals("请输入密码", toastOf(login, R.id.btnLogin));
        type(login, R.id.etPwd, "654321");
        assertEquals("请先阅读并同意协议", toastOf(login, R.id.btnLogin));
        login.findViewById(R.id.tv_agree).performClick();
        assertEquals("密码错误", toastOf(login, R.id.btnLogin));
        type(login, R.id.etPhone, "13900000000");
        assertEquals("该手机号尚未注册", toastOf(login, R.id.btnLogin));

        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(TextUtils.isEmpty(UserDB.getInstance(login).getUserInfo().getToken()));
    }

    @Test
    public void weChatWithoutTheWeChatAppSignsNobodyIn() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.smsbtnLogin2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        UserInfo user = UserDB.getInstance(login).getUserInfo();
        assertTrue(TextUtils.isEmpty(user.getToken()));
        assertEquals("", SPUtils.init(login).getString("TOKEN"));
    }

    @Test
    public void theLinksOpenTheUserAgreementAndThePrivacyPolicy() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tv_agreement).performClick();
        UserAgreementActivity agreement = TestApp.follow(login);
        assertEquals("用户服务协议", title(agreement));
        assertTrue(((TextView) agreement.findViewById(R.id.tv_agreement)).getText().toString().startsWith("用户服务协议"));

        login.findViewById(R.id.tv_yinsiagreement).performClick();
        PrivacyAgreementActivity privacy = TestApp.follow(login);
        assertEquals("隐私政策", title(privacy));
        assertTrue(((TextView) privacy.findViewById(R.id.tv_agreement)).getText().toString().startsWith("1 信息使用"));
    }
}
