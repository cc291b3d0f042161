/*
 * Covers the admin's withdraw request screens. request writes PaymentReq entries whose payout
 * split comes from one amount, open reaches a screen from its dashboard tile, and confirm taps a
 * row's button and accepts the question. The tests check what pending rows show for bank and fast
 * payouts and what approving and cancelling write to a member's balances and logs. They also check
 * that level and bonanza approvals lower those balances instead of the referral one, which
 * requests the approved and spin lists include, and that the lists follow deletions made
 * elsewhere.
 */
package com.sollatia.roi.Admin.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sollatia.roi.Activities.EnterAmountActivity;
import com.sollatia.roi.Activities.LevelWithdrawActivity;
import com.sollatia.roi.Admin.AdminMainActivity;
import com.sollatia.roi.AppTestBase;
import com.sollatia.roi.Helper.Constants;
import com.sollatia.roi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** The admin's withdraw requests: pending ones to approve or cancel, and the approved and spin lists. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRequestsActivityTest extends AppTestBase {

    /** A withdraw request as EnterAmountActivity writes it for the amount. */
    private static void request(String id, String userid, String type, int amount, String status) {
        // For an amount of 1000 the entry gets amount_withdraw 800 (80%), tds 100, service_charge
        // 50 and wallet_topup 50, with total_amount_WOT 1000. Integer division drops any
        // remainder.
        Map<String, Object> request = Map.of("userid", userid, "username", "Member " + userid,
                "amount_withdraw", "" + amount * 80 / 100, "total_amount_WOT", "" + amount, "tds", "" + amount / 10,
                "service_charge", "" + amount / 20, "wallet_topup", "" + amount / 20, "id", id,
                "withdraw_type", type, "status", status);
        write("PaymentReq/" + id, request);
    }

    /** The admin opens the tile's screen. */
    private static <T extends Activity> T open(int tile, Class<T> screen) {
        logIn(Constants.ADMIN_ID);
        AdminMainActivity admin = Robolectric.buildActivity(AdminMainActivity.class).setup().get();
        admin.findViewById(tile).performClick();
        return follow(admin, screen);
    }

    private static RecyclerView list(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frame lays the rows out
        return screen.findViewById(id);
    }

    private static View row(PaymentRequestsActivity screen, int position) {
        return row(screen.getWindow().getDecorView(), R.id.allpayment_request_rv, position);
    }

    /** Taps the row's button and says yes to the question. */
    private static void confirm(View row, int button) {
        // The question is an AlertDialog, so its positive button is fetched directly. idle then
        // lets the writes run before the caller checks them.
        row.findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void pendingRequestsShowThePayoutAndAreApprovedOrCancelled() throws Exception {
        String ann = register("Ann", Constants.ADMIN_ID);
        String bob = register("Bob", Constants.ADMIN_ID);
        write("userreferralBonus/" + ann, Map.of("points", "5000"));
        write("UsergroceryPoints/" + ann, Map.of("points", "200"));
        // Ann's withdraw details are of bank type, with an account number and IFSC code; Bob's are
        // of fast type, with only phone numbers.
        write("userWithdrawDetails/" + ann, Map.of("type", "bank", "acc_name", "Ann", "GpayNo", "", "PaybyNo", "",
                "acc_no", "123456", "namini", "Ben", "dob", "1990-1-2", "address", "Main St", "ifsc_code", "IFSC0001"));
        write("userWithdrawDetails/" + bob, Map.of("type", "fast", "acc_name", "Bob", "GpayNo", "9111", "PaybyNo", "9222",
                "acc_no", "", "namini", "", "dob", "", "address", "", "ifsc_code", ""));
        request("1700000000001", ann, "referral", 1000, "pending");
        request("1700000000002", bob, "referral", 2000, "pending");
        // Bob's third request is already approved and must not appear on the pending list, which
        // therefore shows two rows.
        request("1700000000003", bob, "referral", 3000, "approved");
        PaymentRequestsActivity screen = open(R.id.pending_withdraw_layout, PaymentRequestsActivity.class);

        assertEquals(2, list(screen, R.id.allpayment_request_rv).getAdapter().getItemCount());
        View first = row(screen, 0);
        assertEquals(ann, text(first, R.id.pay_req_userid_tv));
        // The amount shown is the 80% payout, 800 of 1000.
        assertEquals("800", text(first, R.id.amount_pay_req_tv));
        assertEquals(View.VISIBLE, first.findViewById(R.id.req_bank_info_layout).getVisibility());
        assertEquals("123456", text(first, R.id.req_pay_bank_account_info_tv));
        assertEquals("IFSC0001", text(first, R.id.ifsc_code_tv));
        View second = row(screen, 1);
        // For a fast payout the bank block is hidden and the two phone numbers show instead.
        assertEquals(View.GONE, second.findViewById(R.id.req_bank_info_layout).getVisibility());
        assertEquals("9222", text(second, R.id.req_pay_phone_pay_tv));
        assertEquals("9111", text(second, R.id.req_pay_google_pay_no_tv));

        confirm(first, R.id.req_pay_approve_req_layout);
        assertEquals("Approved Successfully", ShadowToast.getTextOfLatestToast());
        // Approval takes the full 1000 from the referral balance (5000 to 4000) and adds the 50
        // wallet top-up to grocery points (200 to 250).
        assertEquals("4000", read("userreferralBonus/" + ann + "/points"));
        assertEquals("250", read("UsergroceryPoints/" + ann + "/points"));
        assertEquals("approved", read("PaymentReq/1700000000001/status"));
        // Both logs are keyed by generated ids, so the test takes the single entry of each.
        Map<?, ?> paid = (Map<?, ?>) ((Map<?, ?>) read("PaymentReqtransactions/" + ann)).values().iterator().next();
        assertEquals("Payment Withdraw Request", paid.get("title"));
        assertEquals("1000", paid.get("points"));
        Map<?, ?> topup = (Map<?, ?>) ((Map<?, ?>) read("user_transactions/" + ann)).values().iterator().next();
        assertEquals("Wallet Topup", topup.get("title"));
        assertEquals("50", topup.get("points"));
        // The approved request leaves the pending list.
        assertEquals(1, list(screen, R.id.allpayment_request_rv).getAdapter().getItemCount());

        confirm(row(screen, 0), R.id.req_pay_cancel_req_layout);
        assertEquals("Request Canceled", ShadowToast.getTextOfLatestToast());
        // Cancelling deletes the request node outright.
        assertNull(read("PaymentReq/1700000000002"));
        assertEquals(0, list(screen, R.id.allpayment_request_rv).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.allpaymentrequests_no_tv).getVisibility());
    }

    @Test
    public void eachApprovalStartsFromItsOwnMembersBalances() throws Exception {
        String ann = register("Ann", Constants.ADMIN_ID);
        String bob = register("Bob", Constants.ADMIN_ID);
        write("userreferralBonus/" + ann, Map.of("points", "5000"));
        write("UsergroceryPoints/" + ann, Map.of("points", "200"));
        // Bob's balances differ from Ann's, so an approval that read the wrong member's balances
        // would give different numbers.
        write("userreferralBonus/" + bob, Map.of("points", "3000"));
        write("UsergroceryPoints/" + bob, Map.of("points", "700"));
        request("1700000000001", ann, "referral", 1000, "pending");
        request("1700000000002", bob, "referral", 2000, "pending");
        PaymentRequestsActivity screen = open(R.id.pending_withdraw_layout, PaymentRequestsActivity.class);

        confirm(row(screen, 0), R.id.req_pay_approve_req_layout);
        // Ann's results match her own balances: 5000 - 1000 = 4000 and 200 + 50 = 250.
        assertEquals("4000", read("userreferralBonus/" + ann + "/points"));
        assertEquals("250", read("UsergroceryPoints/" + ann + "/points"));
    }

    @Test
    public void levelRequestLowersThatLevelsPoints() throws Exception {
        String ann = register("Ann", Constants.ADMIN_ID);
        write("userreferralBonus/" + ann, Map.of("points", "5000"));
        write("UserlevelPoints/" + ann, Map.of("l4_points", "900", "l5_points", "3000"));
        write("UsergroceryPoints/" + ann, Map.of("points", "200"));
        logIn(ann); // Ann asks for 1000 of her level 5 points, from the level benefit screen as it starts the withdrawal
        // The extras give the level's current points and its key, l5.
        Intent intent = new Intent(context(), LevelWithdrawActivity.class).putExtra("level_points", "3000").putExtra("level", "l5");
        LevelWithdrawActivity withdraw = Robolectric.buildActivity(LevelWithdrawActivity.class, intent).setup().get();
        withdraw.findViewById(R.id.lvl_levels_bonuse_rb).performClick();
        withdraw.findViewById(R.id.lvl_withdraw_done_btn).performClick();
        EnterAmountActivity amount = follow(withdraw, EnterAmountActivity.class);
        ((TextView) amount.findViewById(R.id.withdraw_enter_amount_et)).setText("1000");
        amount.findViewById(R.id.withdraw_enter_amount_btn).performClick();
        amount.findViewById(R.id.withdraw_done_btn).performClick();
        idle();
        // The request approved here is the one EnterAmountActivity wrote, so its fields come from
        // the real flow and not from request.
        PaymentRequestsActivity screen = open(R.id.pending_withdraw_layout, PaymentRequestsActivity.class);

        confirm(row(screen, 0), R.id.req_pay_approve_req_layout);
        // Only l5 falls, 3000 - 1000 = 2000; l4 and the referral balance stay as they were.
        assertEquals(Map.of("l4_points", "900", "l5_points", "2000"), read("UserlevelPoints/" + ann));
        assertEquals("5000", read("userreferralBonus/" + ann + "/points"));
    }

    @Test
    public void bonanzaRequestLowersTheBonanzaPoints() throws Exception {
        String ann = register("Ann", Constants.ADMIN_ID);
        write("userreferralBonus/" + ann, Map.of("points", "5000"));
        write("BonanzaPoints/" + ann, Map.of("points", "2500"));
        write("UsergroceryPoints/" + ann, Map.of("points", "200"));
        request("1700000000001", ann, "bonanzas", 1000, "pending");
        PaymentRequestsActivity screen = open(R.id.pending_withdraw_layout, PaymentRequestsActivity.class);

        confirm(row(screen, 0), R.id.req_pay_approve_req_layout);
        // A bonanzas request takes the 1000 from the bonanza balance (2500 to 1500) and leaves
        // referral points alone.
        assertEquals("1500", read("BonanzaPoints/" + ann + "/points"));
        assertEquals("5000", read("userreferralBonus/" + ann + "/points"));
    }

    @Test
    public void approvedListShowsApprovedRequestsAndSpinListOnlyTheSpinOnes() {
        request("1700000000001", "RROI10000001", "referral", 1000, "approved");
        request("1700000000002", "RROI10000001", "referral", 2000, "pending");
        // The spin list starts empty even though an approved referral request exists.
        AllSpinlRequestsActivity spins = open(R.id.spin_bonus_layout, AllSpinlRequestsActivity.class);
        assertEquals(0, list(spins, R.id.allspinrequests_rv).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, spins.findViewById(R.id.allspinrequests_no_tv).getVisibility());
        // An approved spin request written while the list is open shows up and hides the empty
        // text.
        request("1700000000003", "RROI10000002", "spin", 1000, "approved");
        assertEquals(1, list(spins, R.id.allspinrequests_rv).getAdapter().getItemCount());
        assertEquals(View.GONE, spins.findViewById(R.id.allspinrequests_no_tv).getVisibility());

        AllRequestsActivity approved = open(R.id.pay_approve_requests_layout, AllRequestsActivity.class);
        // The approved list counts both approved requests, referral and spin, and skips the
        // pending one.
        assertEquals(2, list(approved, R.id.allrequests_rv).getAdapter().getItemCount());
        // On approved rows the row's button layout is hidden.
        assertEquals(View.GONE, row(approved.getWindow().getDecorView(), R.id.allrequests_rv, 0).findViewById(R.id.btn_layout).getVisibility());
    }

    @Test
    public void requestListsLeaveNoListenersBehindAndEmptyWhenTheLastIsRemovedElsewhere() throws Exception {
        request("1700000000001", "RROI10000001", "referral", 1000, "pending");
        request("1700000000002", "RROI10000002", "spin", 1000, "approved");
        logIn(Constants.ADMIN_ID);
        // Each list screen is run through a pull to refresh and then ended by the base class
        // helper.
        returnThenEnd(PaymentRequestsActivity.class, new Intent(),
                screen -> pullToRefresh(screen.findViewById(R.id.allpayment_request_refresh)));
        returnThenEnd(AllRequestsActivity.class, new Intent(), screen -> pullToRefresh(screen.findViewById(R.id.allrequests_refresh)));
        returnThenEnd(AllSpinlRequestsActivity.class, new Intent(),
                screen -> pullToRefresh(screen.findViewById(R.id.allspinrequests_refresh)));

        // Of the two requests, only the pending one is listed on this screen.
        PaymentRequestsActivity screen = Robolectric.buildActivity(PaymentRequestsActivity.class, new Intent()).setup().get();
        assertEquals(1, list(screen, R.id.allpayment_request_rv).getAdapter().getItemCount());
        // Deleting all of PaymentReq, without reopening the screen, must empty the list and show
        // the empty text.
        write("PaymentReq", null);
        assertEquals(0, list(screen, R.id.allpayment_request_rv).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.allpaymentrequests_no_tv).getVisibility());
    }
}
