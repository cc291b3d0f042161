/*
 * Robolectric tests of the bonuses that MainActivity pays at launch as a member's team levels
 * fill, and of the screens that list levels, bonuses, bills and withdrawals. Teams are grown with
 * team() from parallel register calls; the sizes follow the 5^N rule, so 5 fills level 1, 30
 * (5+25) fills levels 1–2, 155 (+125) fills 1–3 and 780 (+625) fills 1–4. The launch tests call
 * launch() and then poll with waitFor until the asynchronous records appear, and then compare
 * balances and bills read back from the store. The screen tests seed bills and points with write,
 * open one activity, wait for its views to fill, and read them through row() and rows().
 */
package com.sollatia.roi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollatia.roi.Activities.BonanazasActivity;
import com.sollatia.roi.Activities.GenealogyActivity;
import com.sollatia.roi.Activities.GroceryBonusActivity;
import com.sollatia.roi.Activities.LevelBeniftActivity;
import com.sollatia.roi.Activities.LevelBonusActivity;
import com.sollatia.roi.Activities.LevelWithdrawActivity;
import com.sollatia.roi.Activities.ProductBonusActivity;
import com.sollatia.roi.Activities.WithdrawActivity;
import com.sollatia.roi.Helper.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The launch-time level bonuses and the screens of levels and bonuses, for a member whose team is
 * registered through the backend replacement (the level N below a member is full at 5^N members).
 */
@RunWith(RobolectricTestRunner.class)
public class LevelBonusesTest extends AppTestBase {
    /**
     * Today's date in the screens' "MMM dd, yyyy" English form; the level-filled dates and the
     * join date the screens show are expected to be the day the test registered the team.
     */
    private static final String TODAY = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(new Date());

    /** Registers n members under the sponsor; in parallel, as each takes the first free place whatever the order. */
    private static void team(String sponsor, int n) throws Exception {
        // Eight threads register the members at once; each Future.get waits for its registration
        // and rethrows any failure as an ExecutionException, which fails the test.
        ExecutorService pool = Executors.newFixedThreadPool(8);
        List<Future<String>> joined = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            String name = "Team" + i;
            joined.add(pool.submit(() -> register(name, sponsor)));
        }
        for (Future<String> member : joined) member.get();
        pool.shutdown();
    }

    /** A new member with a team of n, signed in. */
    private static String member(int n) throws Exception {
        // The sponsor joins under the admin first, then its team joins under it; the sign-in comes
        // last, so the signed-in member is the sponsor.
        String me = register("Asha", Constants.ADMIN_ID);
        team(me, n);
        logIn(me);
        return me;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so its reads have been
        // issued before the activity is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The texts of level n's views, named with N for the level, joined by '|'. */
    private static String row(Activity activity, int n, String... ids) {
        StringBuilder row = new StringBuilder();
        for (String id : ids) {
            // Each template has N replaced by the level and is resolved through getIdentifier,
            // e.g. "product_N_team" with n = 3 gives product_3_team. Texts are joined with a
            // leading '|' that substring(1) drops, so two texts "5/" and "Completed" give
            // "5/|Completed"; at least one id is needed, or substring(1) throws.
            row.append('|').append(text(activity, activity.getResources().getIdentifier(id.replace("N", "" + n), "id", activity.getPackageName())));
        }
        return row.substring(1);
    }

    /** A bill list's rows from the top of the screen down: date and amount. */
    private static List<String> rows(Activity activity, int list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frame lays the list out
        RecyclerView rv = activity.findViewById(list);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) views.add(rv.getChildAt(i));
        // Children are sorted by their top edge, so the list follows screen order whatever the
        // child index.
        views.sort(Comparator.comparingInt(View::getTop));
        List<String> rows = new ArrayList<>();
        // Each row is the date text, a space and the amount text, e.g. "Dec 16, 26 + 25 Pts".
        for (View row : views) rows.add(text(row, R.id.popup_date_time) + " " + text(row, R.id.popup_amont_tv));
        return rows;
    }

    /** Title, type and points of each bill stored under the path, in key order. */
    @SuppressWarnings("unchecked")
    private static List<String> bills(String path) {
        List<String> bills = new ArrayList<>();
        Map<String, Map<String, Object>> stored = (Map<String, Map<String, Object>>) read(path);
        if (stored != null) {
            // A path with nothing stored gives an empty list. The TreeMap orders the bills by key
            // as strings, so "10" would sort before "2".
            for (Map<String, Object> bill : new TreeMap<>(stored).values()) bills.add(bill.get("title") + " " + bill.get("type") + " " + bill.get("points"));
        }
        return bills;
    }

    private static Map<String, String> bill(String title, String type, String points, String date) {
        Map<String, String> bill = new HashMap<>();
        bill.put("title", title);
        bill.put("type", type);
        bill.put("points", points);
        bill.put("date", date);
        return bill;
    }

    /** UserlevelPoints as the daily level bonus writes them: every level 4 to 8, these with their points and counts. */
    private static Map<String, Object> levelPoints(String... levelPointsCount) {
        Map<String, Object> points = new HashMap<>();
        // All five levels start at "0" points and count, matching a stored map that holds every
        // level and not only the paid ones.
        for (int n = 4; n <= 8; n++) {
            points.put("l" + n + "_points", "0");
            points.put("l" + n + "_count", "0");
        }
        // Arguments come in triples of level, points and count, e.g. ("l4", "25", "1") sets
        // l4_points = 25 and l4_count = 1; a length that is not a multiple of 3 throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < levelPointsCount.length; i += 3) {
            points.put(levelPointsCount[i] + "_points", levelPointsCount[i + 1]);
            points.put(levelPointsCount[i] + "_count", levelPointsCount[i + 2]);
        }
        return points;
    }

    private static MainActivity launch() {
        // Each call builds a fresh MainActivity, and each one re-runs the launch-time bonus
        // checks.
        MainActivity main = open(MainActivity.class, new Intent());
        idle();
        return main;
    }

    @Test
    public void eachLevelPaysItsOneTimeBonusOnceWhenItFills() throws Exception {
        StartApp.loadStartData();
        String me = member(5); // level 1 full
        launch();
        // The bonus is written asynchronously, so the test polls for level 1's record instead of
        // reading it straight after launch.
        waitFor(() -> read("PWBonusRecord/l1/" + me) != null);
        assertEquals("10", read("UsergroceryPoints/" + me + "/points"));
        assertEquals(List.of("Level 1 PWBonus l1 10"), bills("PWtransactions/" + me));
        // Level 1 pays 10 grocery points and one PW bill, but no pins.
        assertNull(read("PWBonusRecord/l2/" + me));
        assertNull(read("PinPoints/" + me));

        team(me, 25); // level 2 full: the next launch pays level 2, and level 1 no more
        launch();
        waitFor(() -> read("PWBonusRecord/l2/" + me) != null);
        // 10 from level 1 plus 20 from level 2 gives 30; the one level-2 E-PIN appears both as the
        // balance and as a Pintransactions bill.
        assertEquals("30", read("UsergroceryPoints/" + me + "/points"));
        assertEquals("1", read("PinPoints/" + me + "/pins"));
        assertEquals(List.of("Level 1 PWBonus l1 10", "Level 2 PW Bonus l2 20"), bills("PWtransactions/" + me));
        assertEquals(List.of("Level 2 E-PIN Bonus pin 1"), bills("Pintransactions/" + me));
        // No bonanza balance exists after levels 1 and 2.
        assertNull(read("BonanzaPoints/" + me));
    }

    @Test
    public void levelFourPaysItsDailyBonusOnceADayAndKeepsEveryLevelsPoints() throws Exception {
        StartApp.loadStartData();
        String me = member(780); // levels 1 to 4 full
        for (int n = 1; n <= 3; n++) write("PWBonusRecord/l" + n + "/" + me + "/level", "l" + n); // paid on earlier launches
        // Level 4 pays into an existing balance: 60 + 40 gives the 100 below.
        write("UsergroceryPoints/" + me + "/points", "60");
        launch();
        waitFor(() -> read("PWBonusRecord/l4/" + me) != null && read("UserlevelPoints/" + me) != null);
        // The first daily payment sets l4 to 25 points with a count of 1 and leaves levels 5 to 8
        // at zero.
        assertEquals(levelPoints("l4", "25", "1"), read("UserlevelPoints/" + me));
        assertEquals(List.of("Level 4 Bonus l4 25"), bills("leveltransactions/" + me));
        assertEquals(List.of("Level 4 PW Bonus l4 40"), bills("PWtransactions/" + me));
        assertEquals("100", read("UsergroceryPoints/" + me + "/points"));
        assertEquals("3", read("PinPoints/" + me + "/pins"));
        assertEquals(List.of("Level 4 Bonanzas Bonus bonanzasl4 200"), bills("Bonanzatransactions/" + me));
        assertEquals("200", read("BonanzaPoints/" + me + "/points"));

        launch(); // again the same day: no bonus
        assertEquals(List.of("Level 4 Bonus l4 25"), bills("leveltransactions/" + me));

        // Removing the day's levelBonusRecord lets the daily bonus run again; PWBonusRecord/l4
        // stays, so the one-time 40 is not paid a second time and the balance stays 100.
        write("levelBonusRecord/l4/" + me, null); // the next day: the daily bonus, but not the one-time bonus again
        launch();
        waitFor(() -> "2".equals(read("UserlevelPoints/" + me + "/l4_count")));
        // A second daily 25 gives 50 points with a count of 2.
        assertEquals(levelPoints("l4", "50", "2"), read("UserlevelPoints/" + me));
        assertEquals("100", read("UsergroceryPoints/" + me + "/points"));
        assertEquals(List.of("Level 4 PW Bonus l4 40"), bills("PWtransactions/" + me));
    }

    @Test
    public void productBonusShowsEachLevelsTeamDateAndPoints() throws Exception {
        String me = member(30); // levels 1 and 2 full
        // These bills are dated in December, yet the rows expect TODAY, so the date column shows
        // when the level filled and not the bill date.
        write("PWtransactions/" + me + "/1", bill("Level 1 PWBonus", "l1", "10", "Dec 01, 26"));
        write("PWtransactions/" + me + "/2", bill("Level 2 PW Bonus", "l2", "20", "Dec 02, 26"));
        ProductBonusActivity bonus = open(ProductBonusActivity.class, new Intent());
        // The test waits for both the last team cell and level 1's date, because the counts and
        // the dates arrive separately.
        waitFor(() -> !text(bonus, R.id.product_8_team).isEmpty() && !text(bonus, R.id.l1_date_tv).isEmpty());

        String[] ids = {"product_N_team", "product_N_status", "lN_date_tv", "product_N_activity"};
        // Row fields are team count, status, date filled and the points of that level's PW bill.
        assertEquals("5/|Completed|" + TODAY + "|10", row(bonus, 1, ids));
        assertEquals(bonus.getColor(R.color.parotgreen), ((TextView) bonus.findViewById(R.id.product_1_status)).getCurrentTextColor());
        assertEquals("25/|Completed|" + TODAY + "|20", row(bonus, 2, ids));
        // An unfilled level shows "0/" and leaves status, date and points empty.
        assertEquals("0/|||", row(bonus, 3, ids));
        assertEquals("0/|||", row(bonus, 8, ids));
    }

    @Test
    public void bonanzasShowLevelsThreeToEightAndOpenTheWithdrawal() throws Exception {
        String me = member(155); // levels 1 to 3 full
        write("Bonanzatransactions/" + me + "/1", bill("Level 3 Bonanzas Bonus", "bonanzasl3", "100", "Dec 01, 26"));
        BonanazasActivity bonanzas = open(BonanazasActivity.class, new Intent());
        waitFor(() -> !text(bonanzas, R.id.product_8_team).isEmpty() && !text(bonanzas, R.id.l3_date_tv).isEmpty());

        String[] ids = {"product_N_team", "product_N_status", "lN_date_tv", "product_N_activity"};
        // Level 3 holds 125 members; its points come from the bonanzasl3 bill.
        assertEquals("125/|Completed|" + TODAY + "|100", row(bonanzas, 3, ids));
        assertEquals("0/|||", row(bonanzas, 4, ids));
        assertEquals("0/|||", row(bonanzas, 8, ids));

        bonanzas.findViewById(R.id.view_withdraw_tv).performClick();
        assertEquals(WithdrawActivity.class.getName(), shadowOf(bonanzas).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void levelBonusShowsTheTeamAndEachLevelsMenu() throws Exception {
        member(30);
        LevelBonusActivity levels = open(LevelBonusActivity.class, new Intent());
        waitFor(() -> !text(levels, R.id.level_8_team).isEmpty());
        assertEquals("5/|Completed", row(levels, 1, "level_N_team", "level_N_status"));
        assertEquals("25/|Completed", row(levels, 2, "level_N_team", "level_N_status"));
        assertEquals("0/|", row(levels, 3, "level_N_team", "level_N_status"));

        levels.findViewById(R.id.level_1_activity).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // Level 1's menu hides the benefit entry.
        assertEquals(View.GONE, menu.findViewById(R.id.benefit_users_tv).getVisibility());
        menu.findViewById(R.id.gridview_users_tv).performClick();
        assertEquals(GenealogyActivity.class.getName(), shadowOf(levels).getNextStartedActivity().getComponent().getClassName());
        // Picking the grid entry starts GenealogyActivity and also dismisses the menu.
        assertFalse(menu.isShowing());

        levels.findViewById(R.id.level_2_activity).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.task_users_tv).performClick();
        Dialog receipt = ShadowDialog.getLatestDialog();
        // The task entry replaces the menu with a receipt dialog that has a thumbnail view.
        assertTrue(receipt.isShowing() && receipt.findViewById(R.id.recipt_thumbnail_iv) != null);

        levels.findViewById(R.id.level_4_activity).performClick();
        View benefitRow = ShadowDialog.getLatestDialog().findViewById(R.id.benefit_users_tv);
        // From level 4 the menu shows the benefit entry, matching the levels 4 to 8 that carry
        // level points.
        assertEquals(View.VISIBLE, benefitRow.getVisibility());
        benefitRow.performClick();
        LevelBeniftActivity benefit = follow(levels, LevelBeniftActivity.class);
        waitFor(() -> !text(benefit, R.id.level_title_tv).isEmpty());
        assertEquals("Date of Level 4", text(benefit, R.id.level_title_tv));
    }

    @Test
    public void levelBenefitShowsTheLevelsDateAwardAndBillsAndWithdrawsItsPoints() throws Exception {
        String me = member(780); // level 4 full
        write("UserlevelPoints/" + me, levelPoints("l4", "50", "2"));
        write("leveltransactions/" + me + "/1", bill("Level 4 Bonus", "l4", "25", "Dec 15, 26"));
        write("leveltransactions/" + me + "/2", bill("Level 5 Bonus", "l5", "50", "Dec 15, 26"));
        write("leveltransactions/" + me + "/3", bill("Level 4 Bonus", "l4", "25", "Dec 16, 26"));
        // The level to show is passed as the "level" extra, here "l4".
        LevelBeniftActivity benefit = open(LevelBeniftActivity.class, new Intent().putExtra("level", "l4"));
        waitFor(() -> !text(benefit, R.id.date_of_level_tv).isEmpty());

        assertEquals("Date of Level 4", text(benefit, R.id.level_title_tv));
        assertEquals(TODAY, text(benefit, R.id.date_of_level_tv));
        // The award text is points(count) from UserlevelPoints, i.e. "50" and "2" give "50(2)".
        assertEquals("50(2)", text(benefit, R.id.award_points_iv));
        // Only l4 bills are listed, so the l5 bill is left out; key 3 shows above key 1, so the
        // newest date comes first.
        assertEquals(List.of("Dec 16, 26 + 25 Pts", "Dec 15, 26 + 25 Pts"), rows(benefit, R.id.all_levelbills_rv));
        assertEquals(View.GONE, benefit.findViewById(R.id.nolevelbills_tv).getVisibility());

        benefit.findViewById(R.id.withdraw_level_bonus_tv).performClick();
        Intent withdraw = shadowOf(benefit).getNextStartedActivity();
        assertEquals(LevelWithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals("l4", withdraw.getStringExtra("level"));
        // The withdrawal receives the level and that level's stored points as extras.
        assertEquals("50", withdraw.getStringExtra("level_points"));
    }

    @Test
    public void levelEightShowsAndWithdrawsItsOwnBalance() throws Exception {
        String me = member(0);
        write("UserlevelPoints/" + me, levelPoints("l4", "50", "2", "l8", "400", "1"));
        write("leveltransactions/" + me + "/1", bill("Level 4 Bonus", "l4", "25", "Dec 15, 26"));
        LevelBeniftActivity benefit = open(LevelBeniftActivity.class, new Intent().putExtra("level", "l8"));
        waitFor(() -> !text(benefit, R.id.level_title_tv).isEmpty());

        assertEquals("Date of Level 8", text(benefit, R.id.level_title_tv));
        // With no team, level 8 has no date, but its stored 400 points with a count of 1 still
        // show.
        assertEquals("", text(benefit, R.id.date_of_level_tv)); // not reached
        assertEquals("400(1)", text(benefit, R.id.award_points_iv));
        // The only stored bill is of type l4, so level 8 has no bills and shows its empty label.
        assertEquals(View.VISIBLE, benefit.findViewById(R.id.nolevelbills_tv).getVisibility());

        benefit.findViewById(R.id.withdraw_level_bonus_tv).performClick();
        Intent withdraw = shadowOf(benefit).getNextStartedActivity();
        assertEquals("l8", withdraw.getStringExtra("level"));
        assertEquals("400", withdraw.getStringExtra("level_points"));
    }

    @Test
    public void groceryBonusShowsTenMonthlyRowsTheAwardedOnesAndTheAdminsCredits() throws Exception {
        String me = member(0);
        // Every monthly row's amount comes from this setting.
        write("setting/monthly_referral_bonus", "100");
        List<String> months = new ArrayList<>();
        LocalDate month = LocalDate.now();
        for (int n = 1; n <= 10; n++) {
            // Months are added one after another to the running date, so a clamped day carries on:
            // from Jan 31 the rows go Feb 28, Mar 28.
            month = month.plusMonths(1);
            months.add(DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.ENGLISH).format(month));
        }
        // Only the second month has a grocery transaction for this member, so only row 2 reads
        // "Awarded".
        write("grocerytransactions/" + months.get(1) + "/" + me + "/points", "100");
        write("AdminGroUserRecord/" + me + "/1", bill("Grocery bonus", "points", "300", "Dec 01, 26"));
        write("AdminGroUserRecord/" + me + "/2", bill("Grocery bonus", "points", "500", "Dec 02, 26"));
        GroceryBonusActivity grocery = open(GroceryBonusActivity.class, new Intent());
        waitFor(() -> !text(grocery, R.id.bonus_date_10).isEmpty());

        assertEquals(me, text(grocery, R.id.grocery_bonuses_uid_tv));
        assertEquals(TODAY, text(grocery, R.id.grocery_bonuses_jdate_tv));
        for (int n = 1; n <= 10; n++) {
            assertEquals(months.get(n - 1) + "|100|" + (n == 2 ? "Awarded" : ""),
                    row(grocery, n, "bonus_date_N", "bonus_amount_N", "bonus_status_N"));
        }
        // The admin credits are listed newest first, each with the same "date + points Pts" form.
        assertEquals(List.of("Dec 02, 26 + 500 Pts", "Dec 01, 26 + 300 Pts"), rows(grocery, R.id.toup_rv));
        assertEquals(View.GONE, grocery.findViewById(R.id.notopup_tv).getVisibility());
    }

    @Test
    public void levelBenefitShowsTheAwardOfPointsThatComeAfterTheDates() throws Exception {
        String me = member(0);
        write("UserlevelPoints/" + me, levelPoints("l4", "50", "2"));
        // The answer for UserlevelPoints is held back, so the title must appear without it.
        database().hold("UserlevelPoints/" + me);
        LevelBeniftActivity benefit = open(LevelBeniftActivity.class, new Intent().putExtra("level", "l4"));
        waitForRequests();
        assertEquals("Date of Level 4", text(benefit, R.id.level_title_tv));

        database().release();
        idle();
        // Once the held answer is released, the award fills in on the screen that is already open.
        assertEquals("50(2)", text(benefit, R.id.award_points_iv));
    }

    @Test
    public void bonusScreensLeaveNoListenersBehindAndARefusedBillListClosesItsDialog() throws Exception {
        String me = member(0);
        write("setting/monthly_referral_bonus", "100");
        write("UserlevelPoints/" + me, levelPoints("l4", "50", "2"));
        returnThenEnd(ProductBonusActivity.class, new Intent(), bonus -> { });
        returnThenEnd(BonanazasActivity.class, new Intent(), bonanzas -> { });
        returnThenEnd(LevelBeniftActivity.class, new Intent().putExtra("level", "l4"), benefit -> { });
        returnThenEnd(GroceryBonusActivity.class, new Intent(), grocery -> { });

        // With leveltransactions refused, the benefit screen's loading dialog must close anyway.
        database().deny("leveltransactions");
        open(LevelBeniftActivity.class, new Intent().putExtra("level", "l4"));
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void levelsThatFillTogetherEachAddTheirBonusToTheBalances() throws Exception {
        StartApp.loadStartData();
        // 155 members fill levels 1 to 3 in one launch, so three level answers race each other.
        String me = member(155); // levels 1 to 3 fill on the same launch
        write("UsergroceryPoints/" + me + "/points", "5");
        launch();
        Thread.sleep(1500); // the three levels' answers all come in before the screen handles the first
        waitFor(() -> read("PWBonusRecord/l3/" + me) != null && read("PWBonusRecord/l2/" + me) != null
                && read("PWBonusRecord/l1/" + me) != null);
        // The start of 5 plus 10 and 20 (levels 1 and 2 above) plus 30 for level 3 gives 65; a
        // level that wrote its bonus onto a balance it had read earlier would leave less.
        assertEquals("65", read("UsergroceryPoints/" + me + "/points"));
        assertEquals("3", read("PinPoints/" + me + "/pins"));
    }
}
