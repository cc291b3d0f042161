/*
 * Checks the login screen's jobs: logging a member into the home screen and the admin id into the
 * admin panel, refusing bad credentials, remembering the id and password only when the box is
 * ticked, and refusing an incomplete register form. Each test builds a fresh screen with open(),
 * types through type(), and reads the stored login flags back through prefs(). logInWith() waits
 * for the started screen and checks that it replaces the task. shows() finds messages that appear
 * in the window rather than as a toast.
 */
package com.sollatia.roi.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sollatia.roi.Admin.AdminMainActivity;
import com.sollatia.roi.AppTestBase;
import com.sollatia.roi.Helper.Constants;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.MainActivity;
import com.sollatia.roi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginOtpActivityTest extends AppTestBase {

    private static LoginOtpActivity open() {
        return Robolectric.buildActivity(LoginOtpActivity.class).setup().get();
    }

    private static void type(LoginOtpActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private static String text(LoginOtpActivity login, int id) {
        return ((TextView) login.findViewById(id)).getText().toString();
    }

    /**
     * This is the same preferences file the login flags are asserted in, opened through the test
     * context.
     */
    private static SharedPreferences prefs() {
        return context().getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, Context.MODE_PRIVATE);
    }

    /** Logs in with the id and password and waits for the screen it opens. */
    private static Intent logInWith(LoginOtpActivity login, String id, String password) {
        type(login, R.id.user_id_et, id);
        type(login, R.id.password_et, password);
        login.findViewById(R.id.login_btn).performClick();
        // The login answer arrives later, so the test polls until a screen has been started, then
        // takes that intent so later checks on this screen see nothing stale.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        // Masking keeps other flags out of the comparison; both NEW_TASK and CLEAR_TASK must be
        // set, so the new screen starts a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        return next;
    }

    /**
     * Depth-first walk over the view tree: it returns true as soon as any TextView shows exactly
     * the text, and a non-group view that doesn't match ends its branch with false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void logsInAMemberToHomeAndTheCompanyToTheAdminPanel() throws Exception {
        // register returns the new member's id; the login below expects secret1 to be that
        // member's password.
        String member = register("Asha", Constants.ADMIN_ID);
        LoginOtpActivity login = open();
        assertEquals(MainActivity.class.getName(), logInWith(login, member, "secret1").getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("yes", prefs().getString(Validate.LOGGED_IN_STATUS, ""));
        assertEquals(member, prefs().getString(Validate.LOGGED_USERID, ""));
        // The default "none" tells a missing key from an empty one, so a member login must store
        // LOGGED_AS_ADMIN as an empty string.
        assertEquals("", prefs().getString(Validate.LOGGED_AS_ADMIN, "none"));

        // A second fresh screen logs the admin id in over the member's login, and the stored id
        // and admin flag must switch to the admin's.
        assertEquals(AdminMainActivity.class.getName(), logInWith(open(), Constants.ADMIN_ID, "company123").getComponent().getClassName());
        assertEquals(Constants.ADMIN_ID, prefs().getString(Validate.LOGGED_USERID, ""));
        assertEquals("yes", prefs().getString(Validate.LOGGED_AS_ADMIN, ""));
    }

    @Test
    public void refusesAWrongPasswordAndEmptyFields() {
        LoginOtpActivity login = open();
        type(login, R.id.user_id_et, Constants.ADMIN_ID);
        // Only the id is typed, so the empty password is refused by toast.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("Please Enter Valid Data", ShadowToast.getTextOfLatestToast());

        type(login, R.id.password_et, "wrong1");
        login.findViewById(R.id.login_btn).performClick();
        // A wrong password is reported in the window, not by toast, so the test waits until some
        // view shows it; no screen starts and no login flag is written.
        waitFor(() -> shows(login.getWindow().getDecorView(), "Wrong user id or password"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(prefs().contains(Validate.LOGGED_IN_STATUS));
    }

    @Test
    public void remembersTheIdAndPasswordOnlyWhenAsked() {
        LoginOtpActivity login = open();
        ((CheckBox) login.findViewById(R.id.remeber_me_cb)).setChecked(true);
        // Ticking remember before a successful login must prefill both fields and the box on the
        // next open.
        logInWith(login, Constants.ADMIN_ID, "company123");

        login = open();
        assertEquals(Constants.ADMIN_ID, text(login, R.id.user_id_et));
        assertEquals("company123", text(login, R.id.password_et));
        CheckBox remember = login.findViewById(R.id.remeber_me_cb);
        assertTrue(remember.isChecked());
        // Unticking and logging in again must drop what was remembered, so the third open starts
        // with an empty id and an unticked box.
        remember.setChecked(false);
        logInWith(login, Constants.ADMIN_ID, "company123");

        login = open();
        assertEquals("", text(login, R.id.user_id_et));
        assertFalse(((CheckBox) login.findViewById(R.id.remeber_me_cb)).isChecked());
    }

    @Test
    public void registerFormRefusesIncompleteDetails() {
        LoginOtpActivity login = open();
        login.findViewById(R.id.register_now_tv).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.reg_layout).getVisibility());
        // The register link swaps the layouts: the register form shows and the login form hides.
        assertEquals(View.GONE, login.findViewById(R.id.login_layout).getVisibility());
        View register = login.findViewById(R.id.register_step_btn);

        type(login, R.id.enter_user_id_et, Constants.ADMIN_ID);
        type(login, R.id.enter_name_et, "Ravi");
        type(login, R.id.enter_email_et, "ravi@mail.example");
        type(login, R.id.enter_phone_et, "9000000002");
        // Each click below corrects one field, so every toast shows which check comes next: a
        // five-character password, then a mismatch, then the unticked terms, then an empty name.
        type(login, R.id.enter_password_et, "12345");
        type(login, R.id.confirm_password_et, "12345");
        register.performClick();
        assertEquals("Password should be 6 digits", ShadowToast.getTextOfLatestToast());

        type(login, R.id.enter_password_et, "123456");
        register.performClick();
        assertEquals("Password should be match", ShadowToast.getTextOfLatestToast());

        type(login, R.id.confirm_password_et, "123456");
        register.performClick();
        assertEquals(login.getString(R.string.Please_accept), ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.terms_cb)).setChecked(true);
        type(login, R.id.enter_name_et, "");
        register.performClick();
        assertEquals("Please Enter Valid Data", ShadowToast.getTextOfLatestToast());
        // None of the refused submits may start the payment step.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
