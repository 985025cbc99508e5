/*
 * Drives the launcher through Robolectric and checks the privacy dialog shown on a first start.
 * Agreeing stores "1" under lejianwangdialogshownew, hides the dialog and opens LoginActivity only
 * after one second of main-looper time. Cancelling stores "0" and finishes the launcher. The
 * dialog's two clickable spans open the user agreement and the privacy policy screens. In the
 * first test, the second start sees the stored answer and shows no dialog.
 */
package com.dorteto.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.core.utils.SPUtils;
import com.dorteto.R;
import com.dorteto.module.login.LoginActivity;
import com.dorteto.module.login.PrivacyAgreementActivity;
import com.dorteto.module.login.UserAgreementActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The start: the privacy dialog on a first start, its two answers and its two links. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    private LauncherActivity start() {
        // setup() runs create, start and resume, so the dialog the launcher shows on start already
        // exists when this returns.
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    @Test
    public void agreeingStoresTheAnswerAndOpensTheLogInASecondLater() {
        LauncherActivity launcher = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_agree).performClick();

        assertEquals("1", SPUtils.init(launcher).getString("lejianwangdialogshownew"));
        assertFalse(dialog.isShowing());
        // Nothing is started by the tap itself; the one-second idle below releases the delayed
        // launch of the log-in screen, after which the launcher is finishing.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // once agreed, a start skips the dialog
        LauncherActivity again = start();
        // No new dialog was created: the latest one is still the dismissed dialog from the first
        // start.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingStoresTheRefusalAndCloses() {
        LauncherActivity launcher = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals("0", SPUtils.init(launcher).getString("lejianwangdialogshownew"));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void theLinksOpenTheAgreements() {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        LauncherActivity launcher = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.tv_1);
        Spanned spanned = (Spanned) text.getText();
        // The spans are read from the styled text of tv_1; the checks below expect the user
        // agreement title first and the privacy policy title second.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals("《用户服务协议》", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", spanned.subSequence(spanned.getSpanStart(links[1]), spanned.getSpanEnd(links[1])).toString());

        // Each span is clicked directly, and getNextStartedActivity hands back the started intents
        // one at a time, in the order they were started.
        links[0].onClick(text);
        Intent user = shadowOf(launcher).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), user.getComponent().getClassName());
        links[1].onClick(text);
        assertEquals(PrivacyAgreementActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // back from the agreement, the same dialog is still the one shown
        controller.pause().stop().restart().start().resume();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
    }
}
