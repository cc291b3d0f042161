/*
 * Checks the admin's join request screen, where seeded usersinfo nodes stand for cash join
 * requests. Only unpaid cash requests should be listed. Approving one marks it paid and registers
 * the member on the server, and cancelling removes it after a confirmation. One test changes the
 * list while an approval is still running, to check that the request tapped is the one approved.
 * Another checks that the screen follows removals made elsewhere.
 */
package com.sollatia.roi.Admin.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sollatia.roi.Admin.AdminMainActivity;
import com.sollatia.roi.AppTestBase;
import com.sollatia.roi.Helper.Constants;
import com.sollatia.roi.Helper.helper;
import com.sollatia.roi.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The cash join requests the admin approves (registering the member) or cancels. */
@RunWith(RobolectricTestRunner.class)
public class AllUsersRequestActivityTest extends AppTestBase {

    /** A join request as JoinActivity writes it for a cash payment. */
    private static void joinRequest(String uid, String name, String status, String payment) {
        // The uid is also the request's time in milliseconds, which the row shows as its date.
        // Every field a cash join writes is set, with an empty token.
        write("usersinfo/" + uid, Map.of("uid", uid, "sponsor_id", Constants.ADMIN_ID, "name", name,
                "email", name + "@mail.example", "phone", "9000000005", "password", "secret5",
                "status", status, "payment", payment, "token", ""));
    }

    @Test
    public void cashJoinRequestsAreApprovedByRegisteringTheMemberOrCancelled() throws Exception {
        // Of these four requests, the paid one and the bank one must be left out, so two rows are
        // expected.
        joinRequest("1700000000001", "Ravi", "unpaid", "cash");
        joinRequest("1700000000002", "Sita", "unpaid", "cash");
        joinRequest("1700000000003", "Paid", "paid", "cash");
        joinRequest("1700000000004", "Bank", "unpaid", "bank");
        logIn(Constants.ADMIN_ID);
        AdminMainActivity admin = Robolectric.buildActivity(AdminMainActivity.class).setup().get();
        admin.findViewById(R.id.user_requests_layout).performClick();
        AllUsersRequestActivity screen = follow(admin, AllUsersRequestActivity.class);
        RecyclerView rows = screen.findViewById(R.id.allusers_request_rv);

        assertEquals(2, rows.getAdapter().getItemCount());
        View ravi = row(screen.getWindow().getDecorView(), R.id.allusers_request_rv, 0);
        assertEquals("Ravi", text(ravi, R.id.req_username_tv));
        assertEquals("Ravi@mail.example", text(ravi, R.id.semail_tv));
        assertEquals(Constants.ADMIN_ID, text(ravi, R.id.sid_tv));
        // The expected date reads the uid as epoch milliseconds and formats it with the same
        // helper and pattern as the screen.
        assertEquals(helper.getDate(1700000000001L, "MMM dd, yy"), text(ravi, R.id.req_time_tv));

        // Approving makes a server call, so waiting on the "Approved" toast covers it before the
        // writes are checked.
        ravi.findViewById(R.id.approve_req_layout).performClick();
        waitFor(() -> "Approved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("paid", read("usersinfo/1700000000001/status"));
        // The newly registered member is expected as the second grid entry, with the request's
        // name, sponsor and password carried over.
        JSONArray members = post("infoallapi.php").getJSONArray("grid");
        assertEquals("Ravi", members.getJSONObject(1).getString("name"));
        assertEquals(Constants.ADMIN_ID, members.getJSONObject(1).getString("introducer"));
        assertEquals("secret5", members.getJSONObject(1).getString("password"));
        // The approved request drops out of the list because its status is now paid.
        assertEquals(1, rows.getAdapter().getItemCount());

        // Cancelling asks for confirmation first, and only the positive button deletes the request
        // node.
        row(screen.getWindow().getDecorView(), R.id.allusers_request_rv, 0).findViewById(R.id.cancel_req_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Request Canceled", ShadowToast.getTextOfLatestToast());
        assertNull(read("usersinfo/1700000000002"));
        assertEquals(0, rows.getAdapter().getItemCount());
        // With no requests left, the empty text shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.allusers_request_no_tv).getVisibility());
    }

    /** The join requests screen, opened from the dashboard's tile. */
    private static AllUsersRequestActivity requests() {
        logIn(Constants.ADMIN_ID);
        AdminMainActivity admin = Robolectric.buildActivity(AdminMainActivity.class).setup().get();
        admin.findViewById(R.id.user_requests_layout).performClick();
        return follow(admin, AllUsersRequestActivity.class);
    }

    @Test
    public void theTappedRequestIsApprovedThoughTheListChangesBeforeTheAnswer() {
        joinRequest("1700000000002", "Ravi", "unpaid", "cash");
        AllUsersRequestActivity screen = requests();
        // The approval is tapped while Ravi is the only row.
        row(screen.getWindow().getDecorView(), R.id.allusers_request_rv, 0).findViewById(R.id.approve_req_layout).performClick();
        joinRequest("1700000000001", "Sita", "unpaid", "cash"); // comes first in the list now
        // Sita's uid sorts before Ravi's, so a lookup by position at answer time would land on
        // Sita. The checks expect Ravi paid and Sita still unpaid.
        waitFor(() -> "Approved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("paid", read("usersinfo/1700000000002/status"));
        assertEquals("unpaid", read("usersinfo/1700000000001/status"));
    }

    @Test
    public void requestsLeaveNoListenersBehindAndEmptyWhenTheLastIsRemovedElsewhere() throws Exception {
        joinRequest("1700000000001", "Ravi", "unpaid", "cash");
        logIn(Constants.ADMIN_ID);
        // The screen is run through a pull to refresh and then ended by the base class helper.
        returnThenEnd(AllUsersRequestActivity.class, new Intent(),
                screen -> pullToRefresh(screen.findViewById(R.id.allusers_request_refresh)));

        AllUsersRequestActivity screen = requests();
        idle();
        // Deleting the whole usersinfo node, with no reopening or refresh, must empty the list.
        // This shows the screen follows live changes.
        write("usersinfo", null);
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.allusers_request_rv)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.allusers_request_no_tv).getVisibility());
    }
}
