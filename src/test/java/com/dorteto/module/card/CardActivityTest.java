/*
 * Follows the withdrawal-accounts screen from the account page into the bank-card list, which
 * starts with one seeded default card. Adding a card is first refused with a wrong code, then
 * accepted with the code the stub server stored after the SMS button was tapped. The list is
 * reloaded by pausing and resuming the card activity. The new card is then made default through a
 * confirmation dialog, and the old card is deleted the same way.
 */
package com.dorteto.module.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.main.MainActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The withdrawal accounts from the account page: the bank cards, a card added with its SMS code, set as default, deleted. */
@RunWith(RobolectricTestRunner.class)
public class CardActivityTest {

    @Before
    public void setUp() {
        TestApp.startServer();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Sets the field's text directly, without any key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Confirms the dialog the tap opened and waits for the server's answer. */
    private static void confirm(String question) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message must match the question, so a tap that opened a different dialog
        // fails here.
        assertEquals(question, shadowOf(dialog).getMessage().toString());
        // Without the reset, a success toast left from an earlier action would end the wait below
        // at once.
        ShadowToast.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCardIsAddedWithItsCodeSetAsDefaultAndDeleted() {
        MainActivityNew main = TestApp.logIn(TestApp.PHONE, TestApp.PASSWORD);
        TestApp.tab(main, "我的").getView().findViewById(R.id.ll_tixian).performClick();
        Activity accounts = TestApp.follow(main);
        accounts.findViewById(R.id.ll_wechat).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        accounts.findViewById(R.id.ll_addcard).performClick();
        // The card screen is built from the intent the accounts screen started, with the
        // controller kept so the test can pause and resume it later.
        ActivityController<CardActivity> controller =
                Robolectric.buildActivity(CardActivity.class, TestApp.waitForStarted(accounts)).setup();
        CardActivity cardActivity = controller.get();
        // The list has no id of its own; it is the first child of refreshview's first child.
        RecyclerView cards = (RecyclerView) ((ViewGroup) ((ViewGroup) cardActivity.findViewById(R.id.refreshview)).getChildAt(0)).getChildAt(0);
        TestApp.waitFor(() -> cards.getChildCount() == 1);
        assertEquals("中国工商银行", text(cards.getChildAt(0), R.id.tv_bank));
        // The seeded card's number is shown masked, with only its first two and last two digits
        // visible.
        assertEquals("62 **** **** **** 45", text(cards.getChildAt(0), R.id.tv_card_num));
        assertEquals(View.VISIBLE, cards.getChildAt(0).findViewById(R.id.tv_default).getVisibility());

        cardActivity.findViewById(R.id.tv_add_card).performClick();
        AddCardActivity add = TestApp.follow(cardActivity);
        type(add, R.id.et_name, "王明");
        type(add, R.id.et_phone, TestApp.PHONE);
        type(add, R.id.et_id, "110101199001011234");
        type(add, R.id.et_card, "6227001234567890123");
        type(add, R.id.et_code, "000000");
        add.findViewById(R.id.tv_submit).performClick();
        // The made-up code 000000 is refused, since no SMS code has been requested yet.
        TestApp.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        add.findViewById(R.id.btnSMS).performClick();
        // Once the SMS tap has reached the server, the code stored for this phone under "4" is
        // read back and typed in.
        TestApp.waitFor(() -> StubServer.state().smsCode(TestApp.PHONE, "4") != null);
        type(add, R.id.et_code, StubServer.state().smsCode(TestApp.PHONE, "4"));
        add.findViewById(R.id.tv_submit).performClick();
        TestApp.waitFor(add::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the card screen makes it reload the list, which then holds the
        // added card second and not as default.
        controller.pause().resume();
        TestApp.waitFor(() -> cards.getChildCount() == 2);
        View added = cards.getChildAt(1);
        assertEquals("中国建设银行", text(added, R.id.tv_bank));
        assertEquals(View.GONE, added.findViewById(R.id.tv_default).getVisibility());

        added.performClick();
        confirm("是否替换为默认卡");
        // The default mark moves from the first card to the new one.
        TestApp.waitFor(() -> cards.getChildAt(0).findViewById(R.id.tv_default).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, cards.getChildAt(1).findViewById(R.id.tv_default).getVisibility());

        // Deleting the first card leaves only the added card.
        cards.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        confirm("是否删除该银行卡");
        TestApp.waitFor(() -> cards.getChildCount() == 1);
        assertEquals("中国建设银行", text(cards.getChildAt(0), R.id.tv_bank));
    }
}
