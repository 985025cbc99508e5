/*
 * Opens the team screen from the account page against the stub server. The first test reads nine
 * count fields and compares them joined by spaces. The second opens the member list, checks both
 * grades of its filter and dials a member.
 */
package com.dorteto.module.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorteto.R;
import com.dorteto.TestApp;
import com.dorteto.module.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The team screen from the account page: the counts of the user's invitees, the member list and its grade filter. */
@RunWith(RobolectricTestRunner.class)
public class TeamActivityTest {

    @Before
    public void setUp() {
        TestApp.startServer();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theTeamShowsTheCountsOfTheInvitees() {
        TeamActivity team = TestApp.follow(Screens.tapOnAccountPage(R.id.ll_team));
        // Waiting on the total and yesterday's person counts means the response is shown before
        // all nine fields are read.
        TestApp.waitFor(() -> text(team, R.id.tv_personCount).equals("5") && text(team, R.id.tv_personCount_yesterday).equals("2"));
        // seed.json: three invited directly (one today, one yesterday), two below them (one today, one yesterday);
        // three of the five verified, two of them registered today
        String[] shown = {text(team, R.id.tv_groupCount), text(team, R.id.tv_personCount), text(team, R.id.tv_downUserCount),
                text(team, R.id.tv_groupCount_today), text(team, R.id.tv_personCount_today), text(team, R.id.tv_downUserCount_today),
                text(team, R.id.tv_groupCount_yesterday), text(team, R.id.tv_personCount_yesterday), text(team, R.id.tv_downUserCount_yesterday)};
        // The order is total, today, then yesterday, each as group, person, down-user: totals 3 5
        // 3, today 2 2 1, yesterday 0 2 1.
        assertEquals("3 5 3 2 2 1 0 2 1", String.join(" ", shown));
    }

    @Test
    public void theMemberListShowsTheInviteesOfTheGradePicked() {
        TeamActivity team = TestApp.follow(Screens.tapOnAccountPage(R.id.ll_team));
        team.findViewById(R.id.ll_1).performClick();
        MemberDetailsActivity members = TestApp.follow(team);
        Spinner grades = members.findViewById(R.id.spinner);
        // the grades fill the filter, and its first (团长) is picked at once
        TestApp.waitFor(() -> grades.getCount() == 2 && Screens.texts(members).contains("李四"));
        String shown = Screens.texts(members);
        // Phones show masked, as 138 **** 8001, and 8002 belongs to the other grade, so it must be
        // absent here.
        assertTrue(shown, shown.contains("张小三|团长|拨打电话|138 **** 8001|"));
        assertTrue(shown, shown.contains("李四|团长|拨打电话|138 **** 8003|2023-05-01 10:00:00|粉丝：|1|社群：|1|实名：|0|"));
        assertFalse(shown, shown.contains("8002"));

        // Index 1 is the second of the two grades, so the wait is on 8002 appearing, after which
        // 8001 and 8003 must be gone.
        grades.setSelection(1);
        TestApp.waitFor(() -> Screens.texts(members).contains("8002"));
        shown = Screens.texts(members);
        assertTrue(shown, shown.contains("未实名|高级团长|"));
        assertFalse(shown, shown.contains("8001") || shown.contains("8003"));

        members.findViewById(R.id.tv_contact).performClick();
        // The row shows the number masked, but the dial intent carries it in full, as
        // tel:13800138002.
        Intent dial = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800138002", dial.getDataString());
    }
}
