/*
 * Robolectric tests of the admin settings screen, opened as the dashboard's Settings tile opens
 * it. The first test seeds level 4 to 8 values and day counts, checks every field shows its own
 * level's pair, then follows the profile-edit button. The second edits fields, saves, and reads
 * the database back to see what was written or refused.
 */
package com.sollatia.roi.Admin.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.sollatia.roi.Admin.AdminMainActivity;
import com.sollatia.roi.AppTestBase;
import com.sollatia.roi.Helper.Constants;
import com.sollatia.roi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The level 4 to 8 settings and the profile edit the settings screen opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends AppTestBase {

    @Test
    public void showsTheLevelSettingsAndOpensTheProfileEdit() throws Exception {
        Map<String, Object> setting = new HashMap<>();
        // Each level gets its own numbers, so a field showing another level's value fails: level 4
        // gets value 400 and days 40, and level 8 gets 800 and 80.
        for (int n = 4; n <= 8; n++) {
            setting.put("l" + n + "_value", "" + n * 100);
            setting.put("l" + n + "_days", "" + n * 10);
        }
        write("setting", setting);
        register("Ann", Constants.ADMIN_ID);
        SettingsActivity screen = openSettings();

        int[][] fields = {{R.id.settings_value_4, R.id.settings_days_4}, {R.id.settings_value_5, R.id.settings_days_5},
                {R.id.settings_value_6, R.id.settings_days_6}, {R.id.settings_value_7, R.id.settings_days_7},
                {R.id.settings_value_8, R.id.settings_days_8}};
        for (int n = 4; n <= 8; n++) {
            // Row n - 4 holds level n's pair of field ids, so for n = 5 the test reads fields[1]
            // and expects 500 and 50.
            assertEquals("" + n * 100, ((TextView) screen.findViewById(fields[n - 4][0])).getText().toString());
            assertEquals("" + n * 10, ((TextView) screen.findViewById(fields[n - 4][1])).getText().toString());
        }

        // Clicks again on each pass until a start is recorded, because the start may wait on an
        // answer from another thread; peek leaves the intent in place for follow to take.
        waitFor(() -> {
            screen.findViewById(R.id.settings_update_pro_btn).performClick();
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        AddMemberActivity edit = follow(screen, AddMemberActivity.class);
        // The edit form opens filled with the admin account's name, Company, and is titled as an
        // update.
        assertEquals("Company", ((TextView) edit.findViewById(R.id.add_memberenter_name_et)).getText().toString());
        assertEquals(edit.getString(R.string.update_member), ((TextView) edit.findViewById(R.id.add_member_tv)).getText().toString());
    }

    @Test
    public void saveWritesTheLevelsAndRefusesAnEmptyField() {
        Map<String, Object> setting = new HashMap<>();
        for (int n = 4; n <= 8; n++) {
            setting.put("l" + n + "_value", "25");
            setting.put("l" + n + "_days", "30");
        }
        write("setting", setting);
        SettingsActivity screen = openSettings();

        ((TextView) screen.findViewById(R.id.settings_value_4)).setText("35");
        ((TextView) screen.findViewById(R.id.settings_days_4)).setText("45");
        screen.findViewById(R.id.settings_save_btn).performClick();
        idle();
        // Only level 4 changed, and the save stores the field text as strings.
        assertEquals("35", read("setting/l4_value"));
        assertEquals("45", read("setting/l4_days"));
        assertEquals("Updated", ShadowToast.getTextOfLatestToast());

        ((TextView) screen.findViewById(R.id.settings_value_5)).setText("60");
        ((TextView) screen.findViewById(R.id.settings_days_7)).setText("");
        // Level 5 changes too, but level 7's days field is now empty.
        screen.findViewById(R.id.settings_save_btn).performClick();
        idle();
        assertEquals("Please Enter All Values", ShadowToast.getTextOfLatestToast());
        // The whole save is refused: the new level 5 value was not written, and level 7's days
        // keep the seeded 30.
        assertEquals("25", read("setting/l5_value"));
        assertEquals("30", read("setting/l7_days"));
    }

    /** The settings screen, reached as the admin reaches it: the dashboard's Settings tile. */
    private static SettingsActivity openSettings() {
        // Sets the admin login in prefs before the dashboard is built, as the login screen does.
        logIn(Constants.ADMIN_ID);
        AdminMainActivity admin = Robolectric.buildActivity(AdminMainActivity.class).setup().get();
        admin.findViewById(R.id.settings_layout).performClick();
        // follow checks the tile started the settings screen and builds it from that same intent.
        return follow(admin, SettingsActivity.class);
    }
}
