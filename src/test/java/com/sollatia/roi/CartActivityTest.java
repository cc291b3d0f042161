/*
 * Robolectric tests of the member's cart, checkout, delivery addresses and orders, driven through
 * the screens with the database seeded by write and checked by read. openCart seeds three cart
 * lines and their totals for a member. payWith goes from that cart through checkout with an
 * address result, a shipping choice and the payment dialog. openAddresses reaches the address list
 * the way checkout opens it, for a result. Other tests hold back or deny database paths to see
 * what the screens do when a read is late or a write fails, and use returnThenEnd to check that no
 * listeners are left behind.
 */
package com.sollatia.roi;

import static com.sollatia.roi.ProceedROIActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sollatia.roi.Activities.CartActivity;
import com.sollatia.roi.Activities.CartDetailsActivity;
import com.sollatia.roi.Activities.DeliveryAddressActivity;
import com.sollatia.roi.Activities.OrderDetailsActivity;
import com.sollatia.roi.Activities.PlaceOrderSuccessActivity;
import com.sollatia.roi.Activities.UserOrdersActivity;
import com.sollatia.roi.Helper.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/** The cart, the checkout with its address and payment, and the member's orders. */
@RunWith(RobolectricTestRunner.class)
public class CartActivityTest extends AppTestBase {
    /**
     * A fixed member id that is never registered, for screens that read only the database; tests
     * that need the member's name and phone register one instead.
     */
    private static final String USER = "RROI10000001";

    /**
     * Writes one cart line under the member's cart, keyed by its id, with the detail text and
     * picture built from the name and id.
     */
    private static void line(String user, String id, String name, String price, String items) {
        write("addtocart/" + user + "/" + id, Map.of("id", id, "userid", user, "name", name, "price", price,
                "detail", name + " text", "picture", "https://img.example/" + id + ".png", "items", items));
    }

    /** The cart as the shop's cart icons open it: no extras, the member in prefs. */
    private static CartActivity openCart(String user) {
        line(user, "1", "Rice", "600", "2");
        line(user, "2", "Soap", "200", "1");
        line(user, "3", "Milk", "60", "1");
        // Totals kept by hand to match the lines: items 2 + 1 + 1 = 4 and total 600 + 200 + 60 =
        // 860, so each line's price is added as given, not multiplied by its items.
        write("addtocartprice/" + user, Map.of("items", "4", "total", "860"));
        logIn(user);
        // An empty intent, with the member taken from the prefs written just above.
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, new Intent()).setup().get();
        idle();
        return cart;
    }

    /** Answers the latest alert with its "Yes". */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void cartListsTheLinesDeletesFollowTheTotalsAndTheBarChecksOut() {
        CartActivity cart = openCart(USER);
        View root = cart.getWindow().getDecorView();
        assertEquals(3, ((RecyclerView) cart.findViewById(R.id.allcart_rv)).getAdapter().getItemCount());
        assertEquals("x2", text(row(root, R.id.allcart_rv, 0), R.id.order_citems_tv));
        assertEquals("600 pts", text(row(root, R.id.allcart_rv, 0), R.id.order_cprice_tv));
        assertEquals("Pts 860", text(root, R.id.carttotal_price_tv));

        // Deletes the Rice line; the alert's Yes confirms it.
        row(root, R.id.allcart_rv, 0).findViewById(R.id.order_cdel_iv).performClick();
        yes();
        assertEquals("Product deleted successfully", ShadowToast.getTextOfLatestToast());
        assertNull(read("addtocart/" + USER + "/1"));
        // The totals follow the delete: items 4 - 2 = 2 and total 860 - 600 = 260.
        assertEquals(Map.of("items", "2", "total", "260"), read("addtocartprice/" + USER));
        assertEquals("2", text(root, R.id.carttotal_items_tv));
        assertEquals("Pts 260", text(root, R.id.carttotal_price_tv));
        assertEquals(2, ((RecyclerView) cart.findViewById(R.id.allcart_rv)).getAdapter().getItemCount());

        Intent checkout = tap(cart, cart.findViewById(R.id.men_cart_layout));
        assertEquals(CartDetailsActivity.class.getName(), checkout.getComponent().getClassName());
        // Checkout receives the remaining total as its price extra.
        assertEquals("260", checkout.getStringExtra("price"));

        // Row 0 each time, because the list shrinks after every delete.
        for (int i = 0; i < 2; i++) {
            row(root, R.id.allcart_rv, 0).findViewById(R.id.order_cdel_iv).performClick();
            yes();
        }
        // Once the last line goes, the totals node is removed rather than zeroed, and the checkout
        // bar hides.
        assertNull(read("addtocartprice/" + USER));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.nocart_tv).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.men_cart_layout).getVisibility());
    }

    /** Checkout as the cart's bar opens it, an address returned, shipping chosen, then "Yes" in the payment. */
    private static CartDetailsActivity payWith(String user, String points) {
        write("setting/shipping_charges/1", Map.of("id", "1", "title", "Home delivery", "price", "20"));
        // The wallet balance that the payment is measured against.
        write("UsergroceryPoints/" + user + "/points", points);
        CartActivity cart = openCart(user);
        cart.findViewById(R.id.men_cart_layout).performClick();
        CartDetailsActivity details = follow(cart, CartDetailsActivity.class);
        View root = details.getWindow().getDecorView();
        // The name and phone come from the registered member and arrive from another thread, so
        // the test waits for them.
        waitFor(() -> text(root, R.id.deliveryuserdata_et).equals("Asha | 9000000000"));
        assertTrue(text(root, R.id.order_number).matches("Order #\\d+")); // the time the screen opened
        assertEquals(new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(new Date()), text(root, R.id.date_tv));
        // 4 is the items figure from the cart's totals node.
        assertEquals("Order Total (4Items)", text(root, R.id.total_item_tv));
        assertEquals("860 pts", text(root, R.id.subtotal_amount_tv));

        details.findViewById(R.id.deliveryaddress_et).performClick();
        // Feeds back the address screen's result, as if an address had been picked there.
        shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("address", "12 Park Road").putExtra("code", "560001"));
        details.findViewById(R.id.chosse_shipping_amount_tv).performClick();
        idle();
        Dialog shipping = ShadowDialog.getLatestDialog();
        View charges = shipping.getWindow().getDecorView();
        // Self Pickup comes first even though the database holds only Home delivery, so the stored
        // charge sits at row 1.
        assertEquals("Self Pickup", text(row(charges, R.id.all_charges_rv, 0), R.id.charges_title_rb));
        row(charges, R.id.all_charges_rv, 1).findViewById(R.id.charges_title_rb).performClick();
        assertFalse(shipping.isShowing());
        // The subtotal of 860 plus the shipping charge of 20 gives 880.
        assertEquals("880 pts", text(root, R.id.grandtotal_amount_tv));

        details.findViewById(R.id.procrd_btn).performClick();
        View payment = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The payment dialog shows the balance written above and the 880 to pay.
        assertEquals(points + " pts", text(payment, R.id.total_wallet));
        assertEquals("880 pts", text(payment, R.id.total_amount_pay));
        // Proceed raises a confirm alert, which yes() answers.
        payment.findViewById(R.id.payment_proceed_btn).performClick();
        yes();
        return details;
    }

    /** The screens read Robolectric's clock here, which stands still: every line is written in one millisecond. */
    @Test
    @Config(instrumentedPackages = "com.sollatia.roi.Activities")
    public void checkoutWritesEveryLineOfTheOrderTakesThePointsAndEmptiesTheCart() throws Exception {
        // Registered, so that checkout can show the member's name and phone.
        String user = register("Asha", Constants.ADMIN_ID);
        CartDetailsActivity details = payWith(user, "1000");
        // The order number shown is the key the order is stored under.
        String number = text(details.getWindow().getDecorView(), R.id.order_number).substring("Order #".length());

        Map<?, ?> order = (Map<?, ?>) read("MyOrders/" + user + "/" + number);
        assertEquals("860", order.get("total"));
        assertEquals("880", order.get("grandtotal"));
        assertEquals("Home delivery", order.get("within"));
        // The shipping charge is stored as its display text, and the address as the list shows it.
        assertEquals("20 pts", order.get("shipping_charges"));
        assertEquals("12 Park Road , 560001", order.get("address"));
        assertEquals("Asha | 9000000000", order.get("userdata"));
        // The admin's copy matches the member's entry exactly.
        assertEquals(order, read("MyOrders/admin/" + number));
        // Both the admin's item list and the member's order details hold one entry per cart line,
        // three in all.
        assertEquals(3, ((Map<?, ?>) read("AdminOrders/" + number)).size());
        assertEquals(3, ((Map<?, ?>) read("Ordersdetails/" + user + "/" + number)).size());
        // 1000 - 880 = 120: the grand total, shipping included, is taken, and the balance is
        // stored as a string.
        assertEquals("120", read("UsergroceryPoints/" + user + "/points"));
        assertNull(read("addtocart/" + user));
        assertNull(read("addtocartprice/" + user));
        // The member's first transaction entry records the redemption of 880.
        Map<?, ?> redeemed = (Map<?, ?>) ((Map<?, ?>) read("user_transactions/" + user)).values().iterator().next();
        assertEquals("Redeemed Points", redeemed.get("title"));
        assertEquals("880", redeemed.get("points"));
        Intent success = shadowOf(details).getNextStartedActivity();
        assertEquals(PlaceOrderSuccessActivity.class.getName(), success.getComponent().getClassName());
    }

    @Test
    public void tooFewPointsAreRefusedAndNothingIsWritten() throws Exception {
        String user = register("Asha", Constants.ADMIN_ID);
        // 879 is one point short of the 880 grand total.
        payWith(user, "879");

        assertEquals("Your points balance is insufficient,please try again", ShadowToast.getTextOfLatestToast());
        // No order node exists at all, for any member.
        assertNull(read("MyOrders"));
        assertEquals("879", read("UsergroceryPoints/" + user + "/points"));
        // All three cart lines stay.
        assertEquals(3, ((Map<?, ?>) read("addtocart/" + user)).size());
    }

    /** The address screen as the checkout opens it (for a result). */
    private static DeliveryAddressActivity openAddresses() {
        logIn(USER);
        // A price extra of 0; only this checkout's address field is used.
        CartDetailsActivity details = Robolectric.buildActivity(CartDetailsActivity.class,
                new Intent().putExtra("price", "0")).setup().get();
        details.findViewById(R.id.deliveryaddress_et).performClick();
        DeliveryAddressActivity addresses = follow(details, DeliveryAddressActivity.class);
        idle();
        return addresses;
    }

    @Test
    public void addressesAreAddedEditedChosenAndReturned() {
        DeliveryAddressActivity addresses = openAddresses();
        View root = addresses.getWindow().getDecorView();
        // With no stored address, the empty-list text shows, and proceeding without a choice is
        // refused.
        assertEquals(View.VISIBLE, addresses.findViewById(R.id.noaddress_tv).getVisibility());
        addresses.findViewById(R.id.delivery_procrd_btn).performClick();
        assertEquals("Please select address", ShadowToast.getTextOfLatestToast());

        addresses.findViewById(R.id.addaddress_fb).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.set_address_et)).setText("12 Park Road");
        // The postal code is still empty, so adding is refused.
        add.findViewById(R.id.addaddress_btn).performClick();
        assertEquals("Please enter all data", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.set_postal_code_et)).setText("560001");
        add.findViewById(R.id.addaddress_btn).performClick();
        idle();
        assertEquals("Delivery Address added successfully", ShadowToast.getTextOfLatestToast());
        // A row shows the address and the code joined by " , ".
        assertEquals("12 Park Road , 560001", text(row(root, R.id.alldaddress_rv, 0), R.id.address_title_rb));

        row(root, R.id.alldaddress_rv, 0).findViewById(R.id.edit_address_iv).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // The edit dialog opens filled with the stored values.
        assertEquals("560001", ((EditText) edit.findViewById(R.id.set_postal_code_et)).getText().toString());
        ((EditText) edit.findViewById(R.id.set_address_et)).setText("14 Park Road");
        edit.findViewById(R.id.addaddress_btn).performClick();
        idle();
        // The stored address changes and keeps the member's id; the entry's key is generated, so
        // the test takes the first value.
        Map<?, ?> stored = (Map<?, ?>) ((Map<?, ?>) read("deliveryaddress/" + USER)).values().iterator().next();
        assertEquals("14 Park Road", stored.get("address"));
        assertEquals(USER, stored.get("userid"));

        // Choosing the row and proceeding ends the screen with RESULT_OK and both parts as extras.
        row(root, R.id.alldaddress_rv, 0).findViewById(R.id.address_title_rb).performClick();
        addresses.findViewById(R.id.delivery_procrd_btn).performClick();
        assertTrue(addresses.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(addresses).getResultCode());
        assertEquals("14 Park Road", shadowOf(addresses).getResultIntent().getStringExtra("address"));
        assertEquals("560001", shadowOf(addresses).getResultIntent().getStringExtra("code"));
    }

    /** The address list with two addresses stored. */
    private static DeliveryAddressActivity openTwoAddresses() {
        write("deliveryaddress/" + USER + "/1", Map.of("id", "1", "userid", USER, "address", "12 Park Road", "code", "560001"));
        write("deliveryaddress/" + USER + "/2", Map.of("id", "2", "userid", USER, "address", "3 Lake View", "code", "560002"));
        DeliveryAddressActivity addresses = openAddresses();
        return addresses;
    }

    @Test
    public void deletingTheChosenAddressLeavesNoneChosen() {
        DeliveryAddressActivity addresses = openTwoAddresses();
        View root = addresses.getWindow().getDecorView();

        // Row 0 is chosen and then deleted; proceeding afterwards is refused and the screen stays
        // open, so no choice survives the delete.
        row(root, R.id.alldaddress_rv, 0).findViewById(R.id.address_title_rb).performClick();
        row(root, R.id.alldaddress_rv, 0).findViewById(R.id.del_address_iv).performClick();
        yes();
        assertNull(read("deliveryaddress/" + USER + "/1"));
        addresses.findViewById(R.id.delivery_procrd_btn).performClick();
        assertEquals("Please select address", ShadowToast.getTextOfLatestToast());
        assertFalse(addresses.isFinishing());
    }

    @Test
    public void orderPlacedLeadsBackHome() {
        PlaceOrderSuccessActivity success = Robolectric.buildActivity(PlaceOrderSuccessActivity.class, new Intent()
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)).setup().get();
        // Home back opens the main screen and finishes this one.
        assertEquals(MainActivity.class.getName(), tap(success, success.findViewById(R.id.home_back_btn)).getComponent().getClassName());
        assertTrue(success.isFinishing());
    }

    /**
     * Builds a stored order; its id is a millisecond time, which the details screen shows as the
     * order's date.
     */
    private static Map<String, String> order(String id, String number, String grandtotal) {
        return Map.of("id", id, "userid", USER, "order_number", number, "total", "800", "grandtotal", grandtotal,
                "shipping_charges", "20 pts", "status", "pending", "userdata", "Asha | 9000000000");
    }

    @Test
    public void myOrdersFromTheProfileListTheNewestFirstAndOpenOne() throws Exception {
        // Runs the app's start-data load before the home screen opens.
        StartApp.loadStartData();
        String user = register("Asha", Constants.ADMIN_ID);
        // Order 9000 is written first with the earlier id, and order 2000 second with the later
        // one.
        write("MyOrders/" + user + "/9000", order("1000000000000", "9000", "500"));
        write("MyOrders/" + user + "/2000", order("1700000000000", "2000", "820"));
        MainActivity main = openProfile(user);
        main.findViewById(R.id.users_orders_layout).performClick();
        UserOrdersActivity orders = follow(main, UserOrdersActivity.class);
        idle();

        View root = orders.getWindow().getDecorView();
        View older = row(root, R.id.alluserorders_rv, 0);
        View newer = row(root, R.id.alluserorders_rv, 1);
        // Adapter position 1, the newer order, is drawn above position 0, so the list shows its
        // entries newest first.
        assertTrue(newer.getTop() < older.getTop());
        assertEquals("Order#2000", text(newer, R.id.txt_order_id));
        assertEquals("Pts 820", text(newer, R.id.total_amount));
        // Tapping the row passes the order number and the id as extras.
        Intent open = tap(orders, newer);
        assertEquals(OrderDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2000", open.getStringExtra("order_id"));
        assertEquals("1700000000000", open.getStringExtra("id"));
    }

    @Test
    public void orderDetailsShowTheHeaderTheAdminFeeAndTheItems() {
        write("setting/admin_fee", "5");
        write("Ordersdetails/" + USER + "/2000/a", Map.of("name", "Rice", "items", "2", "price", "600"));
        write("Ordersdetails/" + USER + "/2000/b", Map.of("name", "Soap", "items", "1", "price", "200"));
        logIn(USER);
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent()
                .putExtra("id", "1700000000000").putExtra("order_id", "2000").putExtra("total", "800")
                .putExtra("grand_total", "820").putExtra("userdate", "Asha | 9000000000").putExtra("status", "pending")
                .putExtra("shipping_charges", "20 pts")).setup().get();
        idle();

        View root = details.getWindow().getDecorView();
        assertEquals("Order#2000", text(root, R.id.order_no_tv));
        // The date comes from the id extra, read as milliseconds.
        assertEquals(new SimpleDateFormat("MMM dd, yy  hh:mm aa", Locale.getDefault()).format(new Date(1700000000000L)),
                text(root, R.id.order_date_tv));
        assertEquals("800 Pts", text(root, R.id.order_total_tv));
        // The admin fee shown is the stored setting, 5.
        assertEquals("5 pts", text(root, R.id.admin_tex_tv));
        assertEquals("20 pts", text(root, R.id.shaipping_tex_tv));
        // The grand total is the extra as given: 800 + 5 + 20 would be 825, yet 820 shows.
        assertEquals("820 Pts", text(root, R.id.grandorder_total_tv));
        // Items appear in key order, a before b.
        assertEquals("Soap", text(row(root, R.id.all_ordersdetails_rv, 1), R.id.userorder_cname_tv));
        assertEquals("x2", text(row(root, R.id.all_ordersdetails_rv, 0), R.id.userorder_citems_tv));
    }

    @Test
    public void theLastLineRemovedElsewhereEmptiesTheCartAndADeleteBeforeTheTotalsAreReadKeepsIt() {
        logIn(USER);
        line(USER, "1", "Rice", "600", "2");
        write("addtocartprice/" + USER, Map.of("items", "2", "total", "600"));
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, new Intent()).setup().get();
        idle();
        // Removing the whole cart from outside the screen empties its list, even though it held
        // the last line.
        write("addtocart/" + USER, null);
        assertEquals(0, ((RecyclerView) cart.findViewById(R.id.allcart_rv)).getAdapter().getItemCount());

        line(USER, "1", "Rice", "600", "2");
        // The totals read is held back, so this second cart never receives its totals.
        database().hold("addtocartprice/" + USER);
        cart = Robolectric.buildActivity(CartActivity.class, new Intent()).setup().get();
        idle();
        row(cart.getWindow().getDecorView(), R.id.allcart_rv, 0).findViewById(R.id.order_cdel_iv).performClick();
        yes();
        // A delete confirmed before the totals arrive leaves the line in place.
        assertEquals("Rice", ((Map<?, ?>) read("addtocart/" + USER + "/1")).get("name"));
    }

    @Test
    public void deletingAnAddressKeepsTheOthersAndAFailedWriteSaysSo() {
        DeliveryAddressActivity addresses = openTwoAddresses();
        View root = addresses.getWindow().getDecorView();
        RecyclerView rows = addresses.findViewById(R.id.alldaddress_rv);
        row(root, R.id.alldaddress_rv, 0).findViewById(R.id.del_address_iv).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs only the delete's answer, before the list's listener hears of the change; the row
        // is already gone then, so the count is 1.
        shadowOf(Looper.getMainLooper()).runOneTask(); // the answer, before the list hears of the delete
        assertEquals(1, rows.getAdapter().getItemCount());
        idle();

        // From here on, the deliveryaddress path is refused.
        database().deny("deliveryaddress"); // the connection is lost
        addresses.findViewById(R.id.addaddress_fb).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.set_address_et)).setText("5 Hill Road");
        ((EditText) add.findViewById(R.id.set_postal_code_et)).setText("560005");
        add.findViewById(R.id.addaddress_btn).performClick();
        idle();
        // A failed add shows the something-went-wrong alert.
        assertEquals(addresses.getString(R.string.something_went_wrong), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        // Saving the remaining address unchanged fails the same way.
        row(root, R.id.alldaddress_rv, 0).findViewById(R.id.edit_address_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.addaddress_btn).performClick();
        idle();
        assertEquals(addresses.getString(R.string.something_went_wrong), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        // Neither failure leaves a progress dialog showing.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }
    }

    @Test
    public void cartAndOrderScreensLeaveNoListenersBehindAndRefusedOrderItemsCloseTheDialog() throws Exception {
        logIn(USER);
        line(USER, "1", "Rice", "600", "2");
        write("addtocartprice/" + USER, Map.of("items", "2", "total", "600"));
        write("setting/shipping_charges/1", Map.of("id", "1", "title", "Home delivery", "price", "20"));
        write("setting/admin_fee", "5");
        write("deliveryaddress/" + USER + "/1", Map.of("id", "1", "userid", USER, "address", "12 Park Road", "code", "560001"));
        write("MyOrders/" + USER + "/2000", order("1700000000000", "2000", "820"));
        Intent order = new Intent().putExtra("id", "1700000000000").putExtra("order_id", "2000").putExtra("total", "800")
                .putExtra("grand_total", "820").putExtra("userdate", "Asha | 9000000000").putExtra("status", "pending")
                .putExtra("shipping_charges", "20 pts");
        // Each screen is used with a refresh or with the shipping dialog opened twice, so
        // listeners added by reuse would show up in the counts.
        returnThenEnd(CartActivity.class, new Intent(), cart -> pullToRefresh(cart.findViewById(R.id.allcart_refresh)));
        returnThenEnd(CartDetailsActivity.class, new Intent().putExtra("price", "600"), details -> {
            details.findViewById(R.id.chosse_shipping_amount_tv).performClick();
            details.findViewById(R.id.chosse_shipping_amount_tv).performClick();
        });
        returnThenEnd(DeliveryAddressActivity.class, new Intent(), addresses -> pullToRefresh(addresses.findViewById(R.id.alldaddress_refresh)));
        returnThenEnd(UserOrdersActivity.class, new Intent(), orders -> pullToRefresh(orders.findViewById(R.id.alluserorders_refresh)));
        returnThenEnd(OrderDetailsActivity.class, order, details -> { });

        // With Ordersdetails refused, the details screen's dialog must still close.
        database().deny("Ordersdetails");
        Robolectric.buildActivity(OrderDetailsActivity.class, order).setup();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
