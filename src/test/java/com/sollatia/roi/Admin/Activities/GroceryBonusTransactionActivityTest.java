/*
 * Tests the admin's grocery bonus log, with given seeding AdminGrotrans entries. One test opens
 * the log from the dashboard and checks the empty text, live updates and newest-first order. The
 * other runs the screen through the base class's end-of-life helper, then checks that a refused
 * read closes its loading dialog.
 */
package com.sollatia.roi.Admin.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sollatia.roi.Admin.AdminMainActivity;
import com.sollatia.roi.AppTestBase;
import com.sollatia.roi.Helper.Constants;
import com.sollatia.roi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import org.robolectric.shadows.ShadowDialog;

/** The log of the grocery bonus the admin gave, newest first. */
@RunWith(RobolectricTestRunner.class)
public class GroceryBonusTransactionActivityTest extends AppTestBase {

    private static void given(String id, String name, String points) {
        // The user id and date come from the length of points: "25" gives RROI10000002 and Jan 02,
        // 24, while "400" gives RROI10000003 and Jan 03, 24.
        write("AdminGrotrans/" + id, Map.of("id", id, "name", name, "userid", "RROI1000000" + points.length(),
                "points", points, "date", "Jan 0" + points.length() + ", 24"));
    }

    @Test
    public void logShowsItsEmptyTextThenTheBonusesNewestFirst() {
        logIn(Constants.ADMIN_ID);
        AdminMainActivity admin = Robolectric.buildActivity(AdminMainActivity.class).setup().get();
        admin.findViewById(R.id.admin_grceryb_layout).performClick();
        GroceryBonusTransactionActivity screen = follow(admin, GroceryBonusTransactionActivity.class);
        // Before any entry exists, the empty text is visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nogrocery_tv).getVisibility());

        // These entries are written after the screen opened, so they appear only if the screen
        // listens for changes.
        given("1700000000001", "Ann", "25");
        given("1700000000002", "Bob", "400");
        RecyclerView rows = screen.findViewById(R.id.all_admin_grocery_rv);
        assertEquals(View.GONE, screen.findViewById(R.id.nogrocery_tv).getVisibility());
        assertEquals(2, rows.getAdapter().getItemCount());
        // Adapter position 1 holds Bob, the later id, and the list draws it above position 0; this
        // is how newest first shows.
        View newest = row(screen.getWindow().getDecorView(), R.id.all_admin_grocery_rv, 1);
        // The name and user id share one view on two lines, and the points show as "+ N Pts".
        assertEquals("Bob\nRROI10000003", text(newest, R.id.userpopup_cname_tv));
        assertEquals("+ 400 Pts", text(newest, R.id.popup_amont_tv));
        assertEquals("Jan 03, 24", text(newest, R.id.popup_date_time));
        assertTrue(newest.getTop() < row(screen.getWindow().getDecorView(), R.id.all_admin_grocery_rv, 0).getTop());
    }

    @Test
    public void logLeavesNoListenersBehindAndARefusedReadClosesItsDialog() throws Exception {
        given("1700000000001", "Ann", "25");
        logIn(Constants.ADMIN_ID);
        returnThenEnd(GroceryBonusTransactionActivity.class, new Intent(), screen -> { });

        // With reads of AdminGrotrans refused, the screen's dialog must still be dismissed rather
        // than left showing.
        database().deny("AdminGrotrans");
        Robolectric.buildActivity(GroceryBonusTransactionActivity.class, new Intent()).setup();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
