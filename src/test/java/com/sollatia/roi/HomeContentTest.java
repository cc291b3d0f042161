/*
 * Robolectric tests that drive MainActivity's notifications bell, reward icon and home tab,
 * seeding the database with the inherited write helper and checking both the views and the stored
 * values read back. Each test starts from openMain, which loads the start data, registers and
 * signs in one member under Constants.ADMIN_ID, and launches the activity. The shown helper idles
 * the main looper before it looks up the fragment in R.id.mainfram, so pending fragment
 * transactions and data callbacks have already run. The last test counts database listeners per
 * path, proving that each screen drops its listener once another screen replaces it.
 */
package com.sollatia.roi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sollatia.roi.Activities.OfferDetailsActivity;
import com.sollatia.roi.Activities.RewardDetailsActivity;
import com.sollatia.roi.Fragments.NotifiationsFragment;
import com.sollatia.roi.Fragments.RewardFragment;
import com.sollatia.roi.Helper.Constants;
import com.sollatia.roi.Helper.helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** What the home screen shows besides its tabs: the notifications, the rewards and the home tab's lists. */
@RunWith(RobolectricTestRunner.class)
public class HomeContentTest extends AppTestBase {
    /**
     * Id of the member openMain registered; the tests build notification paths and reward owners
     * from it, so it is only set after openMain has run.
     */
    private String user;

    /** Home for a new member, the start-up settings screen request already seen. */
    private MainActivity openMain() throws Exception {
        StartApp.loadStartData();
        user = register("Asha", Constants.ADMIN_ID);
        logIn(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The launch queues its own start-up requests; clearing them means a later
        // getNextStartedActivity returns only what the test itself triggered.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    private static View shown(MainActivity main) {
        idle();
        // Root view of whichever fragment currently fills R.id.mainfram; this throws a
        // NullPointerException if the container holds no fragment.
        return main.getSupportFragmentManager().findFragmentById(R.id.mainfram).getView();
    }

    private static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    @Test
    public void bellShowsTheMembersNotificationsNewestFirstAndMarksThemRead() throws Exception {
        MainActivity main = openMain();
        // The bell swaps NotifiationsFragment into the main container, and the idle lets that
        // transaction commit before the check.
        main.findViewById(R.id.notifications_iv).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mainfram) instanceof NotifiationsFragment);
        View page = shown(main);
        // With nothing stored yet, the empty label is shown and the refresh spinner has stopped,
        // so loading also finishes on an empty result.
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_notifications_tv).getVisibility());
        assertFalse(((SwipeRefreshLayout) page.findViewById(R.id.notifications_refresh)).isRefreshing());

        // The timestamps serve as both keys and ids; older is 3 * 24 * 3600 * 1000 = 259,200,000
        // ms (three days) earlier. The older one is written first, so a newest-first order has to
        // come from the screen and not from the write order.
        long now = System.currentTimeMillis(), older = now - 3 * 24 * 3600 * 1000L;
        write("notifications/" + user + "/" + older, Map.of("id", "" + older, "title", "Welcome", "body", "Glad you joined"));
        write("notifications/" + user + "/" + now, Map.of("id", "" + now, "title", "Bonus paid", "body", "50 points"));
        // Idling again lets the open screen's listener deliver both writes without reopening it.
        page = shown(main);
        assertEquals(View.GONE, page.findViewById(R.id.no_notifications_tv).getVisibility());
        RecyclerView rows = list(page, R.id.all_notifications_rv);
        assertEquals(2, rows.getAdapter().getItemCount());
        // RecyclerView children need not follow adapter order, so the row drawn highest (the one
        // with the smaller top) is taken as the first.
        View top = rows.getChildAt(0).getTop() < rows.getChildAt(1).getTop() ? rows.getChildAt(0) : rows.getChildAt(1);
        assertEquals("Bonus paid", text(top, R.id.txt_notification));
        assertEquals("50 points", text(top, R.id.txt_details));
        // The expected time goes through the same helper and pattern, so the check holds in
        // whatever time zone the test runs.
        assertEquals(helper.getDate(now, "hh:mm aa"), text(top, R.id.txt_time));
        // Just showing the list stores read = "yes" on every notification, including the one below
        // the top row.
        assertEquals("yes", read("notifications/" + user + "/" + older + "/read"));
        assertEquals("yes", read("notifications/" + user + "/" + now + "/read"));
    }

    @Test
    public void rewardIconListsOnlyTheMembersRewardsAndOpensOne() throws Exception {
        MainActivity main = openMain();
        // Only r1 carries this member's user_id; r2 belongs to another id and must be left out of
        // the list.
        write("reward/r1", Map.of("id", "r1", "user_id", user, "title", "Gold pack", "details", "A gift box",
                "start_date", "Jan 01, 25", "end_date", "Jan 31, 25", "image", "https://img.example/r1.png"));
        write("reward/r2", Map.of("id", "r2", "user_id", "RROI10000009", "title", "Other's", "details", "-",
                "start_date", "-", "end_date", "-", "image", "https://img.example/r2.png"));
        main.findViewById(R.id.main_reward).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mainfram) instanceof RewardFragment);
        View page = shown(main);
        // The loading dialog is already dismissed once the list has arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, page.findViewById(R.id.no_data_rewards_tv).getVisibility());
        RecyclerView rows = list(page, R.id.showall_rewards_rv);
        assertEquals(1, rows.getAdapter().getItemCount());
        // The list row shows only the end date, prefixed with "Valid until ".
        assertEquals("Valid until Jan 31, 25", text(rows.getChildAt(0), R.id.viewallreward_dates_tv));

        rows.getChildAt(0).performClick();
        RewardDetailsActivity details = follow(main, RewardDetailsActivity.class);
        idle();
        assertEquals("Gold pack", text(details.getWindow().getDecorView(), R.id.dreward_title_et));
        assertEquals("A gift box", text(details.getWindow().getDecorView(), R.id.dreward_description_et));
        // The details screen joins start_date and end_date with " - ".
        assertEquals("Jan 01, 25 - Jan 31, 25", text(details.getWindow().getDecorView(), R.id.dreward_dates_et));
        details.findViewById(R.id.detailreward_back_iv).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void homeTabShowsAnnouncementsBannersVideosAndOffers() throws Exception {
        MainActivity main = openMain();
        // A fixed timestamp is used as the key and the id; the expected label below is formatted
        // with helper.getDate, so it does not depend on the zone.
        long day = 1735689600000L;
        write("announcements/" + day, Map.of("id", "" + day, "title", "Holiday", "description", "The office is closed on Monday."));
        write("videos/v1", Map.of("video", "https://video.example/v1.mp4"));
        View home = shown(main);
        assertEquals(2, list(home, R.id.home_promotions_rv).getAdapter().getItemCount());
        assertEquals("Welcome offer", text(list(home, R.id.home_offers_rv).getChildAt(0), R.id.offer_title_tv));

        View announcement = list(home, R.id.all_anouncements_rv).getChildAt(0);
        assertEquals(helper.getDate(day, "MMM dd, yy"), text(announcement, R.id.announcement_date_tv));
        // Tapping an announcement opens a dialog, taken as the latest one, that shows the title
        // and the full description.
        announcement.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Holiday", text(dialog.getWindow().getDecorView(), R.id.title_tv));
        assertEquals("The office is closed on Monday.", text(dialog.getWindow().getDecorView(), R.id.details_tv));

        // A video row is not played in the app: it starts an ACTION_VIEW intent on the stored URL.
        list(home, R.id.showallshorts_rv).getChildAt(0).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://video.example/v1.mp4", video.getDataString());
    }

    @Test
    public void offerOnTheHomeTabOpensItsDetailsAndCloses() throws Exception {
        MainActivity main = openMain();
        list(shown(main), R.id.home_offers_rv).getChildAt(0).performClick();
        OfferDetailsActivity offer = follow(main, OfferDetailsActivity.class);
        idle();
        View screen = offer.getWindow().getDecorView();
        assertEquals("Welcome offer", text(screen, R.id.doffer_title_et));
        assertEquals("10% off your first order.", text(screen, R.id.doffer_description_et));
        assertEquals("One per member.", text(screen, R.id.doffer_terms_et));
        assertEquals("Dec 31, 2025", text(screen, R.id.doffer_dates_et));
        offer.findViewById(R.id.d_offer_close_iv).performClick();
        assertTrue(offer.isFinishing());
    }

    @Test
    public void notificationsAndRewardsLeaveNoListenersBehindAndARefusedRewardReadClosesItsDialog() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.notifications_iv).performClick();
        // After a pull-to-refresh there is still exactly one listener on notifications, so a
        // refresh replaces the listener instead of adding a second one.
        pullToRefresh(shown(main).findViewById(R.id.notifications_refresh));
        assertEquals(1, listeners("notifications"));
        main.findViewById(R.id.main_reward).performClick();
        shown(main);
        // Opening rewards removes the notifications listener, and going back home removes the
        // rewards listener in turn.
        assertEquals(0, listeners("notifications"));
        assertEquals(1, listeners("reward"));
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.home);
        shown(main);
        assertEquals(0, listeners("reward"));

        // With reads under reward refused, the loading dialog must still close; otherwise it would
        // stay over the screen.
        database().deny("reward");
        main.findViewById(R.id.main_reward).performClick();
        shown(main);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
