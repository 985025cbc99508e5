/*
 * Opens the share screen from the account page and waits for the pager's adapter. It checks that
 * each ShareFragment shows this user's invite link and gets a poster image. It then saves the
 * current poster and checks the toast names a non-empty file that the last broadcast points to.
 * Tapping share ends in the WeChat failure toast.
 */
package com.dorteto.module.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.view.pager.loop.LoopViewPager;
import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.app.App;
import com.dorteto.module.main.MainActivityNew;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The share screen the account page opens: the server's posters with the user's link, saved and shared. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void showsThePostersWithTheLinkSavesAndShares() {
        TestApp.startServer();
        MainActivityNew main = TestApp.logIn(TestApp.PHONE, TestApp.PASSWORD);
        TestApp.tab(main, "我的").getView().findViewById(R.id.ll_share).performClick();
        ShareActivity share = TestApp.follow(main);
        LoopViewPager pager = share.findViewById(R.id.vpShare);
        TestApp.waitFor(() -> pager.getAdapter() != null);

        // two posters, each with the link that invites to this user
        assertEquals(4, pager.getAdapter().getCount()); // with the two copies that let it wrap around
        assertEquals(1, pager.getCurrentItem());
        // Only ShareFragment instances are checked, so any other fragment the manager holds is
        // passed over.
        for (Fragment poster : share.getSupportFragmentManager().getFragments()) {
            if (poster instanceof ShareFragment) {
                assertEquals("http://h5.example/yyp_h5_person/#/register?inviter=" + TestApp.PHONE,
                        ((TextView) poster.getView().findViewById(R.id.tv_url)).getText().toString());
                TestApp.waitFor(() -> ((ImageView) poster.getView().findViewById(R.id.iv_poster)).getDrawable() != null);
            }
        }

        // With smoothScroll false the item changes at once, so the save that follows acts on item
        // 2.
        pager.setCurrentItem(2, false);
        share.findViewById(R.id.btnSave).performClick();
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.startsWith("海报已保存到" + App.DIR_ROOT));
        // The file path is whatever follows the toast's prefix, so a change in the toast wording
        // breaks this step.
        File file = new File(saved.substring("海报已保存到".length()));
        assertTrue(file.length() > 0);
        // getBroadcastIntents keeps every broadcast sent, so the last entry is the one from this
        // save.
        List<Intent> broadcasts = shadowOf(share.getApplication()).getBroadcastIntents();
        assertEquals(Uri.fromFile(file), broadcasts.get(broadcasts.size() - 1).getData()); // into the album

        share.findViewById(R.id.btnShare).performClick();
        assertEquals("分享失败，请确认已安装微信", ShadowToast.getTextOfLatestToast());
    }
}
