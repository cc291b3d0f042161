/*
 * Loads the starting database, registers a sponsor under the admin id, the member under that
 * sponsor and five members under the member, then opens MainActivity on the profile tab for the
 * member and waits until the member's name is shown. The tests check the profile's texts and the
 * screen each row starts, and they edit the member in AddMemberActivity, reading the saved values
 * back through infoapi.php. The last test checks that the profile drops its SponsorUsers listener
 * when the tab changes. It also checks that a request which fails after the profile left does not
 * replace the home tab.
 */
package com.sollatia.roi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sollatia.roi.Activities.BonanazasActivity;
import com.sollatia.roi.Activities.GenealogyActivity;
import com.sollatia.roi.Activities.GiftPinActivity;
import com.sollatia.roi.Activities.GroceryBonusActivity;
import com.sollatia.roi.Activities.LevelBonusActivity;
import com.sollatia.roi.Activities.ProductBonusActivity;
import com.sollatia.roi.Activities.WalletActivity;
import com.sollatia.roi.Admin.Activities.AddMemberActivity;
import com.sollatia.roi.Fragments.HomeFragment;
import com.sollatia.roi.Helper.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import backend.Backend;

/** The "more" tab: the member's profile and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest extends AppTestBase {
    /**
     * Ids returned by register; openProfile sets them, and the tests compare screen texts against
     * them.
     */
    private String sponsor, me;

    /** A member with a full first level, signed in, on the "more" tab once infoapi has answered. */
    private MainActivity openProfile() throws Exception {
        StartApp.loadStartData();
        sponsor = register("Ravi", Constants.ADMIN_ID);
        me = register("Asha", sponsor);
        for (int i = 0; i < 5; i++) register("Team" + i, me);
        MainActivity main = openProfile(me);
        // The name only arrives after the backend answers, so the test polls for it instead of
        // idling a fixed number of times.
        waitFor(() -> text(main.findViewById(R.id.mainfram), R.id.user_name_tv).equals("Asha"));
        return main;
    }

    private static String opens(MainActivity main, int row) {
        main.findViewById(row).performClick();
        // Fails with a NullPointerException if the row started no screen, since
        // getNextStartedActivity then returns null.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void profileShowsTheMemberAndEachRowOpensItsScreen() throws Exception {
        MainActivity main = openProfile();
        View profile = main.findViewById(R.id.mainfram);
        assertEquals(me, text(profile, R.id.user_sponser_id_tv));
        assertEquals("1", text(profile, R.id.level_bonus_tv));
        assertEquals(sponsor, text(profile, R.id.sponserid_tv));
        // Writing sponsor_id while the profile is shown must change its text to "<id> (Sponsor
        // ID)", so the profile listens to SponsorUsers/<member> live.
        write("SponsorUsers/" + me + "/sponsor_id", sponsor);
        assertEquals(sponsor + " (Sponsor ID)", text(profile, R.id.sponserid_tv));

        assertEquals(WalletActivity.class.getName(), opens(main, R.id.transactions_layout));
        assertEquals(GiftPinActivity.class.getName(), opens(main, R.id.gift_pin_layout));
        assertEquals(ProductBonusActivity.class.getName(), opens(main, R.id.product_bonus_layout));
        assertEquals(BonanazasActivity.class.getName(), opens(main, R.id.bonanza_gift_layout));
        assertEquals(LevelBonusActivity.class.getName(), opens(main, R.id.level_bonus_layout));
        assertEquals(GenealogyActivity.class.getName(), opens(main, R.id.genealogy_layout));
        assertEquals(GroceryBonusActivity.class.getName(), opens(main, R.id.user_points_layout));
    }

    @Test
    public void editProfileSavesTheChangesThroughEditapi() throws Exception {
        MainActivity main = openProfile();
        main.findViewById(R.id.user_edit_layout).performClick();
        AddMemberActivity edit = follow(main, AddMemberActivity.class);
        View root = edit.getWindow().getDecorView();
        assertEquals("Update Member", text(root, R.id.add_member_tv));
        assertEquals("Asha", text(root, R.id.add_memberenter_name_et));
        assertEquals(sponsor, text(root, R.id.add_memberenter_user_id_et));
        // In edit mode the sponsor field is locked and the add button is hidden; only the update
        // button saves.
        assertFalse(root.findViewById(R.id.add_memberenter_user_id_et).isEnabled());
        assertEquals(View.GONE, root.findViewById(R.id.add_member_step_btn).getVisibility());

        ((TextView) root.findViewById(R.id.add_memberenter_name_et)).setText("Asha Rao");
        ((TextView) root.findViewById(R.id.add_memberenter_phone_et)).setText("9111111111");
        root.findViewById(R.id.update_member_step_btn).performClick();
        // The edit screen finishes only after the save, so its finishing marks the point where the
        // backend holds the new values.
        waitFor(edit::isFinishing);

        assertEquals("Member updated", ShadowToast.getTextOfLatestToast());
        // Reads the member back through the same backend call the profile uses, taking the first
        // entry of grid.
        JSONObject saved = post("infoapi.php", "username", me).getJSONArray("grid").getJSONObject(0);
        assertEquals("Asha Rao", saved.getString("name"));
        assertEquals("9111111111", saved.getString("phone"));
    }

    @Test
    public void profileLeavesNoListenerBehindAndAnErrorAfterItLeftIsNotShown() throws Exception {
        MainActivity main = openProfile();
        BottomNavigationView tabs = main.findViewById(R.id.navigation);
        // The open profile holds one SponsorUsers listener, and it must be gone once the home tab
        // replaces it.
        assertEquals(1, listeners("SponsorUsers"));
        tabs.setSelectedItemId(R.id.home);
        idle();
        assertEquals(0, listeners("SponsorUsers"));

        Backend.stop();
        // With the backend stopped, this socket accepts the profile's request but never answers,
        // so the request stays open until the socket closes at the end of this block.
        try (ServerSocket silent = new ServerSocket(443, 50, InetAddress.getLoopbackAddress())) { // takes calls, answers none
            tabs.setSelectedItemId(R.id.more);
            idle(); // the profile asks for the member
            tabs.setSelectedItemId(R.id.home);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the profile slides out and is gone
        } // the call fails now
        // Waits for the failed request to finish before checking that the home tab is still the
        // fragment shown.
        waitForRequests();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mainfram) instanceof HomeFragment);
    }
}
