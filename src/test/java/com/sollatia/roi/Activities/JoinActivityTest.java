/*
 * Drives the joining flow from the login screen's register form to the payment step. In one case
 * the member asks to pay cash; in the other a scanned sponsor code spends an E-pin and registers
 * the member. join() fills and submits the form, checks the extras it hands on, and returns the
 * payment screen that every test starts from. scan() feeds a hand-made QR result straight to the
 * scanner. Each step's effects are checked through AppTestBase's read, write and post helpers, so
 * the assertions look at what the screens stored as well as at what they show.
 */
package com.sollatia.roi.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sollatia.roi.AppTestBase;
import com.sollatia.roi.Helper.Constants;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.MainActivity;
import com.sollatia.roi.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;

@RunWith(RobolectricTestRunner.class)
public class JoinActivityTest extends AppTestBase {

    /** Fills the login screen's joining form and goes on to the payment step it opens. */
    private static JoinActivity join() {
        LoginOtpActivity login = Robolectric.buildActivity(LoginOtpActivity.class).setup().get();
        // The register link has to be clicked first so the register form's fields are the ones
        // filled below.
        login.findViewById(R.id.register_now_tv).performClick();
        // Ids are held as strings so that ids and texts fit one String[][]; the loop below parses
        // them back. The sponsor field gets Constants.ADMIN_ID, which this method expects back as
        // sponsor_id.
        String[][] fields = {{"" + R.id.enter_user_id_et, Constants.ADMIN_ID}, {"" + R.id.enter_name_et, "Ravi"},
                {"" + R.id.enter_email_et, "ravi@mail.example"}, {"" + R.id.enter_phone_et, "9000000002"},
                {"" + R.id.enter_password_et, "secret2"}, {"" + R.id.confirm_password_et, "secret2"}};
        for (String[] field : fields) {
            ((EditText) login.findViewById(Integer.parseInt(field[0]))).setText(field[1]);
        }
        ((CheckBox) login.findViewById(R.id.terms_cb)).setChecked(true);
        // The assertion below requires the uid extra to parse as a number no smaller than this
        // clock reading, taken just before the submit.
        long before = System.currentTimeMillis();
        login.findViewById(R.id.register_step_btn).performClick();
        Intent intent = shadowOf(login).peekNextStartedActivity();
        assertTrue(Long.parseLong(intent.getStringExtra("uid")) >= before);
        assertEquals("Ravi", intent.getStringExtra("name"));
        assertEquals("ravi@mail.example", intent.getStringExtra("email"));
        assertEquals("9000000002", intent.getStringExtra("phone"));
        assertEquals("secret2", intent.getStringExtra("password"));
        assertEquals(Constants.ADMIN_ID, intent.getStringExtra("sponsor_id"));
        // The returned payment screen carries the extras checked above; cashRequestIsWritten reads
        // its uid back from them.
        return follow(login, JoinActivity.class);
    }

    private static void scan(ScannedQRcodeActivity scanner, String contents) {
        // A hand-made zbar Result stands in for the camera, so handleResult sees exactly the given
        // text in QR format.
        Result result = new Result();
        result.setContents(contents);
        result.setBarcodeFormat(BarcodeFormat.QRCODE);
        scanner.handleResult(result);
        // idle() lets work posted by the scan run before the caller reads toasts or dialogs.
        idle();
    }

    @Test
    public void cashRequestIsWritten() {
        JoinActivity join = join();
        String uid = join.getIntent().getStringExtra("uid");
        // Submitting with no payment option chosen must only toast, and nothing may reach
        // usersinfo yet.
        join.findViewById(R.id.submit_payment_btn).performClick();
        assertEquals("Select payment status", ShadowToast.getTextOfLatestToast());
        assertNull(read("usersinfo"));

        join.findViewById(R.id.cash_status_rb).performClick();
        join.findViewById(R.id.submit_payment_btn).performClick();
        // The cash request stores every form value under the uid, plus status unpaid, payment cash
        // and an empty token, and the screen swaps the payment card for the thanks card.
        assertEquals(Map.of("uid", uid, "sponsor_id", Constants.ADMIN_ID, "name", "Ravi", "email", "ravi@mail.example",
                "phone", "9000000002", "password", "secret2", "status", "unpaid", "payment", "cash", "token", ""),
                read("usersinfo/" + uid));
        assertEquals(View.GONE, join.findViewById(R.id.payment_card).getVisibility());
        assertEquals(View.VISIBLE, join.findViewById(R.id.thanks_card).getVisibility());
    }

    @Test
    public void paidPathRegistersWithTheSponsorsPinAndLogsIn() throws Exception {
        JoinActivity join = join();
        // Camera permission is granted up front so the scan tap opens the scanner directly, unlike
        // theScannerOpensOnlyWhenTheCameraIsAllowed, which starts without it.
        shadowOf(join.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        join.findViewById(R.id.paid_status_rb).performClick();
        assertEquals(View.VISIBLE, join.findViewById(R.id.show_qr_layout).getVisibility());
        join.findViewById(R.id.scan_qr_layout).performClick();
        ScannedQRcodeActivity scanner = follow(join, ScannedQRcodeActivity.class);

        // The first scan happens before any pins exist for the sponsor, so it must be refused.
        scan(scanner, Constants.ADMIN_ID);
        assertEquals("This User Don't Have E-pins", ShadowToast.getTextOfLatestToast());

        // With "2" pins stored, a second scan of the same code goes through, and afterwards "1"
        // must remain.
        write("PinPoints/" + Constants.ADMIN_ID + "/pins", "2");
        scan(scanner, Constants.ADMIN_ID);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog welcome = ShadowDialog.getLatestDialog();
        // The new member id is taken from the welcome text as the run of non-space characters
        // between "Your ID " and the comma.
        Matcher id = Pattern.compile("Your ID (\\S+),").matcher(((TextView) welcome.findViewById(R.id.mysid_tv)).getText());
        assertTrue(id.find());
        String member = id.group(1);
        // The member's record is fetched through the post helper; its first grid entry must name
        // Ravi with the sponsor as introducer.
        JSONObject info = post("infoapi.php", "username", member).getJSONArray("grid").getJSONObject(0);
        assertEquals("Ravi", info.getString("name"));
        assertEquals(Constants.ADMIN_ID, info.getString("introducer"));
        assertEquals("1", read("PinPoints/" + Constants.ADMIN_ID + "/pins"));
        // Pintransactions holds entries under generated keys, so the first entry is taken and must
        // record the redemption for this member.
        Map<?, ?> spent = (Map<?, ?>) ((Map<?, ?>) read("Pintransactions/" + Constants.ADMIN_ID)).values().iterator().next();
        assertEquals("E-PIN Reg. " + member, spent.get("title"));
        assertEquals("pinradeem", spent.get("type"));

        // Going home from the welcome dialog stores the login and starts MainActivity from the
        // scanner.
        welcome.findViewById(R.id.goto_home_btn).performClick();
        SharedPreferences prefs = context().getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, Context.MODE_PRIVATE);
        assertEquals("yes", prefs.getString(Validate.LOGGED_IN_STATUS, ""));
        assertEquals(member, prefs.getString(Validate.LOGGED_USERID, ""));
        assertEquals(MainActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theScannerOpensOnlyWhenTheCameraIsAllowed() {
        JoinActivity join = join();
        join.findViewById(R.id.paid_status_rb).performClick();
        join.findViewById(R.id.scan_qr_layout).performClick();
        // Whatever permissions the tap asked for are reused in both replies below, so the test
        // does not depend on their exact list.
        String[] asked = shadowOf(join).getLastRequestedPermission().requestedPermissions;
        shadowOf(join).getNextStartedActivity(); // the system's permission prompt
        // Denied results must start nothing; the same request code 133 is passed in both replies.
        join.onRequestPermissionsResult(133, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(join).getNextStartedActivity());

        // Granting in the shadow application as well as in the reply means a check of the live
        // permission state also passes.
        shadowOf(join.getApplication()).grantPermissions(asked);
        join.onRequestPermissionsResult(133, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED});
        assertEquals(ScannedQRcodeActivity.class.getName(), shadowOf(join).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aScannedWebAddressIsNoMember() {
        JoinActivity join = join();
        shadowOf(join.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        join.findViewById(R.id.paid_status_rb).performClick();
        join.findViewById(R.id.scan_qr_layout).performClick();
        ScannedQRcodeActivity scanner = follow(join, ScannedQRcodeActivity.class);

        // Text that matches no member, here a web address, gets the same refusal as a sponsor
        // without pins.
        scan(scanner, "https://shop.example/offer");
        assertEquals("This User Don't Have E-pins", ShadowToast.getTextOfLatestToast());
    }
}
