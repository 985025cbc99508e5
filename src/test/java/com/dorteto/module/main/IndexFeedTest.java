/*
 * Checks the home tab's feed after a log-in. The adapter holds one data item per row, and the test
 * waits until items 0, 2, 4 and 6 carry the banner list, video URL, article list and update list
 * from the stub server before it reads any bound view. Rows are read by scrolling to a position
 * and taking its view holder, so scrolling away and back also tests rebinding. The test ends by
 * opening an article's page and checking its title, time and picture.
 */
package com.dorteto.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.view.convenientbanner.ConvenientBanner;
import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.main.adapter.IndexAdapter;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home feed (首页) as the log-in shows it: the server's banner, video, articles and update log. */
@RunWith(RobolectricTestRunner.class)
public class IndexFeedTest {

    private MainActivityNew main;
    private RecyclerView feed;

    @Before
    public void logIn() {
        TestApp.startServer();
        main = TestApp.logIn(TestApp.PHONE, TestApp.PASSWORD);
        feed = TestApp.tab(main, "首页").getView().findViewById(R.id.rv_index);
    }

    /** The feed's row at that position, scrolled into view. */
    private View row(int position) {
        // scrollToPosition only asks for a layout; idling the looper runs it, so an off-screen
        // row's holder exists before findViewHolderForAdapterPosition is called.
        feed.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return feed.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theFeedShowsTheServersBannerVideoArticlesAndLog() {
        IndexAdapter adapter = (IndexAdapter) feed.getAdapter();
        // All four parts must be set before any assertion, since each row binds from its own item.
        TestApp.waitFor(() -> adapter.getData().get(0).getBannerList() != null
                && adapter.getData().get(2).getVideoUrl() != null
                && adapter.getData().get(4).getArticleList() != null
                && adapter.getData().get(6).getUpdateList() != null);

        // only the published banner, its picture fetched
        assertEquals(Collections.singletonList("http://api.example/files/banner.png"), adapter.getData().get(0).getBannerList());
        // The ConvenientBanner's first child is taken as its ViewPager, and the page count is read
        // from that pager's adapter.
        ViewPager banner = (ViewPager) ((ConvenientBanner) row(0).findViewById(R.id.cb_banner)).getChildAt(0);
        assertEquals(1, banner.getAdapter().getCount());
        // The picture is set after binding, so its drawable is waited for instead of being checked
        // at once.
        TestApp.waitFor(() -> ((ImageView) banner.getChildAt(0)).getDrawable() != null);
        // Row 1 holds the broadcast text, between the banner and the video.
        assertEquals("即 将 震 撼 上 线", text(row(1), R.id.tv_broadcast));
        assertEquals("http://api.example/files/intro.mp4", adapter.getData().get(2).getVideoUrl());
        assertNotNull(row(2).findViewById(R.id.player));

        // the articles, each row once
        LinearLayout articles = row(4).findViewById(R.id.ll_article);
        assertEquals(2, articles.getChildCount());
        assertEquals("新手教程：如何运行脚本", text(articles.getChildAt(0), R.id.tv_content));
        assertEquals("2024-01-10 09:00:00", text(articles.getChildAt(0), R.id.tv_time));

        // this app's log only, the last entry ending the line
        ViewGroup log = row(6).findViewById(R.id.ll_log);
        assertEquals(2, log.getChildCount());
        assertEquals("新增拼团", text(log.getChildAt(0), R.id.tv_content));
        assertEquals("2024-01-01 10:00:00", text(log.getChildAt(1), R.id.tv_time));
        assertEquals(View.GONE, log.getChildAt(0).findViewById(R.id.tv_dot).getVisibility());
        assertEquals(View.VISIBLE, log.getChildAt(1).findViewById(R.id.tv_dot).getVisibility());

        row(0); // scrolled back up and down, the rows are bound again and not repeated
        assertEquals(2, ((ViewGroup) row(4).findViewById(R.id.ll_article)).getChildCount());
        assertEquals(2, ((ViewGroup) row(6).findViewById(R.id.ll_log)).getChildCount());
        // an article opens its page
        ((ViewGroup) row(4).findViewById(R.id.ll_article)).getChildAt(1).performClick();
        // Clicking the article starts EarnMoneyContentActivity, which follow returns for the
        // checks below.
        EarnMoneyContentActivity page = TestApp.follow(main);
        // The views are looked up under android.R.id.content, the activity's content root.
        assertEquals("新手教程：如何邀请好友", text(page.findViewById(android.R.id.content), R.id.tv_title));
        assertEquals("2024-01-05 09:00:00", text(page.findViewById(android.R.id.content), R.id.tv_time));
        // The article's picture also arrives later, so it is waited for.
        TestApp.waitFor(() -> ((ImageView) page.findViewById(R.id.iv_pic)).getDrawable() != null);
    }
}
