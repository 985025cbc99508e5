/*
 * Logs in, taps the 推广规范 and 帮助中心 rows on the 我的 tab's view, and checks the title of each screen
 * that main starts, using TestApp.follow and Screens.title. The FAQ row's screen is titled 常见问题.
 */
package com.dorteto.module.login;

import static com.dorteto.module.Screens.title;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.main.MainActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account page's 推广规范 and 帮助中心 rows open their documents. */
@RunWith(RobolectricTestRunner.class)
public class AccountPageDocumentsTest {
    private MainActivityNew main;

    @Test
    public void thePromotionRulesAndTheFaqShowTheirTitles() {
        TestApp.startServer();
        main = TestApp.logIn(TestApp.PHONE, TestApp.PASSWORD);
        View page = TestApp.tab(main, "我的").getView();
        page.findViewById(R.id.ll_tuiguang).performClick();
        assertEquals("推广规范", title(TestApp.<UserAgreementActivity2>follow(main)));
        page.findViewById(R.id.ll_problem).performClick();
        assertEquals("常见问题", title(TestApp.<ProblemActivity>follow(main)));
    }
}
