/*
 * Logs in with the extra true flag, opens 设置 from the account page and taps 退出登录. It checks that
 * the token is cleared from the user record and both SPUtils keys, and that the log-in screen is
 * started as a new, cleared task. A log-in screen built from that intent must show the phone and
 * password and log in again.
 */
package com.dorteto.module.setting;

import static com.dorteto.module.Screens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.core.utils.SPUtils;
import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.app.UserDB;
import com.dorteto.module.login.LoginActivity;
import com.dorteto.module.Screens;
import com.dorteto.module.main.MainActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Log-out from the account page's 设置: the token goes, the remembered phone and password stay. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private MainActivityNew main;

    @Test
    public void logOutClearsTheTokenKeepsTheRememberedPasswordAndGoesBackToTheLogIn() {
        TestApp.startServer();
        main = TestApp.logIn(TestApp.PHONE, TestApp.PASSWORD, true);
        TestApp.tab(main, "我的").getView().findViewById(R.id.ll_setting).performClick();
        SettingActivity setting = TestApp.follow(main);
        assertEquals("设置", title(setting));

        TextView logOut = setting.findViewById(R.id.tv_logout);
        assertEquals("退出登录", logOut.getText().toString());
        logOut.performClick();
        // These asserts run right after the click with no wait, so the clearing has to happen
        // within the click handler itself.
        assertTrue(TextUtils.isEmpty(UserDB.getInstance(setting).getUserInfo().getToken()));
        assertEquals("", SPUtils.init(setting).getString("TOKEN"));
        assertEquals("", SPUtils.init(setting).getString("yyptoken"));
        Intent intent = TestApp.waitForStarted(setting);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The flags are compared with equals, so any further flag set on the intent fails the
        // test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());

        // The activity is built from the started intent, as the system would, so what it reads on
        // start decides the phone and password filled in.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals(TestApp.PHONE, ((TextView) again.findViewById(R.id.etPhone)).getText().toString());
        assertEquals(TestApp.PASSWORD, ((TextView) again.findViewById(R.id.etPwd)).getText().toString());
        // iv_agree is tapped before btnLogin, and the test ends once MainActivityNew is started.
        again.findViewById(R.id.iv_agree).performClick();
        again.findViewById(R.id.btnLogin).performClick();
        assertEquals(MainActivityNew.class.getName(), TestApp.waitForStarted(again).getComponent().getClassName());
    }
}
