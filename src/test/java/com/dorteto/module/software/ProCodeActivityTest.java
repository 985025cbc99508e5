package com.dorteto.module.software;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.core.utils.SPUtils;
import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.main.MainActivityNew;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The QR page of an app (opened by own_code of the 更新 list) and the project introduction it stores. */
@RunWith(RobolectricTestRunner.class)
public class ProCodeActivityTest {

    /** Taps own_code of the first app of the 更新 list and starts the QR page it opens. */
    private static ProCodeActivity codePage(MainActivityNew main) {
        RecyclerView list = TestApp.tab(main, "更新").getView().findViewById(R.id.refreshview);
        TestApp.waitFor(() -> list.getChildCount() == 3);
        list.getChildAt(0).findViewById(R.id.own_code).performClick();
        return TestApp.follow(main);
    }

    @Test
    public void theCodeShowsOnceTheShareDelayRunsOutAndTheIntroductionPageShowsTheStoredText() {
        TestApp.startServer();
        MainActivityNew main = TestApp.logIn(TestApp.PHONE, TestApp.PASSWORD);
        ProCodeActivity page = codePage(main);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_nocode).getVisibility());

        Button btntask = page.findViewById(R.id.btntask);
        btntask.performClick();
        TestApp.waitFor(() -> btntask.getText().toString().startsWith("0小时9分钟"));
        assertFalse(btntask.isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        ImageView code = page.findViewById(R.id.iv_preShareUrl);
        TestApp.waitFor(() -> code.getDrawable() != null);
        assertEquals(View.GONE, page.findViewById(R.id.ll_nocode).getVisibility());
        assertEquals("http://api.example/files/qrcode.png", SPUtils.init(page).getString("preShareUrl"));

        // the long press reads the stored code: it decodes the image instead of refusing
        code.performLongClick();
        assertEquals("识别成功，是否立即去下载？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // with no app on the device that opens the decoded link, 去下载 says so
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有可以打开该二维码的应用", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        ListView drawer = main.findViewById(R.id.lvDrawer);
        drawer.performItemClick(null, 7, 7);
        SoftwareIntroduceActivity introduce = TestApp.follow(main);
        TextView text = introduce.findViewById(R.id.tv_projectIntroduce);
        TestApp.waitFor(() -> text.getText().toString().contains("资讯阅读 项目介绍"));
        assertTrue(text.getText().toString().contains("（项目介绍的正文由运营方提供。）"));
    }

    @Test
    public void aLongPressWhileTheCodeImageIsNotLoadedSaysNoCodeWasFound() {
        TestApp.startServer();
        MainActivityNew main = TestApp.logIn(TestApp.PHONE, TestApp.PASSWORD);
        // a stored code whose image the server no longer has, so it never loads
        SPUtils.init(main).putString("preShareUrl", "http://api.example/files/gone.png");
        codePage(main).findViewById(R.id.iv_preShareUrl).performLongClick();
        assertEquals("未识别到二维码信息", ShadowToast.getTextOfLatestToast());
    }
}
