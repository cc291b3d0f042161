package com.sollatia.roi.Admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sollatia.roi.Activities.LoginOtpActivity;
import com.sollatia.roi.AppTestBase;
import com.sollatia.roi.Helper.Constants;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdminMainActivityTest extends AppTestBase {

    @Test
    public void logoutClearsTheAdminLoginAndOpensLogin() {
        logIn(Constants.ADMIN_ID);
        AdminMainActivity admin = Robolectric.buildActivity(AdminMainActivity.class).setup().get();
        admin.findViewById(R.id.logout_admin_iv).performClick();

        SharedPreferences prefs = context().getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, Context.MODE_PRIVATE);
        assertEquals("", prefs.getString(Validate.LOGGED_IN_STATUS, null));
        assertEquals("", prefs.getString(Validate.LOGGED_AS_ADMIN, null));
        assertEquals("", prefs.getString(Validate.LOGGED_USERID, null));
        Intent next = shadowOf(admin).getNextStartedActivity();
        assertEquals(LoginOtpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(admin.isFinishing());
    }
}
