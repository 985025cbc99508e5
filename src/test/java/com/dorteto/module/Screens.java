package com.dorteto.module;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.main.MainActivityNew;

import org.robolectric.shadows.ShadowToast;

/** What the screens' tests share: opening them as the user does, typing and tapping, reading what they show. */
public final class Screens {
    private Screens() {
    }

    /** Taps the drawer's row of that name and starts the screen it opens. */
    public static <T extends Activity> T fromDrawer(MainActivityNew main, String name) {
        ListView drawer = main.findViewById(R.id.lvDrawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            if (texts(row).contains(name)) {
                drawer.performItemClick(row, i, i);
                return TestApp.follow(main);
            }
        }
        throw new AssertionError("no drawer row " + name);
    }

    /** The texts of the activity's screen. */
    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The class of the fragment the main screen shows. */
    public static Class<?> shownTab(MainActivityNew main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.flContent && fragment.isVisible()) {
                return fragment.getClass();
            }
        }
        return null;
    }

    /** Logs the seeded user in and taps the row of that id on the account page (我的); returns the main screen. */
    public static MainActivityNew tapOnAccountPage(int row) {
        MainActivityNew main = TestApp.logIn(TestApp.PHONE, TestApp.PASSWORD);
        TestApp.tab(main, "我的").getView().findViewById(row).performClick();
        return main;
    }

    /** The texts of the shown TextViews under the view, each followed by "|". */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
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
