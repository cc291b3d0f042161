/*
 * Robolectric tests of MainActivity's bottom navigation, the home banner and shop button, the exit
 * confirmation and logout. openMain registers and signs in a member, launches the activity and
 * checks both start-up requests: a permission request that includes CAMERA, and the
 * battery-optimisation settings screen. Taking that settings intent off the queue leaves opened()
 * to see only what each test starts. Redeem and spins start separate activities, while more and
 * home swap fragments in R.id.mainfram.
 */
package com.sollatia.roi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sollatia.roi.Activities.FourFortuneActivity;
import com.sollatia.roi.Activities.LoginOtpActivity;
import com.sollatia.roi.Activities.ProceedROIActivity;
import com.sollatia.roi.Activities.ViewAllProductsActivity;
import com.sollatia.roi.Fragments.HomeFragment;
import com.sollatia.roi.Fragments.UserProfileFragment;
import com.sollatia.roi.Helper.Constants;
import com.sollatia.roi.Helper.Validate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    /** Home for a new member, past the start-up requests for permissions. */
    private static MainActivity openMain() throws Exception {
        StartApp.loadStartData();
        logIn(register("Asha", Constants.ADMIN_ID));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Only the last permission request is examined, and CAMERA must be among the permissions
        // it asked for.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(main).getNextStartedActivity().getAction());
        return main;
    }

    private static Fragment shown(MainActivity main) {
        idle();
        // Unlike the home-content tests, this returns the fragment itself, so callers can check
        // its type.
        return main.getSupportFragmentManager().findFragmentById(R.id.mainfram);
    }

    private static String opened(MainActivity main) {
        // Takes the next started activity off the queue; it throws if the last action started
        // nothing.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachTabOpensItsScreen() throws Exception {
        MainActivity main = openMain();
        assertTrue(shown(main) instanceof HomeFragment);
        BottomNavigationView navigation = main.findViewById(R.id.navigation);

        navigation.setSelectedItemId(R.id.redeem);
        assertEquals(ViewAllProductsActivity.class.getName(), opened(main));
        navigation.setSelectedItemId(R.id.spins);
        assertEquals(FourFortuneActivity.class.getName(), opened(main));
        navigation.setSelectedItemId(R.id.more);
        assertTrue(shown(main) instanceof UserProfileFragment);
        navigation.setSelectedItemId(R.id.home);
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void homeBannerCountsTheTapAndOpensItsLinkAndTheShopOpens() throws Exception {
        MainActivity main = openMain();
        Fragment home = shown(main);
        // This banner title is not written by the test, so it comes from the data loaded in
        // openMain.
        assertEquals("New in the shop", ((TextView) home.getView().findViewById(R.id.title_tv)).getText().toString());

        home.getView().findViewById(R.id.banner_iv).performClick();
        idle();
        // A tap raises the banner's click count from nothing to "1" before the link opens as an
        // ACTION_VIEW intent.
        assertEquals("1", read("banners/b1/click"));
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://shop.example/new", link.getDataString());

        home.getView().findViewById(R.id.home_pro).performClick();
        assertEquals(ProceedROIActivity.class.getName(), opened(main));
    }

    @Test
    public void backPressAsksBeforeClosing() throws Exception {
        MainActivity main = openMain();
        // Back does not close the activity directly; it shows a confirmation dialog first.
        main.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to close application?",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button only dismisses the dialog and leaves the activity running.
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Only the positive button finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutFromTheMoreTabClearsTheLoginAndOpensLogin() throws Exception {
        MainActivity main = openMain();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.more);
        shown(main).getView().findViewById(R.id.logout_layout).performClick();

        SharedPreferences prefs = context().getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, Context.MODE_PRIVATE);
        // With null as the default, these checks pass only if logout stores empty strings;
        // removing the keys would fail them.
        assertEquals("", prefs.getString(Validate.LOGGED_IN_STATUS, null));
        assertEquals("", prefs.getString(Validate.LOGGED_USERID, null));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginOtpActivity.class.getName(), next.getComponent().getClassName());
        // Only the NEW_TASK and CLEAR_TASK bits are masked, so login must replace the task; other
        // flags are allowed.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
