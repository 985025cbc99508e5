/*
 * Logs in, opens two record screens from the main drawer through Screens.fromDrawer, and checks
 * each title and first row with helpers from LedgerScreensTest. Judging by the expected strings,
 * those helpers render a row as its fields joined by " | ".
 */
package com.dorteto.module.detailed;

import static com.dorteto.module.Screens.fromDrawer;
import static com.dorteto.module.bianDongmx.LedgerScreensTest.row;
import static com.dorteto.module.bianDongmx.LedgerScreensTest.waitForRows;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.main.MainActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The record lists that the drawer's 收支明细 and 四季豆明细 open. */
@RunWith(RobolectricTestRunner.class)
public class RecordListsTest {

    @Test
    public void theDrawerOpensTheBalanceAndBeanRecords() {
        TestApp.startServer();
        MainActivityNew main = TestApp.logIn(TestApp.PHONE, TestApp.PASSWORD);
        DetailedActivity balance = fromDrawer(main, "收支明细");
        assertEquals("余额明细", ((TextView) balance.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView records = balance.findViewById(R.id.lv);
        // The rows come from the stub server asynchronously, so the list is given time to fill
        // before its first row is read.
        waitForRows(records, 1);
        assertEquals("充值 | 2024-01-02 09:00:00 | + 1000.00", row(records, 0));

        NewDouDetailedActivity beans = fromDrawer(main, "四季豆明细");
        assertEquals("四季豆明细", ((TextView) beans.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView from = beans.findViewById(R.id.lv);
        waitForRows(from, 2);
        // The bean list's first row is a credit of 4, from the partner whose number ends in 9002.
        assertEquals("来自尾号 9002 伙伴完成任务 | 2024-03-08 09:00:00 | + 4", row(from, 0));
    }
}
