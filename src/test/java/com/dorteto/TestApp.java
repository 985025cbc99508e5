package com.dorteto;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorteto.module.login.LoginActivity;
import com.dorteto.module.main.MainActivityNew;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** What many tests share: the backend stand-in, and waiting for replies on the main looper. */
public final class TestApp {
    /** The registered user of stubs/server/resources/seed.json. */
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "123456";

    private TestApp() {
    }

    /** The screens the tests started, closed before the next test (the account page's 40 s timer runs in real time). */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    /**
     * Closes the screens the previous test left open, starts the backend stand-in (once per class loader), points
     * the app at it and reloads its seed.
     */
    public static void startServer() {
        for (ActivityController<?> controller : STARTED) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // finished by the app itself
            }
        }
        STARTED.clear();
        StubServer.start();
        StubServer.reset();
    }

    /**
     * Logs the user in through LoginActivity (phone, password, agreement tick, 登录) and starts the
     * MainActivityNew that the log-in opens.
     */
    public static MainActivityNew logIn(String phone, String password) {
        return logIn(phone, password, false);
    }

    /** The same log-in, ticking 记住密码 first when remember is true. */
    public static MainActivityNew logIn(String phone, String password, boolean remember) {
        LoginActivity login = track(Robolectric.buildActivity(LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.etPwd)).setText(password);
        if (remember) {
            login.findViewById(R.id.ll_remember_pwd).performClick();
        }
        login.findViewById(R.id.iv_agree).performClick();
        login.findViewById(R.id.btnLogin).performClick();
        return follow(login);
    }

    /** Taps the bottom tab of that name (首页 商城 分类 拼团 赚钱 更新 我的) and returns the fragment it shows. */
    public static Fragment tab(MainActivityNew main, String name) {
        ViewGroup row = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tableNav)).getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            View tab = row.getChildAt(i);
            if (name.equals(((TextView) tab.findViewById(R.id.tvName)).getText().toString())) {
                tab.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                    if (fragment.getId() == R.id.flContent && fragment.isVisible()) {
                        return fragment;
                    }
                }
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /** Waits until the activity has started another one, and starts that one as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity activity) {
        Intent intent = waitForStarted(activity);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return track(Robolectric.buildActivity(type, intent)).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        STARTED.add(controller);
        return controller;
    }

    /** Waits for the activity to start another one and returns its intent. */
    public static Intent waitForStarted(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Idles the main looper until the condition holds; fails after about 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("the awaited condition did not hold within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
