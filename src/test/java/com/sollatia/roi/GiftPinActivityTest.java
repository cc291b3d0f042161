/*
 * Covers the e-PIN screen and the member QR screen, both reached from MainActivity's profile, and
 * exercises the bill adapter on its own. Each screen test registers a member, loads start data,
 * opens the profile, seeds database paths and follows the activity that a click starts. History
 * rows and names are written while a screen is already open or about to open, so the asserts show
 * what the screen reads. The QR is checked by decoding the shown bitmap with ZXing. The final test
 * ends the e-PIN screen through returnThenEnd, then denies two paths and expects no dialog left
 * showing.
 */
package com.sollatia.roi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sollatia.roi.Activities.GiftPinActivity;
import com.sollatia.roi.Activities.MyQRActivity;
import com.sollatia.roi.Adapters.UserBillAdapter;
import com.sollatia.roi.Helper.Constants;
import com.sollatia.roi.Models.UserBillModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The e-PIN screen and the member's QR screen, reached from the profile. */
@RunWith(RobolectricTestRunner.class)
public class GiftPinActivityTest extends AppTestBase {

    @Test
    public void giftPinShowsThePinsTheHistoryNewestFirstAndTheQrOfTheUserId() throws Exception {
        String me = register("Asha", Constants.ADMIN_ID);
        StartApp.loadStartData();
        MainActivity main = openProfile(me);
        // The pin count is written after the profile opens but before the e-PIN screen starts.
        write("PinPoints/" + me, Map.of("pins", "4"));
        main.findViewById(R.id.gift_pin_layout).performClick();
        GiftPinActivity pins = follow(main, GiftPinActivity.class);
        idle();
        View screen = pins.getWindow().getDecorView();
        // With four pins and no history yet, the count reads "4" and the empty-history label is
        // visible.
        assertEquals("4", text(screen, R.id.gpin_points_iv));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nogpin_tv).getVisibility());

        // These rows are written while the screen is open, and the label then hides without a
        // restart. The screen therefore follows the node live.
        write("Pintransactions/" + me + "/1000", Map.of("title", "Level 2 E-PIN Bonus", "type", "pin", "points", "5", "id", "1000", "date", "Jan 01, 25"));
        write("Pintransactions/" + me + "/2000", Map.of("title", "Pin used", "type", "pinradeem", "points", "1", "id", "2000", "date", "Jan 02, 25"));
        assertEquals(View.GONE, screen.findViewById(R.id.nogpin_tv).getVisibility());
        View older = row(screen, R.id.all_gpin_rv, 0);
        View newer = row(screen, R.id.all_gpin_rv, 1);
        assertTrue(newer.getTop() < older.getTop());
        // Type pinradeem shows as "-1 Pin" with the Redeem label. Type pin shows as "+ 5 Pin",
        // with a space after the plus sign.
        assertEquals("-1 Pin", text(newer, R.id.popup_amont_tv));
        assertEquals("Redeem", text(newer, R.id.topup_txt));
        assertEquals("+ 5 Pin", text(older, R.id.popup_amont_tv));

        pins.findViewById(R.id.gpin_qr_iv).performClick();
        // Clicking the QR icon opens a dialog whose image holds a BitmapDrawable.
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.qrcode_img);
        Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // The ARGB pixels are copied with a stride equal to the width, wrapped as a luminance
        // source, binarised and decoded. The text must be exactly the member id.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
        assertEquals(me, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void profilePictureOpensMyQrWithTheNameAndIdAndLeavingClearsTheQrEntry() throws Exception {
        String me = register("Asha", Constants.ADMIN_ID);
        StartApp.loadStartData();
        MainActivity main = openProfile(me);
        // The name gives the screen something to show, and the usersQr entry gives the later pause
        // something to remove.
        write("users/" + me, Map.of("name", "Asha"));
        write("usersQr/" + me, Map.of("userid", me));
        main.findViewById(R.id.user_profile_imageview).performClick();
        MyQRActivity qr = follow(main, MyQRActivity.class);
        idle();
        View screen = qr.getWindow().getDecorView();
        assertEquals("Asha", text(screen, R.id.qr_user_name_tv));
        assertEquals(me, text(screen, R.id.qr_user_id_tv));
        // The screen's dialog has been dismissed once the data arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        qr.findViewById(R.id.scan_qr_layout).performClick(); // the interstitial stand-in never loads: nothing opens
        assertNull(shadowOf(qr).getNextStartedActivity());
        // The usersQr entry survives the scan click. Only the pause below removes it.
        assertEquals(Map.of("userid", me), read("usersQr/" + me));

        // Pausing through the instrumentation calls onPause without finishing. After idling, the
        // entry is gone.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(qr);
        idle();
        assertNull(read("usersQr/" + me));
    }

    @Test
    public void myQrShowsTheIdOfAMemberWithoutANameOrWithoutANode() throws Exception {
        String me = register("Asha", Constants.ADMIN_ID);
        StartApp.loadStartData();
        MainActivity main = openProfile(me);
        for (Object node : new Object[] {null, Map.of("level", "1", "total_persons", "1")}) { // joined in the app; a sponsor
            // The first pass writes null and the second a node with no name field. In both cases
            // the id still shows and the name stays empty.
            write("users/" + me, node);
            // The same MainActivity serves both passes, and follow picks up the newly started QR
            // screen each time.
            main.findViewById(R.id.user_profile_imageview).performClick();
            MyQRActivity qr = follow(main, MyQRActivity.class);
            idle();
            assertEquals(me, text(qr.getWindow().getDecorView(), R.id.qr_user_id_tv));
            assertEquals("", text(qr.getWindow().getDecorView(), R.id.qr_user_name_tv));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aHistoryRowReusedForAnotherEntryDropsTheRedeemLabel() {
        List<UserBillModel> bills = new ArrayList<>();
        // Four bills with only type and points set, one for each type used in these tests.
        for (String type : new String[]{"pinradeem", "pin", "redeem", "points"}) {
            UserBillModel bill = new UserBillModel();
            bill.setType(type);
            bill.setPoints("1");
            bills.add(bill);
        }
        RecyclerView.Adapter adapter = new UserBillAdapter(bills, context());
        // A single holder is created and then rebound, as a RecyclerView does when it reuses rows.
        // A FrameLayout parent is enough for inflation.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(context()), 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("Redeem", text(holder.itemView, R.id.topup_txt));
        // Binding any other type onto the same holder must reset the label to an empty string
        // rather than keep Redeem from the first bind.
        for (int position = 1; position < bills.size(); position++) {
            adapter.bindViewHolder(holder, position);
            assertEquals("", text(holder.itemView, R.id.topup_txt));
        }
    }

    @Test
    public void giftPinLeavesNoListenersBehindAndRefusedReadsCloseTheDialogs() throws Exception {
        String me = register("Asha", Constants.ADMIN_ID);
        logIn(me);
        // The pin count is seeded so the e-PIN screen has data. returnThenEnd runs it with an
        // empty Intent and no actions.
        write("PinPoints/" + me, Map.of("pins", "4"));
        returnThenEnd(GiftPinActivity.class, new Intent(), pins -> { });

        // Both denials hold for the whole loop. The e-PIN screen shows data from Pintransactions
        // and the QR screen from users.
        database().deny("Pintransactions");
        database().deny("users");
        for (Class<? extends Activity> screen : List.of(GiftPinActivity.class, MyQRActivity.class)) {
            Robolectric.buildActivity(screen, new Intent()).setup();
            idle();
            // The simple class name labels a failure, telling which screen left its dialog
            // showing.
            assertFalse(screen.getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
