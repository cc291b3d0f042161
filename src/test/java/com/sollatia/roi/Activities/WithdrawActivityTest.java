/*
 * Drives the payout screens against stored bonus and payout details. The wallet withdrawal adds
 * fast or bank details and forwards a chosen balance, and the level withdrawal forwards the
 * level's benefit. The amount screen checks an amount, shows the deductions and writes a payment
 * request. withdraw() and levelWithdraw() log USER in, build each screen with the extras its
 * caller would give, then idle so its reads land. Each test seeds the database with write, drives
 * views by id, and checks the stored maps with read and the next screen's extras.
 */
package com.sollatia.roi.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sollatia.roi.AppTestBase;
import com.sollatia.roi.Helper.Constants;
import com.sollatia.roi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The payout screens: withdrawal from the wallet, from a level's benefit, and the amount entry. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest extends AppTestBase {
    /**
     * Shared member id for every test except the amount test, which registers its own member so it
     * can wait for a real name.
     */
    private static final String USER = "RROI10000001";

    /**
     * A complete bank payout record with both fast numbers empty and type bank; tests copy it and
     * change single fields to build their expected maps.
     */
    private static final Map<String, Object> BANK = Map.of("userid", USER, "GpayNo", "", "PaybyNo", "",
            "acc_no", "111", "namini", "Ravi", "dob", "Jan 01, 1990", "address", "1 Main St", "acc_name", "Asha K",
            "ifsc_code", "BANK0001", "type", "bank");

    /**
     * Takes any view whose id resolves to a TextView, which covers the EditTexts typed into here.
     */
    private static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    /** The wallet's withdrawal screen, started as WalletActivity starts it (no extras). */
    private static WithdrawActivity withdraw() {
        logIn(USER);
        // An empty Intent means no extras, the case this screen has when reached from the wallet.
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class, new Intent()).setup().get();
        // idle lets the screen's database reads arrive before the caller asserts on its views.
        idle();
        return activity;
    }

    /** The level withdrawal, with the extras LevelBeniftActivity gives for level 4. */
    private static LevelWithdrawActivity levelWithdraw() {
        logIn(USER);
        // 2500 is the level benefit the screen shows and later forwards unchanged; l4 is passed
        // through to the amount screen.
        Intent intent = new Intent(context(), LevelWithdrawActivity.class)
                .putExtra("level_points", "2500").putExtra("level", "l4");
        LevelWithdrawActivity activity = Robolectric.buildActivity(LevelWithdrawActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void withdrawAddsAFastWalletAndSendsTheChosenBalanceOn() {
        // 5000 referral points and 0 bonanza points make one option payable and the other refused.
        write("userreferralBonus/" + USER, Map.of("points", "5000", "total_referral", "2"));
        write("BonanzaPoints/" + USER, Map.of("points", "0"));
        WithdrawActivity activity = withdraw();
        View screen = activity.getWindow().getDecorView();
        // Points are shown with grouping, so 5000 reads 5,000, while the amount forwarded below
        // stays "5000".
        assertEquals("5,000", text(screen, R.id.referral_points_tv));
        // No userWithdrawDetails is stored yet, so the add form shows and the view of saved
        // details stays hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.add_withdraw_details_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.view_withdraw_layout).getVisibility());

        type(screen, R.id.add_withdraw_name_et, "Asha K");
        type(screen, R.id.add_withdraw_paybyNo_et, "9000000001");
        type(screen, R.id.add_withdraw_Gpay_et, "9000000002");
        activity.findViewById(R.id.add_withdraw_step_btn).performClick();
        idle();
        // A fast payout stores the name and both numbers with type fast, and every bank field as
        // an empty string.
        assertEquals(Map.of("userid", USER, "GpayNo", "9000000002", "PaybyNo", "9000000001", "acc_name", "Asha K",
                "type", "fast", "acc_no", "", "namini", "", "dob", "", "address", "", "ifsc_code", ""),
                read("userWithdrawDetails/" + USER));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_withdraw_layout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.phone_pay_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.bank_info_layout).getVisibility());
        assertEquals("Asha K", text(screen, R.id.fast_account_info_tv));
        assertEquals("9000000001", text(screen, R.id.phone_pay_tv));

        // Done is pressed first with no balance chosen, then with the bonanza balance at 0; both
        // only toast.
        activity.findViewById(R.id.withdraw_done_btn).performClick();
        assertEquals("Please select one option", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.bonanzas_bonus_rb).performClick();
        activity.findViewById(R.id.withdraw_done_btn).performClick();
        assertEquals("You have 0 bonanzas balance", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.referral_bonus_rb).performClick();
        // Choosing referral must clear the bonanza choice, so the two buttons behave as one group.
        assertFalse(activity.<RadioButton>findViewById(R.id.bonanzas_bonus_rb).isChecked());
        activity.findViewById(R.id.withdraw_done_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnterAmountActivity.class.getName(), next.getComponent().getClassName());
        // The forwarded extras are the whole referral balance, its kind, and the payout type just
        // saved; the screen then finishes.
        assertEquals("5000", next.getStringExtra("withdraw_amount"));
        assertEquals("referral", next.getStringExtra("withdraw_type"));
        assertEquals("fast", next.getStringExtra("type"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bankDialogPicksTheBirthDateAndAddsABankPayout() {
        WithdrawActivity activity = withdraw();
        activity.findViewById(R.id.add_bank_details_btn).performClick();
        Dialog bank = ShadowDialog.getLatestDialog();
        View form = bank.getWindow().getDecorView();

        // Tapping the birth-date field opens a date picker, which becomes the latest dialog.
        form.findViewById(R.id.add_withdraw_dob_et).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 2 is March and the field reads Mar 05, 1990.
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Mar 05, 1990", text(form, R.id.add_withdraw_dob_et));

        type(form, R.id.add_acc_name_et, "Asha K");
        type(form, R.id.add_acc_bankno_et, "111");
        type(form, R.id.add_ifsc_code_et, "BANK0001");
        type(form, R.id.add_withdraw_namini_et, "Ravi");
        type(form, R.id.add_withdraw_address_et, "1 Main St");
        form.findViewById(R.id.add_bank_step_btn).performClick();
        idle();

        // The expected record is BANK with only the picked date changed; after saving, the dialog
        // closes and the screen switches to the bank layout.
        Map<String, Object> stored = new HashMap<>(BANK);
        stored.put("dob", "Mar 05, 1990");
        assertEquals(stored, read("userWithdrawDetails/" + USER));
        assertFalse(bank.isShowing());
        View screen = activity.getWindow().getDecorView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bank_info_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.phone_pay_layout).getVisibility());
        assertEquals("111", text(screen, R.id.bank_account_info_tv));
        assertEquals("Mar 05, 1990", text(screen, R.id.dob_tv));
    }

    @Test
    public void levelWithdrawShowsBothBalancesAndSendsTheLevelOn() {
        // Referral 1200 shows as 1,200, while the level benefit 2500 comes from the extra and
        // shows as given.
        write("userreferralBonus/" + USER, Map.of("points", "1200", "total_referral", "2"));
        // Stored bank details make the screen open on the bank layout.
        write("userWithdrawDetails/" + USER, BANK);
        LevelWithdrawActivity activity = levelWithdraw();
        View screen = activity.getWindow().getDecorView();
        assertEquals("2500", text(screen, R.id.lvl_levels_bonuse_tv));
        assertEquals("1,200", text(screen, R.id.lvl_referral_points_tv));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lvl_bank_info_layout).getVisibility());
        assertEquals("111", text(screen, R.id.lvl_bank_account_info_tv));
        assertEquals("BANK0001", text(screen, R.id.lvl_ifsc_code_tv));

        activity.findViewById(R.id.lvl_withdraw_done_btn).performClick();
        assertEquals("Please select one option", ShadowToast.getTextOfLatestToast());
        // Choosing the level benefit forwards 2500 with kind level, payout type bank from the
        // stored record, and l4 from the extras.
        activity.findViewById(R.id.lvl_levels_bonuse_rb).performClick();
        activity.findViewById(R.id.lvl_withdraw_done_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnterAmountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2500", next.getStringExtra("withdraw_amount"));
        assertEquals("level", next.getStringExtra("withdraw_type"));
        assertEquals("bank", next.getStringExtra("type"));
        assertEquals("l4", next.getStringExtra("level"));
    }

    /** Types the fast numbers the update needs and presses update. */
    private static void update(Activity activity, int payBy, int gpay, int button) {
        // Both fast numbers are typed before pressing update, and the toast confirms the write
        // went through.
        type(activity.getWindow().getDecorView(), payBy, "9000000001");
        type(activity.getWindow().getDecorView(), gpay, "9000000002");
        activity.findViewById(button).performClick();
        idle();
        assertEquals("Updated successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateWorksWithoutOpeningTheBankDialog() {
        // The same steps run on the wallet screen, then on the level screen, whose views carry an
        // lvl_ prefix.
        for (boolean level : new boolean[]{false, true}) {
            // Rewriting BANK on each pass starts the level pass from the same record, not from the
            // first pass's update.
            write("userWithdrawDetails/" + USER, BANK);
            Activity activity = level ? levelWithdraw() : withdraw();
            View screen = activity.getWindow().getDecorView();
            // These bank fields are typed straight into the screen without opening the bank
            // dialog, and the update must still store them.
            type(screen, R.id.add_acc_bankno_et, "333");
            type(screen, R.id.add_withdraw_namini_et, "Noor");
            type(screen, R.id.add_withdraw_dob_et, "Mar 03, 1992");
            type(screen, R.id.add_withdraw_address_et, "3 Main St");
            update(activity, level ? R.id.lvl_add_withdraw_paybyNo_et : R.id.add_withdraw_paybyNo_et,
                    level ? R.id.lvl_add_withdraw_Gpay_et : R.id.add_withdraw_Gpay_et,
                    level ? R.id.lvl_update_withdraw_step_btn : R.id.update_withdraw_step_btn);

            // The expected record is BANK with the four typed bank fields and both fast numbers
            // replaced; the shown nominee must follow.
            Map<String, Object> stored = new HashMap<>(BANK);
            stored.putAll(Map.of("acc_no", "333", "namini", "Noor", "dob", "Mar 03, 1992", "address", "3 Main St",
                    "PaybyNo", "9000000001", "GpayNo", "9000000002"));
            assertEquals(stored, read("userWithdrawDetails/" + USER));
            assertEquals("Noor", text(screen, level ? R.id.lvl_namini_tv : R.id.namini_tv));
        }
    }

    @Test
    public void enterAmountRefusesWrongAmountsShowsTheDeductionsAndSendsTheRequest() throws Exception {
        String me = register("Asha", Constants.ADMIN_ID);
        logIn(me);
        Intent intent = new Intent(context(), EnterAmountActivity.class).putExtra("withdraw_amount", "5000")
                .putExtra("withdraw_type", "referral").putExtra("type", "fast"); // as WithdrawActivity gives them
        EnterAmountActivity activity = Robolectric.buildActivity(EnterAmountActivity.class, intent).setup().get();
        // The member's name is loaded after start and the request must carry it, so the test waits
        // for it first.
        waitFor(() -> activity.name.equals("Asha"));
        View screen = activity.getWindow().getDecorView();

        // Each refused amount with its toast: empty input, 999 below the 1000 minimum, and 5001
        // above the 5000 balance; the details layout stays hidden every time.
        String[][] refused = {{"", "Enter some amount"}, {"999", "Enter minimum 1000"}, {"5001", "You don't have this amount"}};
        for (String[] amount : refused) {
            type(screen, R.id.withdraw_enter_amount_et, amount[0]);
            activity.findViewById(R.id.withdraw_enter_amount_btn).performClick();
            assertEquals(amount[1], ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, screen.findViewById(R.id.view_withdraw_details_layout).getVisibility());
        }
        type(screen, R.id.withdraw_enter_amount_et, "2010");
        activity.findViewById(R.id.withdraw_enter_amount_btn).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_withdraw_details_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.enter_amount_details_layout).getVisibility());
        // For 2010 the screen must show 201 TDS, 101 service charge and 101 wallet top-up, and
        // 2010 - 201 - 101 - 101 = 1607 is paid out.
        assertEquals("201", text(screen, R.id.tds_tv));
        assertEquals("101", text(screen, R.id.service_charge_tv));
        assertEquals("101", text(screen, R.id.wallet_topup_tv));
        assertEquals("1607", text(screen, R.id.final_amount_tv));

        activity.findViewById(R.id.withdraw_done_btn).performClick();
        idle();
        // The request is stored under a generated key that also appears as its id field, and
        // exactly one request may exist.
        Map<?, ?> requests = (Map<?, ?>) read("PaymentReq");
        assertEquals(1, requests.size());
        String id = (String) requests.keySet().iterator().next();
        // The stored request keeps both the total before deductions and the final amount, with
        // status pending.
        assertEquals(Map.of("userid", me, "username", "Asha", "amount_withdraw", "1607", "total_amount_WOT", "2010",
                "tds", "201", "service_charge", "101", "wallet_topup", "101", "id", id, "withdraw_type", "referral",
                "status", "pending"), requests.get(id));
        assertEquals("Payment Request send successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneTappedTwiceSendsOneRequest() {
        // No registration is needed here, because only the number of stored requests is checked.
        logIn(USER);
        Intent intent = new Intent(context(), EnterAmountActivity.class).putExtra("withdraw_amount", "5000")
                .putExtra("withdraw_type", "referral").putExtra("type", "fast");
        EnterAmountActivity activity = Robolectric.buildActivity(EnterAmountActivity.class, intent).setup().get();
        type(activity.getWindow().getDecorView(), R.id.withdraw_enter_amount_et, "2000");
        activity.findViewById(R.id.withdraw_enter_amount_btn).performClick();
        // Two presses on done in a row must still store a single request.
        touch(activity.findViewById(R.id.withdraw_done_btn));
        touch(activity.findViewById(R.id.withdraw_done_btn));
        assertEquals(1, ((Map<?, ?>) read("PaymentReq")).size());
    }

    @Test
    public void payoutScreensLeaveNoListenersBehind() throws Exception {
        logIn(USER);
        write("userreferralBonus/" + USER, Map.of("points", "5000", "total_referral", "2"));
        write("userWithdrawDetails/" + USER, BANK);
        // Each screen is given the extras it needs and an empty action, so only returnThenEnd's
        // own checks apply.
        returnThenEnd(WithdrawActivity.class, new Intent(), withdraw -> { });
        returnThenEnd(LevelWithdrawActivity.class, new Intent().putExtra("level_points", "2500").putExtra("level", "l4"), level -> { });
        returnThenEnd(EnterAmountActivity.class, new Intent().putExtra("withdraw_amount", "5000")
                .putExtra("withdraw_type", "referral").putExtra("type", "fast"), amount -> { });
    }
}
