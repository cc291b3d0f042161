/*
 * Checks the wallet screen under Robolectric against records written to the app's database paths
 * before it opens. Each test registers members introduced by a first member, seeds points, pins,
 * payments or a bonus record, then opens WalletActivity from the profile or directly after logging
 * in. It waits for the referral credit to land before checking the text. The bonus is
 * per_referral_bonus for each level-1 member the record has not yet counted. Two tests share one
 * helper for a record that already counts one of three members.
 */
package com.sollatia.roi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sollatia.roi.Activities.WalletActivity;
import com.sollatia.roi.Activities.WithdrawActivity;
import com.sollatia.roi.Helper.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The wallet, reached from the profile's "transactions" row. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest extends AppTestBase {

    @Test
    public void walletFromTheProfileShowsBalancesCreditsReferralsListsPaymentsAndFaq() throws Exception {
        StartApp.loadStartData(); // per_referral_bonus 10 and two FAQ entries
        String me = register("Asha", Constants.ADMIN_ID);
        register("Ravi", me);
        register("Mina", me);
        write("UsergroceryPoints/" + me, Map.of("points", "12500"));
        write("PinPoints/" + me, Map.of("pins", "3"));
        write("PaymentReqtransactions/" + me + "/1000", Map.of("title", "Referral withdrawal", "type", "points",
                "points", "950", "id", "1000", "date", "Jan 02, 25"));
        MainActivity main = openProfile(me);
        main.findViewById(R.id.transactions_layout).performClick();
        WalletActivity wallet = follow(main, WalletActivity.class);
        View screen = wallet.getWindow().getDecorView();

        // no bonus record yet: one is made, then the two level-1 members are credited
        waitFor(() -> text(screen, R.id.referral_bonus_tv).equals("20"));
        // With no record, both members are credited: 2 × 10 = 20 points and a total_referral of 2.
        assertEquals(Map.of("points", "20", "total_referral", "2"), read("userreferralBonus/" + me));
        assertEquals("2 referral Bonus", text(screen, R.id.num_my_referrals_tv));
        // The stored "12500" is shown with a thousands separator.
        assertEquals("12,500", text(screen, R.id.total_wallet_bal_tv));
        assertEquals("3", text(screen, R.id.remaining_pins_tv));

        View payment = row(wallet.getWindow().getDecorView(), R.id.transactions_recyclerView, 0);
        assertEquals("Referral withdrawal", text(payment, R.id.userpopup_cname_tv));
        // A "points" payment of 950 is shown as a debit with the Pts suffix.
        assertEquals("- 950 Pts", text(payment, R.id.popup_amont_tv));

        RecyclerView faq = wallet.findViewById(R.id.recyclerView);
        assertEquals(2, faq.getAdapter().getItemCount());
        View question = row(wallet.getWindow().getDecorView(), R.id.recyclerView, 0);
        assertEquals("How do I earn points?", text(question, R.id.question));
        // Each tap toggles the answer holder: the first shows it, the second hides it again.
        question.findViewById(R.id.cardView).performClick();
        assertEquals(View.VISIBLE, question.findViewById(R.id.linearLayouHolder).getVisibility());
        question.findViewById(R.id.cardView).performClick();
        assertEquals(View.GONE, question.findViewById(R.id.linearLayouHolder).getVisibility());

        // idle() lets the refresh finish before the checks.
        wallet.findViewById(R.id.wallet_refresh).performClick();
        idle();
        // The loading dialog must be closed after refresh.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The list still holds one payment, so refreshing replaces rows rather than adding to
        // them.
        assertEquals(1, ((RecyclerView) wallet.findViewById(R.id.transactions_recyclerView)).getAdapter().getItemCount());

        wallet.findViewById(R.id.transfer_now_tv).performClick();
        follow(wallet, WithdrawActivity.class);
    }

    /** A member with three level-1 members, whose bonus record counts one of them (10 points each). */
    private static String memberWithOneOfThreeReferralsCounted() throws Exception {
        // Settings are written directly rather than through loadStartData, so per_referral_bonus
        // is 10 here. The other two values are not checked.
        write("setting", Map.of("per_referral_bonus", "10", "referral_bonus", "50", "monthly_referral_bonus", "100"));
        String me = register("Asha", Constants.ADMIN_ID);
        for (String name : new String[]{"Ravi", "Mina", "Noor"}) register(name, me);
        // One of the three is already counted and paid at 300 points.
        write("userreferralBonus/" + me, Map.of("points", "300", "total_referral", "1"));
        return me;
    }

    @Test
    public void referralBonusIsCreditedOnlyForMembersNotYetCounted() throws Exception {
        String me = memberWithOneOfThreeReferralsCounted();
        logIn(me);
        // setup() takes the activity through create, start and resume. The logged-in member is the
        // one whose wallet is read.
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, new Intent()).setup().get();

        // Only the two uncounted members are paid: 300 + 2 × 10 = 320, and total_referral becomes
        // 3.
        waitFor(() -> text(wallet.getWindow().getDecorView(), R.id.referral_bonus_tv).equals("320"));
        assertEquals(Map.of("points", "320", "total_referral", "3"), read("userreferralBonus/" + me));
    }

    @Test
    public void eachFaqCardOpensOnItsOwnTap() throws Exception {
        StartApp.loadStartData();
        logIn(register("Asha", Constants.ADMIN_ID));
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, new Intent()).setup().get();
        idle();
        View first = row(wallet.getWindow().getDecorView(), R.id.recyclerView, 0);
        View second = row(wallet.getWindow().getDecorView(), R.id.recyclerView, 1);
        // Both cards are opened before either is checked, so opening the second must not close the
        // first.
        first.findViewById(R.id.cardView).performClick();
        second.findViewById(R.id.cardView).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.linearLayouHolder).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.linearLayouHolder).getVisibility());
    }

    @Test
    public void aReferralCountAnsweredBeforeTheBonusRecordLoadsIsCreditedOnThatRecord() throws Exception {
        String me = memberWithOneOfThreeReferralsCounted();
        // Reads of the bonus record are held back, so the referral count comes back first.
        database().hold("userreferralBonus/" + me);
        logIn(me);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, new Intent()).setup().get();
        waitForRequests();
        // While held, the stored record is still 300 points with 1 counted. Nothing is written
        // before the record arrives.
        assertEquals(Map.of("points", "300", "total_referral", "1"), ((Map<?, ?>) read("userreferralBonus")).get(me));

        database().release();
        // After release, the result matches the unheld case, 320 and 3. The credit is applied to
        // the loaded record, not to a fresh one.
        waitFor(() -> text(wallet.getWindow().getDecorView(), R.id.referral_bonus_tv).equals("320"));
        assertEquals(Map.of("points", "320", "total_referral", "3"), read("userreferralBonus/" + me));
    }

    @Test
    public void walletLeavesNoListenersBehindAndARefusedListClosesItsDialog() throws Exception {
        write("setting", Map.of("per_referral_bonus", "10", "referral_bonus", "50", "monthly_referral_bonus", "100"));
        String me = register("Asha", Constants.ADMIN_ID);
        logIn(me);
        // Opens the wallet and presses refresh inside returnThenEnd.
        returnThenEnd(WalletActivity.class, new Intent(), wallet -> wallet.findViewById(R.id.wallet_refresh).performClick());

        // The payment list read is refused.
        database().deny("PaymentReqtransactions");
        Robolectric.buildActivity(WalletActivity.class, new Intent()).setup();
        idle();
        // Even on a refused read, the progress dialog must not stay open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
