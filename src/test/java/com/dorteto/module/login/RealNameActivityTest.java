/*
 * Logs in and waits for the account page to show 暂未实名, then taps the real-name row and builds
 * RealNameActivity from the intent main started. After the screen's checks and a successful
 * submit, the test hands a result back to main and waits for the page to show the new name. A
 * second tap on the row then only toasts that the user is already verified.
 */
package com.dorteto.module.login;

import static com.dorteto.module.Screens.title;
import static com.dorteto.module.Screens.toastOf;
import static com.dorteto.module.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.main.MainActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import server.User;

/** Real-name verification from the account page's 实名认证 row, its checks, and the page showing the name. */
@RunWith(RobolectricTestRunner.class)
public class RealNameActivityTest {
    private MainActivityNew main;

    @Before
    public void setUp() {
        TestApp.startServer();
    }

    @Test
    public void theNameAndIdCardAreRecordedAndTheAccountPageShowsTheName() {
        main = TestApp.logIn(TestApp.PHONE, TestApp.PASSWORD);
        Fragment own = TestApp.tab(main, "我的");
        TextView name = own.getView().findViewById(R.id.tv_name);
        TestApp.waitFor(() -> "暂未实名".contentEquals(name.getText()));
        own.getView().findViewById(R.id.ll_realName).performClick();
        Intent started = TestApp.waitForStarted(main);
        // Built from the captured intent so that main stays the activity that started it and can
        // later receive its result.
        RealNameActivity real = Robolectric.buildActivity(RealNameActivity.class, started).setup().get();
        assertEquals("实名认证", title(real));

        assertEquals("请输入您的姓名", toastOf(real, R.id.btnRel));
        type(real, R.id.et_userName, "张三");
        assertEquals("请输入您的身份证号", toastOf(real, R.id.btnRel));
        assertFalse(real.isFinishing());
        type(real, R.id.et_idCard, "110101199003071234");
        // The server records the name and id number and sets realStatus to 1; the screen then
        // finishes.
        assertEquals("操作成功", toastOf(real, R.id.btnRel));
        TestApp.waitFor(real::isFinishing);
        User user = StubServer.state().userByPhone(TestApp.PHONE);
        assertEquals("张三", user.realName);
        assertEquals("110101199003071234", user.idCard);
        assertEquals(1, user.realStatus);

        // Even with RESULT_CANCELED and no data, main refreshes the page, and the name appears.
        shadowOf(main).receiveResult(started, Activity.RESULT_CANCELED, null);
        TestApp.waitFor(() -> "张三".contentEquals(name.getText()));
        own.getView().findViewById(R.id.ll_realName).performClick();
        assertEquals("您已实名通过！", ShadowToast.getTextOfLatestToast());
    }
}
