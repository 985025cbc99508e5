/*
 * Logs in against the stub server before each test and opens the 帮助文档 or 新手教程 screen from the
 * drawer. It taps the second row and checks the screen that opens: for a help document, its
 * content text; for a tutorial, the article's title and time.
 */
package com.dorteto.module.textcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.Screens;
import com.dorteto.module.main.EarnMoneyContentActivity;
import com.dorteto.module.main.MainActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The help documents (帮助文档) and the tutorials (新手教程) from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class HelpDocumentActivityTest {
    private MainActivityNew main;

    @Before
    public void setUp() {
        TestApp.startServer();
        main = TestApp.logIn(TestApp.PHONE, TestApp.PASSWORD);
    }

    /** The row of that index in the list of the screen's RefreshView. */
    private static View row(Activity screen, int index) {
        // The RefreshView's first child holds a group whose first child is the RecyclerView, so a
        // change to that nesting breaks this lookup.
        return ((RecyclerView) ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.refreshview)).getChildAt(0)).getChildAt(0)).getChildAt(index);
    }

    @Test
    public void aHelpDocumentOpensWithItsOwnContent() {
        HelpDocumentActivity documents = Screens.fromDrawer(main, "帮助文档");
        TestApp.waitFor(() -> Screens.texts(documents).contains("如何绑定银行卡"));
        assertTrue(Screens.texts(documents).endsWith("|如何提现|如何绑定银行卡|"));

        row(documents, 1).performClick();
        HelpDocumentdetialsActivity document = TestApp.follow(documents);
        TextView content = document.findViewById(R.id.content);
        // The content fills in later, so the wait is on any text first. trim drops whitespace
        // around the body before the comparison.
        TestApp.waitFor(() -> content.getText().length() > 0);
        assertEquals("《如何绑定银行卡》的正文由运营方提供，放在这里。", content.getText().toString().trim());
    }

    @Test
    public void aTutorialOpensItsArticle() {
        TextcourseActivity tutorials = Screens.fromDrawer(main, "新手教程");
        TestApp.waitFor(() -> Screens.texts(tutorials).contains("如何邀请好友"));

        row(tutorials, 1).performClick();
        EarnMoneyContentActivity article = TestApp.follow(tutorials);
        // The article's title carries the 新手教程： prefix before the tutorial's own name.
        assertTrue(Screens.texts(article).endsWith("|新手教程：如何邀请好友|2024-01-05 09:00:00|"));
    }
}
