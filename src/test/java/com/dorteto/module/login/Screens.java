package com.dorteto.module.login;

import android.app.Activity;
import android.widget.TextView;

import com.dorteto.R;
import com.dorteto.TestApp;

import org.robolectric.shadows.ShadowToast;

/** What the account screens' tests share: typing, tapping until a toast shows, the title bar's title. */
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
}
