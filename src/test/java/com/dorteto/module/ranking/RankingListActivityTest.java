/*
 * Logs in against the stub server and opens the rankings from the account page. It compares the
 * shown pager page and the header row with fixed strings. Both tabs are checked, the second by
 * tapping the second child of the tab strip. The second test first edits two users' real names in
 * the server state to cover the masking of one-character and five-character names.
 */
package com.dorteto.module.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.core.utils.SPUtils;
import com.core.view.pager.loop.LoopViewPager;
import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.Screens;
import com.dorteto.module.main.MainActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StubServer;

/** The rankings from the account page: both tabs list the server's ranking, the header the user's own values. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class RankingListActivityTest {

    @Before
    public void setUp() {
        TestApp.startServer();
    }

    /**
     * Takes the texts of the fragment at the pager's current item, so a tab change is read from
     * the page now shown.
     */
    private static String shownPage(RankingListActivity ranking) {
        LoopViewPager pager = ranking.findViewById(R.id.vpFragment);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        return Screens.texts(page);
    }

    @Test
    public void bothTabsListTheRankingAndTheHeaderTheUsersValue() {
        MainActivityNew main = TestApp.logIn(TestApp.PHONE, TestApp.PASSWORD);
        View account = TestApp.tab(main, "我的").getView();
        // the account page keeps the user's values of both rankings for the header
        TestApp.waitFor(() -> SPUtils.init(main).getString("active1").equals("35") && SPUtils.init(main).getString("num1").equals("2"));
        account.findViewById(R.id.ll_rank).performClick();
        RankingListActivity ranking = TestApp.follow(main);

        // 王* sits near the end of the list, so waiting for it means the rows are filled before the
        // whole string is compared.
        TestApp.waitFor(() -> shownPage(ranking).contains("王*"));
        // the first three show a medal in place of the place
        assertTrue(shownPage(ranking), shownPage(ranking).endsWith("|张*三|80|李*|50|未实名用户|35|4|未实名用户|12|5|王*|5|6|未实名用户|0|"));
        // The header is read through the parent of tv_name, and its 35 is the active1 value waited
        // for above.
        assertEquals("暂未实名|我的数值：|35|", Screens.texts((View) ranking.findViewById(R.id.tv_name).getParent()));

        ViewGroup tabs = (ViewGroup) ((ViewGroup) ranking.findViewById(R.id.tableNav)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        TestApp.waitFor(() -> shownPage(ranking).contains("王*"));
        // After the tab change, 李* leads with 3 and the header shows 2, the num1 value the account
        // page kept.
        assertTrue(shownPage(ranking), shownPage(ranking).endsWith("|李*|3|未实名用户|2|张*三|1|4|未实名用户|0|5|王*|0|6|未实名用户|0|"));
        assertEquals("暂未实名|我的数值：|2|", Screens.texts((View) ranking.findViewById(R.id.tv_name).getParent()));
    }

    @Test
    public void namesOfOneAndOfMoreThanFourCharactersAreMaskedToo() {
        // The names are changed in the server state before anything is requested, so the rankings
        // fetched later carry them: 欧阳小三丰 shows as 欧**丰 and 王 as 王*.
        StubServer.state().userByPhone("13800138001").realName = "欧阳小三丰";
        StubServer.state().userByPhone("13800138004").realName = "王";
        RankingListActivity ranking = TestApp.follow(Screens.tapOnAccountPage(R.id.ll_rank));
        TestApp.waitFor(() -> shownPage(ranking).contains("李*|50|"));
        assertTrue(shownPage(ranking), shownPage(ranking).endsWith("|欧**丰|80|李*|50|未实名用户|35|4|未实名用户|12|5|王*|5|6|未实名用户|0|"));

        ((ViewGroup) ((ViewGroup) ranking.findViewById(R.id.tableNav)).getChildAt(0)).getChildAt(1).performClick();
        TestApp.waitFor(() -> shownPage(ranking).contains("李*|3|"));
        assertTrue(shownPage(ranking), shownPage(ranking).endsWith("|李*|3|未实名用户|2|欧**丰|1|4|未实名用户|0|5|王*|0|6|未实名用户|0|"));
    }
}
