/*
 * Drives the spin screen and the two screens it opens through Robolectric, using database paths
 * seeded with write and checked with read. Each spin test seeds two prizes, a turns record and a
 * points total, logs the user in, builds the activity with an empty Intent and idles before
 * asserting. A spin is checked end to end: exactly one transaction row, points raised by the
 * prize, one turn used, and the title and win dialog updated. The last test runs the history and
 * offer screens through returnThenEnd, then checks that a refused history read leaves no dialog
 * showing.
 */
package com.sollatia.roi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sollatia.roi.Activities.FourFortuneActivity;
import com.sollatia.roi.Activities.SpinOfferActivity;
import com.sollatia.roi.Activities.TransactionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/** The spins tab and the screens it opens: the history and the spin offers. */
@RunWith(RobolectricTestRunner.class)
public class FourFortuneActivityTest extends AppTestBase {
    /**
     * Every test logs in as this id, and it is also the key under spinturns, userspinPoints and
     * user_transactions, so the seeded data and the screen's reads meet at the same paths.
     */
    private static final String USER = "RROI10000001";

    /** The spin screen as MainActivity's "spins" tab starts it: no extras, the user in prefs. */
    private FourFortuneActivity startSpins(String remain, String points) {
        // Two prizes give the adapter two items, and they limit any spin to 25 or 40, which the
        // first test relies on.
        write("fortune/1", Map.of("id", "1", "picture", "https://img.example/a.png", "points", "25"));
        write("fortune/2", Map.of("id", "2", "picture", "https://img.example/b.png", "points", "40"));
        // Only remain varies between tests: "2" lets a spin go through and "0" blocks it. count
        // and date stay fixed.
        write("spinturns/" + USER, Map.of("id", "1", "userid", USER, "count", "3", "remain", remain, "date", "Jan 01, 25"));
        write("userspinPoints/" + USER + "/points", points);
        // Login must come before the build, because the screen gets no extras and finds the user
        // only from prefs.
        logIn(USER);
        FourFortuneActivity activity = Robolectric.buildActivity(FourFortuneActivity.class, new Intent()).setup().get();
        // Idling lets the reads of the seeded paths reach the views before any assertion runs.
        idle();
        return activity;
    }

    @Test
    public void spinWithTurnsCreditsAPrizeRecordsItAndUsesATurn() {
        FourFortuneActivity activity = startSpins("2", "100");
        // The title reflects the seeded remain, so "2" shows as "2 Turns left".
        assertEquals("2 Turns left", text(activity.getWindow().getDecorView(), R.id.fftitle_tv));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.fourfortune)).getAdapter().getItemCount());

        activity.findViewById(R.id.spinBtn).performClick();
        idle();

        // Transactions come back as a map keyed by row id. Exactly one entry shows that a single
        // click wrote once.
        Map<?, ?> rows = (Map<?, ?>) read("user_transactions/" + USER);
        assertEquals(1, rows.size());
        Map<?, ?> row = (Map<?, ?>) rows.values().iterator().next();
        String won = (String) row.get("points");
        // Either seeded prize is accepted. The won value is carried into the later checks.
        assertTrue(won, won.equals("25") || won.equals("40"));
        assertEquals("Spin Bonus", row.get("title"));
        assertEquals("spin", row.get("type"));
        // The row's date is the day of the spin, in the pattern MMM dd, yy with the default
        // locale.
        assertEquals(new SimpleDateFormat("MMM dd, yy", Locale.getDefault()).format(new Date()), row.get("date"));
        // A row's id field equals the key it is stored under.
        assertEquals(rows.keySet().iterator().next(), row.get("id"));
        // Points are stored as a string, so 100 seeded plus a 40 win must read back as "140".
        assertEquals("" + (100 + Integer.parseInt(won)), read("userspinPoints/" + USER + "/points"));
        // One click uses one turn: remain goes from "2" to "1".
        assertEquals("1", read("spinturns/" + USER + "/remain"));
        assertEquals("1 Turns left", text(activity.getWindow().getDecorView(), R.id.fftitle_tv));
        // The latest dialog is the win dialog. A 40 win shows "+ 40 Pts".
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals("+ " + won + " Pts", text(thanks.getWindow().getDecorView(), R.id.show_earning_tv));
    }

    @Test
    public void spinWithNoTurnsLeftChangesNothing() {
        FourFortuneActivity activity = startSpins("0", "100");

        activity.findViewById(R.id.spinBtn).performClick();
        idle();

        // With remain "0" the click only toasts. The asserts that follow show that no row, points,
        // turns or dialog change.
        assertEquals("No spin turns left", ShadowToast.getTextOfLatestToast());
        assertNull(read("user_transactions/" + USER));
        assertEquals("100", read("userspinPoints/" + USER + "/points"));
        assertEquals("0", read("spinturns/" + USER + "/remain"));
        // Null means no dialog was created at all during this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void historyShowsThePointsAndNewestRowFirstAndLinksToWithdraw() {
        // Both rows are written before the screen starts. Key 2000, dated a day later, is the
        // newer one.
        write("user_transactions/" + USER + "/1000", Map.of("title", "Redeemed Points", "type", "redeem", "points", "30", "id", "1000", "date", "Jan 01, 25"));
        write("user_transactions/" + USER + "/2000", Map.of("title", "Spin Bonus", "type", "spin", "points", "40", "id", "2000", "date", "Jan 02, 25"));
        FourFortuneActivity spins = startSpins("1", "1234");

        spins.findViewById(R.id.show_transactions).performClick();
        TransactionsActivity history = follow(spins, TransactionsActivity.class);
        idle();

        // The total 1234 is shown with a grouping separator, as "1,234".
        assertEquals("1,234", text(history.getWindow().getDecorView(), R.id.earn_points_iv));
        RecyclerView rows = history.findViewById(R.id.all_bills_rv);
        // Adapter position 0 holds the older row, yet it sits lower on screen than position 1.
        // Position order and display order are opposite, which puts the newest entry at the top.
        View older = rows.findViewHolderForAdapterPosition(0).itemView;
        View newer = rows.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(newer.getTop() < older.getTop());
        assertEquals("Spin Bonus", text(newer, R.id.userpopup_cname_tv));
        // Type spin is shown with a plus sign and type redeem with a minus, each followed by Pts.
        assertEquals("+ 40 Pts", text(newer, R.id.popup_amont_tv));
        assertEquals("- 30 Pts", text(older, R.id.popup_amont_tv));

        history.findViewById(R.id.withdraw_transition_tv).performClick();
        Intent withdraw = shadowOf(history).getNextStartedActivity();
        // Only the target class of the next started intent is checked. The withdraw screen itself
        // is not built.
        assertEquals("com.sollatia.roi.Activities.WithdrawActivity", withdraw.getComponent().getClassName());
    }

    @Test
    public void spinOffersShowTheIntroBannersAndGoBack() {
        // A single banner, whose title and message must both reach the slider.
        write("Introbanners/b1", Map.of("title", "Spin daily", "message", "Three turns a week", "image", "https://img.example/s.png"));
        FourFortuneActivity spins = startSpins("1", "0");

        spins.findViewById(R.id.spin_lay).performClick();
        SpinOfferActivity offers = follow(spins, SpinOfferActivity.class);
        idle();

        assertEquals("Spin daily", text(offers.getWindow().getDecorView(), R.id.infoSlider_txt_title));
        assertEquals("Three turns a week", text(offers.getWindow().getDecorView(), R.id.infoSlider_txt_body));
        offers.findViewById(R.id.back_spin).performClick();
        // isFinishing shows that the back button finishes the offers screen.
        assertTrue(offers.isFinishing());
    }

    @Test
    public void historyAndOffersLeaveNoListenersBehindAndARefusedHistoryClosesItsDialog() throws Exception {
        // Only the points path is seeded before the history screen is run with an empty Intent.
        write("userspinPoints/" + USER + "/points", "10");
        logIn(USER);
        // The history run also clicks the total points layout before returnThenEnd ends it.
        returnThenEnd(TransactionsActivity.class, new Intent(), history -> history.findViewById(R.id.total_points_layout).performClick());
        returnThenEnd(SpinOfferActivity.class, new Intent(), offers -> { });

        // Once user_transactions is denied, reads there fail. The history screen built next must
        // still close the dialog it opened, so the latest dialog is not showing.
        database().deny("user_transactions");
        Robolectric.buildActivity(TransactionsActivity.class, new Intent()).setup();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
