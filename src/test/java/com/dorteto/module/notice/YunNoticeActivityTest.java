/*
 * Checks the drawer's 公告 screen against the stub server started before each test. It lists the
 * notices with their times and answers a load-more with the no-more-data toast. It then opens the
 * tapped notice's content screen.
 */
package com.dorteto.module.notice;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.Screens;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The notices (公告) from the main screen's drawer, newest first, each opening its content. */
@RunWith(RobolectricTestRunner.class)
public class YunNoticeActivityTest {

    @Before
    public void setUp() {
        TestApp.startServer();
    }

    @Test
    public void theNoticesComeAPageAtATimeAndANoticeOpensItsContent() {
        YunNoticeActivity notices = Screens.fromDrawer(TestApp.logIn(TestApp.PHONE, TestApp.PASSWORD), "公告");
        TestApp.waitFor(() -> Screens.texts(notices).contains("新版本上线"));
        // The check is endsWith, so texts above the list, such as the title, are not pinned. The
        // order asserted puts the 2024-03-01 notice before the 2024-02-01 one.
        assertTrue(Screens.texts(notices).endsWith("|系统维护通知|2024-03-01 09:00:00|新版本上线|2024-02-01 09:00:00|"));
        // a second page has none
        ((TwinklingRefreshLayout) notices.findViewById(R.id.refreshLayout)).startLoadMore();
        TestApp.waitFor(() -> "已无更多数据".equals(ShadowToast.getTextOfLatestToast()));

        ((RecyclerView) notices.findViewById(R.id.lv)).getChildAt(1).performClick();
        // Child 1 is the second row, 新版本上线, so the content screen that follows must show that
        // title and its time.
        YunNoticeContentActivity notice = TestApp.follow(notices);
        assertTrue(Screens.texts(notice).endsWith("|新版本上线|2024-02-01 09:00:00|《新版本上线》的正文由运营方提供，放在这里。|"));
    }
}
