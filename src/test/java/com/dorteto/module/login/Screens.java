package com.dorteto.module.login;

import android.app.Activity;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorteto.R;
import com.dorteto.TestApp;

import org.robolectric.shadows.ShadowToast;

/** What the account screens' tests share: typing, tapping until a toast shows, the title bar's title, leaving. */
public final class Screens {
    private Screens() {
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps the view and returns the text of the toast that the tap (or the reply it waits for) shows. */
    public static String toastOf(Activity screen, int id) {
        int shown = ShadowToast.shownToastCount();
        screen.findViewById(id).performClick();
        TestApp.waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    public static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString();
    }

    /**
     * Pauses the screen as leaving it does on a phone: the account page's 40 s refresh timer stops, and does not
     * log a later test out with this test's token.
     */
    public static void leave(Activity screen) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
    }
}
