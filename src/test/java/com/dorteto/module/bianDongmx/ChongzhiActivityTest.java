/*
 * Walks a recharge from the account page through the cashier to an unpaid order. Once the recharge
 * screen's data has loaded, a tap with no amount is refused, and the third preset gives a 300.00
 * order. The cashier's default payment method first reports that the app is missing. Once a
 * package of that name is installed in the shadow package manager, the purchase instead ends as
 * failed. Returning a cancelled result to the recharge screen reports the failed payment, and a
 * pull-down refresh shows the order in the log marked unpaid.
 */
package com.dorteto.module.bianDongmx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.main.MainActivityNew;
import com.dorteto.module.upgrade.ShouYinTaiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A recharge from the account page: the order, the cashier, a payment attempt that leaves it unpaid, the recharge
 * log (on a screen tall enough to show the log below the form).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ChongzhiActivityTest {

    @Before
    public void setUp() {
        TestApp.startServer();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aRechargeMakesAnOrderThatThePaymentAttemptLeavesUnpaid() {
        MainActivityNew main = TestApp.logIn(TestApp.PHONE, TestApp.PASSWORD);
        View account = TestApp.tab(main, "我的").getView();
        // Waits until the account page shows an account name before tapping its recharge row.
        TestApp.waitFor(() -> text(account, R.id.tvAccount).length() > 0);
        account.findViewById(R.id.ll_balancecz).performClick();
        ChongzhiActivity chongzhi = TestApp.follow(main);
        // The refresh toast marks the end of the recharge screen's first load, after which the
        // balance can be read.
        TestApp.waitFor(() -> "已刷新数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1000.00", text(chongzhi.getWindow().getDecorView(), R.id.tv_balance));

        chongzhi.findViewById(R.id.tv_recharge).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        // Choosing the third preset amount is what gives the cashier the 300.00 price checked
        // below.
        chongzhi.findViewById(R.id.rb_three).performClick();
        chongzhi.findViewById(R.id.tv_recharge).performClick();
        ShouYinTaiActivity cashier = TestApp.follow(chongzhi);
        Spinner spinner = cashier.findViewById(R.id.spinner);
        // The payment options arrive asynchronously; the spinner has no adapter until they do, and
        // then offers three with Alipay selected.
        TestApp.waitFor(() -> spinner.getAdapter() != null);
        assertEquals("300.00", text(cashier.getWindow().getDecorView(), R.id.tv_productPrice));
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals("支付宝", text(spinner.getSelectedView(), android.R.id.text1));

        cashier.findViewById(R.id.pay).performClick();
        assertEquals("检测到你还未安装支付宝，请先安装最新版本！", ShadowToast.getTextOfLatestToast());
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Registering a package with that name gets the second tap past the install check and into
        // the purchase, which fails and finishes the cashier.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        cashier.findViewById(R.id.pay).performClick();
        TestApp.waitFor(cashier::isFinishing);
        assertEquals("购买失败！", ShadowToast.getTextOfLatestToast());

        shadowOf(chongzhi).receiveResult(cashier.getIntent(), Activity.RESULT_CANCELED, null);
        TestApp.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        // The log shows the new order only after a pull-down refresh; iv_false visible with
        // iv_true gone is how the row marks it unpaid.
        chongzhi.<TwinklingRefreshLayout>findViewById(R.id.refreshview).startRefresh();
        RecyclerView lv = chongzhi.findViewById(R.id.lv);
        TestApp.waitFor(() -> lv.getChildCount() == 1);
        assertEquals("300.00", text(lv.getChildAt(0), R.id.tv_realPrice));
        assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.iv_false).getVisibility());
        assertEquals(View.GONE, lv.getChildAt(0).findViewById(R.id.iv_true).getVisibility());
    }
}
