package com.dorteto.module.Dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.Screens;
import com.dorteto.module.main.MainActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The customer-service sheet from the account page (客服中心): the contacts of the server, dialled or copied. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDialogTest {

    @Before
    public void setUp() {
        // Closes screens an earlier test left open and reloads the seed, so the contacts below are
        // the seeded ones.
        TestApp.startServer();
    }

    @Test
    public void theSheetDialsAndCopiesTheContactsAndSaysWhenOneIsMissing() {
        MainActivityNew main = Screens.tapOnAccountPage(R.id.ll_kefu);
        // Idles so the transaction that shows the sheet is committed before it is looked up by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        CustomerDialog sheet = (CustomerDialog) main.getSupportFragmentManager().findFragmentByTag("CustomerDialog");
        // Taps before the contacts arrive would find no phone; waitFor idles the main looper until
        // it is set, failing after about 10 s.
        TestApp.waitFor(() -> sheet.phone != null);
        Dialog dialog = sheet.getDialog();

        dialog.findViewById(R.id.ll_phone).performClick();
        // The dial tap starts an activity on the main screen, so its intent is read from there.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        dialog.findViewById(R.id.ll_wechat).performClick();
        assertEquals("kefu0001", ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("微信号已复制到粘贴板，请使用", ShadowToast.getTextOfLatestToast());

        // the seeded user was invited by no one
        dialog.findViewById(R.id.ll_inviterPhone).performClick();
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
    }
}
