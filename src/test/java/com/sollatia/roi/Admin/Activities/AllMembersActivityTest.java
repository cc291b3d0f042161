/*
 * Drives the admin's member screens end to end under Robolectric. Each test seeds members and
 * database nodes through the base class helpers, opens the member list from the admin dashboard,
 * and then works a row, the member's menu dialog, the add and edit form or the activation screen.
 * Each test checks both the views and what was written. The helpers chain together: members waits
 * for the list to reach an expected row count, row finds a member's row by its UserID text, and
 * menuEntry combines row, tapInDialog and a text field to run one menu action. The row counts
 * passed to members include the admin's own hidden entry, so N registered members means N + 1
 * rows.
 */
package com.sollatia.roi.Admin.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sollatia.roi.Admin.AdminMainActivity;
import com.sollatia.roi.AppTestBase;
import com.sollatia.roi.Helper.Constants;
import com.sollatia.roi.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

/** The admin's member list, the add and edit form, a member's menu and the activation screen. */
@RunWith(RobolectricTestRunner.class)
public class AllMembersActivityTest extends AppTestBase {

    /** The admin opens the members tile and the list arrives with the given number of rows. */
    private static AllMembersActivity members(int rows) {
        logIn(Constants.ADMIN_ID);
        AdminMainActivity admin = Robolectric.buildActivity(AdminMainActivity.class).setup().get();
        admin.findViewById(R.id.allmembers_layout).performClick();
        AllMembersActivity screen = follow(admin, AllMembersActivity.class);
        // Waiting on the adapter count, rather than idling once, lets the list's asynchronous load
        // finish. For example, one registered member plus the admin's entry gives rows = 2.
        waitFor(() -> count(screen) == rows);
        return screen;
    }

    private static int count(AllMembersActivity screen) {
        // The adapter count includes rows whose views are hidden, such as the admin's own entry.
        return ((RecyclerView) screen.findViewById(R.id.allusers_rv)).getAdapter().getItemCount();
    }

    private static View row(AllMembersActivity screen, String userid) {
        // Scans adapter positions in order and returns the first row whose email view reads
        // "UserID : " followed by the id, since that view carries the user id on this screen.
        for (int i = 0; i < count(screen); i++) {
            View row = row(screen.getWindow().getDecorView(), R.id.allusers_rv, i);
            if (text(row, R.id.useremail_tv).equals("UserID : " + userid)) return row;
        }
        // A missing member fails the test here at the lookup, not later with a null view.
        throw new AssertionError("no row for " + userid);
    }

    /** Taps the view of the dialog shown last. */
    private static void tapInDialog(int id) {
        // getLatestDialog returns the dialog shown most recently, so after a menu entry opens a
        // second dialog the id is looked up in that one. idle then runs the work the click posted.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /** Opens the member's menu, picks an entry and gives the number it asks for. */
    private static void menuEntry(AllMembersActivity screen, String userid, int entry, int field, int button, String value) {
        // entry is the menu item's id, field is the text box of the dialog that entry opens, and
        // button is that dialog's submit button. The order matters because the second dialog
        // exists only after the entry is tapped.
        row(screen, userid).findViewById(R.id.user_dialouge_iv).performClick();
        tapInDialog(entry);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(field)).setText(value);
        tapInDialog(button);
    }

    private static void fill(AddMemberActivity form, String sponsor, String name, String password, String confirm) {
        ((TextView) form.findViewById(R.id.add_memberenter_user_id_et)).setText(sponsor);
        ((TextView) form.findViewById(R.id.add_memberenter_name_et)).setText(name);
        ((TextView) form.findViewById(R.id.add_memberenter_email_et)).setText(name + "@mail.example");
        ((TextView) form.findViewById(R.id.add_memberenter_phone_et)).setText("9000000009");
        ((TextView) form.findViewById(R.id.add_memberenter_password_et)).setText(password);
        ((TextView) form.findViewById(R.id.add_memberconfirm_password_et)).setText(confirm);
    }

    private static JSONObject member(String userid) throws Exception {
        // Asks the server API for the member and takes the first grid entry, so checks read what
        // was stored rather than what the screen shows.
        return post("infoapi.php", "username", userid).getJSONArray("grid").getJSONObject(0);
    }

    @Test
    public void listSearchesByNameRefreshesAndOpensTheAddForm() throws Exception {
        // Ann is sponsored by the admin and Bob by Ann, which gives three rows once the admin's
        // entry is counted.
        String ann = register("Ann", Constants.ADMIN_ID);
        String bob = register("Bob", ann);
        AllMembersActivity screen = members(3);

        View row = row(screen, bob);
        assertEquals("Bob", text(row, R.id.username_tv));
        assertEquals("SponsorID : " + ann, text(row, R.id.sponsor_id_tv));
        assertEquals("9000000000", text(row, R.id.userphone_tv));
        RecyclerView rv = screen.findViewById(R.id.allusers_rv);
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(0).itemView.getVisibility()); // the admin's own entry

        SearchView search = screen.findViewById(R.id.searchuser_sv);
        // The query "BO" finds "Bob", so the filter ignores case. The count of 1 also shows that
        // Ann and the hidden admin entry drop out while a query is set.
        search.setQuery("BO", false);
        waitFor(() -> count(screen) == 1);
        assertEquals("Bob", text(row(screen, bob), R.id.username_tv));
        // Clearing the query brings back the full list of three.
        search.setQuery("", false);
        waitFor(() -> count(screen) == 3);

        // Cy is registered after the list has loaded, so the count reaches 4 only if the refresh
        // fetches the list again.
        register("Cy", ann);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
        // reflection lets the test call the screen's onRefresh directly, without simulating a pull
        // gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.alluser_refresh)).onRefresh();
        waitFor(() -> count(screen) == 4);
        // The spinner must be turned off once the refreshed data arrives.
        assertFalse(screen.alluser_refresh.isRefreshing());

        screen.findViewById(R.id.alluser_add_iv).performClick();
        AddMemberActivity form = follow(screen, AddMemberActivity.class);
        // Opened from the add icon, the form is in add mode, so the update button stays hidden.
        assertEquals(View.GONE, form.findViewById(R.id.update_member_step_btn).getVisibility());
    }

    @Test
    public void addFormRefusesBadInputThenRegistersTheMember() throws Exception {
        AllMembersActivity screen = members(1);
        screen.findViewById(R.id.alluser_add_iv).performClick();
        AddMemberActivity form = follow(screen, AddMemberActivity.class);
        View add = form.findViewById(R.id.add_member_step_btn);

        // The checks run in a fixed order: an empty name is refused first, then a password that is
        // too short, then a confirmation that differs. Each attempt changes only one field from a
        // valid entry.
        fill(form, Constants.ADMIN_ID, "", "secret9", "secret9");
        add.performClick();
        assertEquals("Please Enter Valid Data", ShadowToast.getTextOfLatestToast());
        // A three-character password is refused, while the seven-character "secret9" passes later.
        fill(form, Constants.ADMIN_ID, "Dee", "abc", "abc");
        add.performClick();
        assertEquals("Password should be 6 digits", ShadowToast.getTextOfLatestToast());
        fill(form, Constants.ADMIN_ID, "Dee", "secret9", "secret8");
        add.performClick();
        assertEquals("Password should be match", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts closes the form.
        assertFalse(form.isFinishing());

        fill(form, Constants.ADMIN_ID, "Dee", "secret9", "secret9");
        add.performClick();
        // The form finishes only after a successful registration, so waiting on isFinishing covers
        // the server round trip.
        waitFor(form::isFinishing);
        // The toast reads "Registered " followed by the new member's id, and this is the only
        // place the test learns that id.
        String id = ShadowToast.getTextOfLatestToast().replace("Registered ", "");
        JSONObject dee = member(id);
        assertEquals("Dee", dee.getString("name"));
        assertEquals(Constants.ADMIN_ID, dee.getString("introducer"));
        assertEquals("secret9", dee.getString("password"));
    }

    @Test
    public void menuEditOpensTheFilledFormAndSavesTheChanges() throws Exception {
        String ann = register("Ann", Constants.ADMIN_ID);
        String bob = register("Bob", ann);
        AllMembersActivity screen = members(3);

        // The edit entry of the member's menu opens the same form, this time in update mode.
        row(screen, bob).findViewById(R.id.user_dialouge_iv).performClick();
        tapInDialog(R.id.edit_users_tv);
        AddMemberActivity form = follow(screen, AddMemberActivity.class);
        assertEquals(form.getString(R.string.update_member), text(form.getWindow().getDecorView(), R.id.add_member_tv));
        assertEquals(ann, text(form.getWindow().getDecorView(), R.id.add_memberenter_user_id_et));
        // The sponsor is shown but locked, so an edit cannot move the member under another
        // sponsor.
        assertFalse(form.findViewById(R.id.add_memberenter_user_id_et).isEnabled());
        assertEquals("Bob", text(form.getWindow().getDecorView(), R.id.add_memberenter_name_et));
        // In update mode only the update button shows, the reverse of add mode.
        assertEquals(View.GONE, form.findViewById(R.id.add_member_step_btn).getVisibility());

        ((TextView) form.findViewById(R.id.add_memberenter_name_et)).setText("Bobby");
        ((TextView) form.findViewById(R.id.add_memberenter_password_et)).setText("newpass");
        ((TextView) form.findViewById(R.id.add_memberconfirm_password_et)).setText("newpass");
        form.findViewById(R.id.update_member_step_btn).performClick();
        // Saving finishes the form. The new name and password are then read back from the server,
        // not from the list.
        waitFor(form::isFinishing);
        assertEquals("Member updated", ShadowToast.getTextOfLatestToast());
        assertEquals("Bobby", member(bob).getString("name"));
        assertEquals("newpass", member(bob).getString("password"));
    }

    @Test
    public void menuAddsGroceryPointsWithTheirRecordsAndSpinTurns() throws Exception {
        String ann = register("Ann", Constants.ADMIN_ID);
        // Ann starts with a balance of 40 grocery points.
        write("UsergroceryPoints/" + ann, Map.of("points", "40"));
        AllMembersActivity screen = members(2);

        // An empty amount is refused with a toast, and the dialog stays open so the amount can be
        // typed again.
        menuEntry(screen, ann, R.id.add_grocery_bonus_tv, R.id.add_jiopoints_et, R.id.add_jiopoints_btn, "");
        assertEquals("Please enter points", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.add_jiopoints_et)).setText("25");
        tapInDialog(R.id.add_jiopoints_btn);
        assertEquals("Grocery Points Added", ShadowToast.getTextOfLatestToast());
        // The new balance is the old one plus the amount, 40 + 25 = 65, stored as a string.
        assertEquals("65", read("UsergroceryPoints/" + ann + "/points"));
        // AdminGrotrans is keyed by a generated id, so the test takes its single entry instead of
        // a known key.
        Map<?, ?> log = (Map<?, ?>) ((Map<?, ?>) read("AdminGrotrans")).values().iterator().next();
        assertEquals("Ann", log.get("name"));
        assertEquals(ann, log.get("userid"));
        assertEquals("25", log.get("points"));
        // The per-member record is filed under the same id as the admin log entry, which links the
        // two.
        Map<?, ?> record = (Map<?, ?>) read("AdminGroUserRecord/" + ann + "/" + log.get("id"));
        assertEquals("25", record.get("points"));
        assertEquals("points", record.get("type"));

        // With no earlier turns, the entered 3 becomes both the total count and the remaining
        // turns.
        menuEntry(screen, ann, R.id.add_spin_wheel_tv, R.id.add_spin_count_et, R.id.add_spin_count_btn, "3");
        assertEquals("Spin Turns Added", ShadowToast.getTextOfLatestToast());
        Map<?, ?> turns = (Map<?, ?>) read("spinturns/" + ann);
        assertEquals("3", turns.get("count"));
        assertEquals("3", turns.get("remain"));
        assertEquals(ann, turns.get("userid"));
    }

    @Test
    public void pointsStartFromTheBalanceOfTheMemberWhoseMenuWasOpened() throws Exception {
        String ann = register("Ann", Constants.ADMIN_ID);
        String bob = register("Bob", Constants.ADMIN_ID);
        // Only Ann is given a balance; Bob has none.
        write("UsergroceryPoints/" + ann, Map.of("points", "100"));
        AllMembersActivity screen = members(3);

        menuEntry(screen, ann, R.id.add_grocery_bonus_tv, R.id.add_jiopoints_et, R.id.add_jiopoints_btn, "10");
        menuEntry(screen, bob, R.id.add_grocery_bonus_tv, R.id.add_jiopoints_et, R.id.add_jiopoints_btn, "5");

        // Ann ends with 100 + 10 = 110 and Bob with 0 + 5 = 5. Bob's 5 shows his addition did not
        // start from Ann's balance.
        assertEquals("110", read("UsergroceryPoints/" + ann + "/points"));
        assertEquals("5", read("UsergroceryPoints/" + bob + "/points"));
    }

    @Test
    public void activateFindsTheSponsorJoinsUnderItAndSavesThePayment() throws Exception {
        String sam = register("Sam", Constants.ADMIN_ID);
        String mia = register("Mia", Constants.ADMIN_ID);
        // The bonus per referral is set to 10, so the sponsor's balances change by a known step.
        write("setting/per_referral_bonus", "10");
        write("users/" + sam, Map.of("total_persons", "5"));
        write("userreferralBonus/" + sam, Map.of("points", "30", "total_referral", "3", "remain_points", "20"));
        AllMembersActivity screen = members(3);

        // The row's activate link opens the activation screen for Mia.
        row(screen, mia).findViewById(R.id.active_tv).performClick();
        ActivateROIActivity activate = follow(screen, ActivateROIActivity.class);
        ((TextView) activate.findViewById(R.id.admin_sponsor_id_et)).setText(sam);
        // The sponsor is looked up by id before joining, and idle lets that lookup finish.
        activate.findViewById(R.id.admin_find_sponser_btn).performClick();
        idle();
        ((TextView) activate.findViewById(R.id.admin_sponsor_name_et)).setText("Sam");
        activate.findViewById(R.id.admin_join_btn).performClick();
        idle();

        // Joining raises the sponsor's persons from 5 to 6 and stores level "2". The referral
        // bonus gains the per-referral 10 (30 to 40), the referral count goes from 3 to 4, and
        // remain_points goes from 20 to 10. Map equality means no other keys are expected.
        assertEquals(Map.of("level", "2", "total_persons", "6"), read("users/" + sam));
        assertEquals(Map.of("points", "40", "total_referral", "4", "remain_points", "10"), read("userreferralBonus/" + sam));
        // The join is written twice, once under the new member in SponsorUsers and once under the
        // sponsor in Sponsors. Both records carry level 2, and the member starts as unpaid.
        Map<?, ?> joined = (Map<?, ?>) read("SponsorUsers/" + mia);
        assertEquals(sam, joined.get("sponsor_id"));
        assertEquals("Sam", joined.get("sponsor_name"));
        assertEquals("2", joined.get("sponsor_level"));
        assertEquals("unpaid", joined.get("status"));
        Map<?, ?> under = (Map<?, ?>) read("Sponsors/" + sam + "/" + mia);
        assertEquals(sam, under.get("sponsor_userid"));
        assertEquals("2", under.get("level"));
        // The payment card shows only after the join succeeds.
        assertEquals(View.VISIBLE, activate.findViewById(R.id.admin_payment_card).getVisibility());

        // Choosing cash and submitting marks the join paid, records cash as the type and sets
        // approval, then shows the thanks card.
        activate.findViewById(R.id.admin_cash_status_rb).performClick();
        activate.findViewById(R.id.admin_submit_payment_btn).performClick();
        idle();
        joined = (Map<?, ?>) read("SponsorUsers/" + mia);
        assertEquals("paid", joined.get("status"));
        assertEquals("cash", joined.get("type"));
        assertEquals("yes", joined.get("approval"));
        assertEquals(View.VISIBLE, activate.findViewById(R.id.admin_thanks_card).getVisibility());
    }

    @Test
    public void addingWaitsForTheMembersBalanceTurnsAddUpAndTheDialogsLeaveNoListeners() throws Exception {
        String ann = register("Ann", Constants.ADMIN_ID);
        write("UsergroceryPoints/" + ann, Map.of("points", "40"));
        // Ann already has 3 turns in total with 1 left, so adding 2 should make count 5 and remain
        // 3.
        write("spinturns/" + ann, Map.of("id", "1", "userid", ann, "count", "3", "remain", "1", "date", "Jan 01, 25"));
        AllMembersActivity screen = members(2);
        // The number of open database listeners before any dialog is used; both checks below
        // expect it to be unchanged.
        int listening = listeners();

        // While Ann's balance path is held, a tap on add must not write anything.
        database().hold("UsergroceryPoints/" + ann);
        row(screen, ann).findViewById(R.id.user_dialouge_iv).performClick();
        tapInDialog(R.id.add_grocery_bonus_tv);
        Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.add_jiopoints_et)).setText("25");
        touch(add.findViewById(R.id.add_jiopoints_btn));
        // Reading the parent node shows Ann's entry still holds only the original 40 points.
        assertEquals(Map.of("points", "40"), ((Map<?, ?>) read("UsergroceryPoints")).get(ann));
        // Once the held read is released and delivered, the same button adds 25 to the real
        // balance of 40, giving 65.
        database().release();
        idle();
        touch(add.findViewById(R.id.add_jiopoints_btn));
        assertEquals("65", read("UsergroceryPoints/" + ann + "/points"));
        // The points dialog must remove every listener it added.
        assertEquals(listening, listeners());

        menuEntry(screen, ann, R.id.add_spin_wheel_tv, R.id.add_spin_count_et, R.id.add_spin_count_btn, "2");
        Map<?, ?> turns = (Map<?, ?>) read("spinturns/" + ann);
        // Turns add to the existing ones: count 3 + 2 = 5 and remain 1 + 2 = 3.
        assertEquals("5", turns.get("count"));
        assertEquals("3", turns.get("remain"));
        assertEquals(listening, listeners());
    }
}
