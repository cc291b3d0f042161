/*
 * Checks the member genealogy screen and the admin level view against a team built by register
 * calls, each of which returns the new member's id. Both level tests wait until the level 2 and
 * level 8 counters contain a colon, then idle and read each level's list row by row through ids.
 * Another test stops the backend and expects a dialog carrying the app's something_went_wrong
 * text.
 */
package com.sollatia.roi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollatia.roi.Activities.GenealogyActivity;
import com.sollatia.roi.Admin.Activities.LevelViewActivity;
import com.sollatia.roi.Helper.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.Backend;

/** The member's genealogy and the admin's level view, on a team registered through api.php. */
@RunWith(RobolectricTestRunner.class)
public class GenealogyActivityTest extends AppTestBase {

    /**
     * Login precedes the build because the screen is started with an empty Intent. The activity is
     * returned already set up.
     */
    private static <T extends Activity> T start(Class<T> screen, String userid) {
        logIn(userid);
        return Robolectric.buildActivity(screen, new Intent()).setup().get();
    }

    /** The member ids a level's list shows, in order. */
    private static List<String> ids(Activity activity, int list) {
        // Reads user_id_tv for each adapter position in turn, so the list matches the order the
        // adapter holds.
        RecyclerView rv = activity.findViewById(list);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            ids.add(text(row(activity.getWindow().getDecorView(), list, i), R.id.user_id_tv));
        }
        return ids;
    }

    @Test
    public void genealogyShowsTheTeamLevelByLevel() throws Exception {
        // The team is five direct members under me and one more under the second of them, so level
        // 1 should hold five and level 2 one.
        String me = register("Mira", Constants.ADMIN_ID);
        List<String> direct = new ArrayList<>();
        for (int i = 0; i < 5; i++) direct.add(register("Direct" + i, me));
        String grand = register("Grand", direct.get(1));

        GenealogyActivity activity = start(GenealogyActivity.class, me);
        // The wait ends once both counters read in the "Level n : count" form, which contains a
        // colon.
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.level_8_count).contains(":")
                && text(activity.getWindow().getDecorView(), R.id.level_2_count).contains(":"));
        idle();

        assertEquals("Level 1 : 5", text(activity.getWindow().getDecorView(), R.id.level_1_count));
        // Direct members appear in the order they were registered.
        assertEquals(direct, ids(activity, R.id.genealogy_level_one_rv));
        assertEquals("Level 2 : 1", text(activity.getWindow().getDecorView(), R.id.level_2_count));
        assertEquals(List.of(grand), ids(activity, R.id.genealogy_level_2_rv));
        // Level 3 is empty because nobody was registered under grand.
        assertEquals(List.of(), ids(activity, R.id.genealogy_level_3_rv));
        assertEquals("Level 8 : 0", text(activity.getWindow().getDecorView(), R.id.level_8_count));

        View row = ((RecyclerView) activity.findViewById(R.id.genealogy_level_2_rv)).findViewHolderForAdapterPosition(0).itemView;
        // The serial number counts from 1 within each list, so the single level 2 row shows "1".
        assertEquals("1", text(row, R.id.serial_no_tv));
        assertEquals("Grand", text(row, R.id.user_name_tv));
        // The sponsor shown is direct.get(1), the member that grand was registered under.
        assertEquals(direct.get(1), text(row, R.id.sponsor_id_tv));
        // Members registered during the test join today, shown as MMM dd, yyyy in an English
        // locale.
        assertEquals(new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(new Date()), text(row, R.id.user_join_date_tv));
    }

    @Test
    public void genealogyTellsWhenTheServerCannotBeReached() {
        // With the backend stopped, the screen's requests cannot complete. waitFor polls until
        // some dialog appears.
        Backend.stop();
        GenealogyActivity activity = start(GenealogyActivity.class, "RROI10000001");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        // The dialog must have the standard message view, and its text must equal the
        // something_went_wrong string.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(android.R.id.message));
        assertEquals(activity.getString(R.string.something_went_wrong),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void levelViewShowsTheAdminsTeamLevelByLevel() throws Exception {
        List<String> direct = new ArrayList<>();
        for (int i = 0; i < 5; i++) direct.add(register("Direct" + i, Constants.ADMIN_ID));
        // Six members are registered under the admin, yet level 1 shows five, and the sixth
        // appears on level 2 with the admin still shown as its sponsor.
        String spill = register("Spill", Constants.ADMIN_ID);

        LevelViewActivity activity = start(LevelViewActivity.class, Constants.ADMIN_ID);
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.admin_level_view_8_tv).contains(":")
                && text(activity.getWindow().getDecorView(), R.id.admin_level_view_2_tv).contains(":"));
        idle();

        assertEquals("Level 1 : 5", text(activity.getWindow().getDecorView(), R.id.admin_level_view_1_tv));
        assertEquals(direct, ids(activity, R.id.admin_level_view_one_rv));
        assertEquals("Level 2 : 1", text(activity.getWindow().getDecorView(), R.id.admin_level_view_2_tv));
        assertEquals(List.of(spill), ids(activity, R.id.admin_level_view_2_rv));
        View row = ((RecyclerView) activity.findViewById(R.id.admin_level_view_2_rv)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(Constants.ADMIN_ID, text(row, R.id.sponsor_id_tv));
        // Unlike the member genealogy, the admin view hides the join date.
        assertEquals(View.GONE, row.findViewById(R.id.user_join_date_tv).getVisibility());
    }
}
