/*
 * Robolectric tests of the admin dashboard. They cover logout clearing the login prefs, the
 * counters of cash join requests, pending payments and members, and the screen each tile starts.
 * They also check that opening the member list and settings prints no password to standard output,
 * and that the dashboard and settings leave no database listeners behind. admin() logs in as the
 * admin and builds the dashboard, and each test first seeds the database or registers members
 * through the backend.
 */
package com.sollatia.roi.Admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import android.widget.TextView;

import com.sollatia.roi.Activities.CommingSoonActivity;
import com.sollatia.roi.Activities.LevelBonusActivity;
import com.sollatia.roi.Activities.LoginOtpActivity;
import com.sollatia.roi.Admin.Activities.AllMembersActivity;
import com.sollatia.roi.Admin.Activities.AllRequestsActivity;
import com.sollatia.roi.Admin.Activities.AllSpinlRequestsActivity;
import com.sollatia.roi.Admin.Activities.AllUsersRequestActivity;
import com.sollatia.roi.Admin.Activities.GroceryBonusTransactionActivity;
import com.sollatia.roi.Admin.Activities.LevelViewActivity;
import com.sollatia.roi.Admin.Activities.PaymentRequestsActivity;
import com.sollatia.roi.Admin.Activities.SettingsActivity;
import com.sollatia.roi.AppTestBase;
import com.sollatia.roi.Helper.Constants;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.R;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdminMainActivityTest extends AppTestBase {

    @Test
    public void logoutClearsTheAdminLoginAndOpensLogin() {
        logIn(Constants.ADMIN_ID);
        AdminMainActivity admin = Robolectric.buildActivity(AdminMainActivity.class).setup().get();
        admin.findViewById(R.id.logout_admin_iv).performClick();

        SharedPreferences prefs = context().getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, Context.MODE_PRIVATE);
        // getString defaults to null here, so an empty string proves each key was overwritten with
        // an empty value rather than removed.
        assertEquals("", prefs.getString(Validate.LOGGED_IN_STATUS, null));
        assertEquals("", prefs.getString(Validate.LOGGED_AS_ADMIN, null));
        assertEquals("", prefs.getString(Validate.LOGGED_USERID, null));
        Intent next = shadowOf(admin).getNextStartedActivity();
        assertEquals(LoginOtpActivity.class.getName(), next.getComponent().getClassName());
        // Masks out any other flags: both new-task and clear-task must be set, so the login starts
        // a fresh task and the dashboard's task is cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(admin.isFinishing());
    }

    private static AdminMainActivity admin() {
        logIn(Constants.ADMIN_ID);
        AdminMainActivity admin = Robolectric.buildActivity(AdminMainActivity.class).setup().get();
        // Lets the posted database callbacks run, so the counters hold their first values.
        idle();
        return admin;
    }

    private static String text(AdminMainActivity admin, int id) {
        return ((TextView) admin.findViewById(id)).getText().toString();
    }

    @Test
    public void countersShowCashJoinRequestsAndPendingPaymentsAndEachTileOpensItsScreen() {
        // Only entry 1 is both unpaid and cash: entry 2 is paid and entry 3 pays by bank, so the
        // join-request count must be 1.
        write("usersinfo/1700000000001", Map.of("status", "unpaid", "payment", "cash"));
        write("usersinfo/1700000000002", Map.of("status", "paid", "payment", "cash"));
        write("usersinfo/1700000000003", Map.of("status", "unpaid", "payment", "bank"));
        // Of the two payment requests, only the pending one counts, which gives 1.
        write("PaymentReq/1700000000004", Map.of("status", "pending"));
        write("PaymentReq/1700000000005", Map.of("status", "approved"));
        AdminMainActivity admin = admin();
        assertEquals("1", text(admin, R.id.totalusers_req_tv));
        assertEquals("1", text(admin, R.id.pay_req_count_tv));
        // A later write changes the count on the open screen to 2, so the counter follows the
        // database rather than a one-time read.
        write("PaymentReq/1700000000006", Map.of("status", "pending"));
        assertEquals("2", text(admin, R.id.pay_req_count_tv));

        Object[][] tiles = {{R.id.allmembers_layout, AllMembersActivity.class},
                {R.id.admin_level_bonus_layout, LevelBonusActivity.class},
                {R.id.pending_withdraw_layout, PaymentRequestsActivity.class},
                {R.id.settings_layout, SettingsActivity.class},
                {R.id.admin_grceryb_layout, GroceryBonusTransactionActivity.class},
                {R.id.pay_approve_requests_layout, AllRequestsActivity.class},
                {R.id.user_requests_layout, AllUsersRequestActivity.class},
                {R.id.ad_genealogy_layout, LevelViewActivity.class},
                {R.id.admin_gift_pin_layout, CommingSoonActivity.class},
                {R.id.admin_bonanza_gift_layout, CommingSoonActivity.class},
                {R.id.spin_bonus_layout, AllSpinlRequestsActivity.class}};
        // getNextStartedActivity removes the intent it returns, so each check sees only the start
        // that its own tile made.
        for (Object[] tile : tiles) {
            admin.findViewById((Integer) tile[0]).performClick();
            assertEquals(((Class<?>) tile[1]).getName(), shadowOf(admin).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void memberCountLeavesTheCompanyAccountOut() throws Exception {
        // The backend begins with the company account, so after two registrations it holds three
        // accounts, and the shown count must be 2.
        register("Ann", Constants.ADMIN_ID);
        register("Bob", Constants.ADMIN_ID);
        AdminMainActivity admin = admin();
        // The count arrives from another thread. Waiting only until it leaves 0 still lets the
        // assert below catch a wrong total.
        waitFor(() -> !text(admin, R.id.totalmember_tv).equals("0"));
        assertEquals("2", text(admin, R.id.totalmember_tv));
    }

    @Test
    public void theMemberListWithItsPasswordsStaysOutOfTheLog() throws Exception {
        register("Ann", Constants.ADMIN_ID);
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Captures standard output while the member list and settings load; the finally restores
        // it even if a step fails, so later tests print normally.
        System.setOut(new PrintStream(log, true));
        try {
            AdminMainActivity admin = admin();
            admin.findViewById(R.id.allmembers_layout).performClick();
            follow(admin, AllMembersActivity.class);
            admin.findViewById(R.id.settings_layout).performClick();
            follow(admin, SettingsActivity.class);
            // Every answer has been handled, and any logging of it done, before the captured
            // output is searched.
            waitForRequests();
        } finally {
            System.setOut(out);
        }
        // secret1 is the password register sends for each member.
        assertFalse(log.toString().contains("secret1"));
        assertFalse(log.toString().contains("company123"));
    }

    @Test
    public void dashboardAndSettingsLeaveNoListenersBehind() throws Exception {
        logIn(Constants.ADMIN_ID);
        // An empty use still makes returnThenEnd open, reuse, leave, resume and end each screen,
        // checking its listener count at every step.
        returnThenEnd(AdminMainActivity.class, new Intent(), admin -> { });
        returnThenEnd(SettingsActivity.class, new Intent(), settings -> { });
    }
}
