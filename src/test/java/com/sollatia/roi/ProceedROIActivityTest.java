/*
 * Drives the shop home and the merchant, store-item, deals and product screens it leads to. Each
 * test writes database nodes first, signs in USER where a screen needs a member, builds the
 * activity with setup and idles so the database answers reach the views. Tests then read texts
 * from list rows and use tap to check which screen each tap starts and with which extras. Some
 * tests change data after a screen is shown and expect the views to follow it. The last test opens
 * each of these screens again through returnThenEnd.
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
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sollatia.roi.Activities.CartActivity;
import com.sollatia.roi.Activities.DealsDetailsActivity;
import com.sollatia.roi.Activities.MerchantPageActivity;
import com.sollatia.roi.Activities.ProceedROIActivity;
import com.sollatia.roi.Activities.ProductDetailsActivity;
import com.sollatia.roi.Activities.PromotionsActivity;
import com.sollatia.roi.Activities.ViewAllProductsActivity;
import com.sollatia.roi.Activities.ViewStoreDetailsActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.smarteist.autoimageslider.SliderView;
import com.sollatia.roi.Activities.OfferDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The shop home and the screens it leads to: merchants, their store items and the deals. */
@RunWith(RobolectricTestRunner.class)
public class ProceedROIActivityTest extends AppTestBase {
    /**
     * Every test signs in as this member, and the cart checks read addtocart/USER and
     * addtocartprice/USER, so these nodes only match while both uses share this value.
     */
    private static final String USER = "RROI10000001";

    /** Taps the view and returns the screen it asked for. */
    static Intent tap(Activity from, View view) {
        // performClick runs the listener at once; idle then lets any work the listener posted run
        // before the started intent is looked at.
        view.performClick();
        idle();
        // Takes the oldest started intent not yet taken from this activity's shadow, or null if
        // nothing was started, which the tenth-tile check relies on.
        return shadowOf(from).getNextStartedActivity();
    }

    /** The shop as the home tab's shop entry opens it (no extras), over twelve categories. */
    private static ProceedROIActivity openShop() {
        // Twelve categories are more than the grid holds: the grid shows 10 and the tenth tile
        // opens a sheet, so both paths need at least 11 entries.
        for (int i = 1; i <= 12; i++) {
            write("category/" + i, Map.of("name", "Cat" + i, "image", "https://img.example/c.png"));
        }
        logIn(USER);
        // An Intent with no extras, because the shop must work without any.
        ProceedROIActivity shop = Robolectric.buildActivity(ProceedROIActivity.class, new Intent()).setup().get();
        // Without this idle the lists would still be empty when the caller counts rows.
        idle();
        return shop;
    }

    @Test
    public void shopShowsItsSectionsAndEachOpensItsScreen() {
        write("banners/b1", Map.of("id", "b1", "picture", "https://img.example/b1.png"));
        write("banners/b2", Map.of("id", "b2", "picture", "https://img.example/b2.png"));
        write("promotions/d1", Map.of("id", "d1", "title", "Festival deal", "details", "Double points", "image", "https://img.example/d.png"));
        // Only entries with trend "yes" belong in the trending list, so of these two products the
        // expected count is 1.
        write("products/1", Map.of("id", "1", "name", "Rice", "description", "Long grain", "price", "300", "trend", "yes"));
        write("products/2", Map.of("id", "2", "name", "Shirt", "description", "Cotton", "price", "450", "trend", "no"));
        // The featured list takes only merchants with feature "yes": m1 is shown and m2 is left
        // out.
        write("merchants/m1", Map.of("id", "m1", "name", "Corner Store", "detail", "Daily needs", "feature", "yes"));
        write("merchants/m2", Map.of("id", "m2", "name", "Back Store", "detail", "Hidden", "feature", "no"));
        ProceedROIActivity shop = openShop();
        View root = shop.getWindow().getDecorView();

        SliderView banners = shop.findViewById(R.id.imageSlider);
        // Moving to page 1 shows the second banner; the check expects exactly one child view
        // there.
        banners.setCurrentPagePosition(1);
        assertEquals(1, banners.getChildCount());
        assertEquals(10, ((RecyclerView) shop.findViewById(R.id.foodcategory_rv)).getAdapter().getItemCount());
        // Grid row 3 shows "Cat4" and its tap carries category_id 3, so the extra is the
        // zero-based position in the category list, not the number in the key.
        assertEquals("Cat4", text(row(root, R.id.foodcategory_rv, 3), R.id.foodcategory_type_tv));
        assertEquals(3, tap(shop, row(root, R.id.foodcategory_rv, 3)).getIntExtra("category_id", -1));

        // The deal row shows the deal's details text, not its title.
        assertEquals("Double points", text(row(root, R.id.promotions_rv, 0), R.id.offername_tv));
        Intent deal = tap(shop, row(root, R.id.promotions_rv, 0));
        assertEquals(DealsDetailsActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals("d1", deal.getStringExtra("id"));

        assertEquals(1, ((RecyclerView) shop.findViewById(R.id.trendingproducts_rv)).getAdapter().getItemCount());
        assertEquals("Rice", text(row(root, R.id.trendingproducts_rv, 0), R.id.food_name_tv));
        Intent product = tap(shop, row(root, R.id.trendingproducts_rv, 0));
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1", product.getStringExtra("id"));

        assertEquals(1, ((RecyclerView) shop.findViewById(R.id.feature_merchantrv)).getAdapter().getItemCount());
        assertEquals("Corner Store", text(row(root, R.id.feature_merchantrv, 0), R.id.keep_food_name_tv));
        assertEquals("m1", tap(shop, row(root, R.id.feature_merchantrv, 0)).getStringExtra("merchantid"));

        Intent all = tap(shop, shop.findViewById(R.id.viewall_producrs));
        assertEquals(ViewAllProductsActivity.class.getName(), all.getComponent().getClassName());
        // View all opens the product grid without category_id, unlike a category tile, so the grid
        // chooses its own first tab.
        assertFalse(all.hasExtra("category_id"));
        assertEquals(PromotionsActivity.class.getName(),
                tap(shop, shop.findViewById(R.id.viewall_deal)).getComponent().getClassName());
    }

    @Test
    public void afterTheSheetOpensGridTilesAndSheetRowsOpenTheirCategories() {
        ProceedROIActivity shop = openShop();
        View root = shop.getWindow().getDecorView();

        // The tenth tile (position 9) starts no screen; its tap opens the sheet with the remaining
        // categories instead.
        assertEquals(null, tap(shop, row(root, R.id.foodcategory_rv, 9)));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        View sheetRoot = sheet.getWindow().getDecorView();
        // Sheet row 1 is the twelfth category, so the sheet continues the list where the grid's
        // ten tiles stop.
        assertEquals("Cat12", text(row(sheetRoot, R.id.cate_recycle, 1), R.id.foodcategory_type_tv));

        // The sheet row's tap is read from the shop's shadow because the sheet was opened by the
        // shop; category_id 11 = 10 grid tiles + sheet row 1.
        assertEquals(11, tap(shop, row(sheetRoot, R.id.cate_recycle, 1)).getIntExtra("category_id", -1));
        // The grid tiles must still open their categories after the sheet was shown.
        assertEquals(2, tap(shop, row(root, R.id.foodcategory_rv, 2)).getIntExtra("category_id", -1));
    }

    @Test
    public void categoryChangesStillReachTheGridAfterTheSheetOpened() {
        ProceedROIActivity shop = openShop();
        View root = shop.getWindow().getDecorView();
        // Opens the sheet first, so the change below tests the grid after the sheet has used the
        // category data too.
        tap(shop, row(root, R.id.foodcategory_rv, 9));

        // A rename of category 1 must reach grid row 0, so the grid still follows the database
        // after the sheet opened.
        write("category/1/name", "Fresh");
        assertEquals("Fresh", text(row(root, R.id.foodcategory_rv, 0), R.id.foodcategory_type_tv));
    }

    private static MerchantPageActivity openMerchant(String youtube) {
        // image3 is empty so the photo slider can show that empty images are left out; youtube
        // comes from the caller to cover both its hidden and shown icon.
        write("merchants/m1", Map.ofEntries(Map.entry("id", "m1"), Map.entry("name", "Corner Store"),
                Map.entry("phone", "9000000001"), Map.entry("email", "corner@shop.example"), Map.entry("address", "1 Market Street"),
                Map.entry("detail", "Daily needs"), Map.entry("profile", "https://img.example/m1.png"),
                Map.entry("website", "shop.example/corner"), Map.entry("about", "A family store."), Map.entry("lat", "12.9"),
                Map.entry("lng", "77.5"), Map.entry("image1", "https://img.example/1.png"), Map.entry("image2", "https://img.example/2.png"),
                Map.entry("image3", ""), Map.entry("fb", "https://fb.example/corner"), Map.entry("insta", "insta.example/corner"),
                Map.entry("youtube", youtube)));
        // One store item under the merchant's id, so the store section has a single row.
        write("merchantstore/m1/s1", Map.of("id", "s1", "mid", "m1", "name", "Milk 1 l", "price", "60",
                "picture", "https://img.example/milk.png", "description", "Fresh milk."));
        logIn(USER);
        MerchantPageActivity page = Robolectric.buildActivity(MerchantPageActivity.class,
                new Intent().putExtra("merchantid", "m1")).setup().get();
        idle();
        return page;
    }

    @Test
    public void merchantPageShowsTheProfileLinksPhotosAndStore() {
        // An empty youtube link must hide the youtube icon.
        MerchantPageActivity page = openMerchant("");
        View root = page.getWindow().getDecorView();

        assertEquals("Corner Store", text(root, R.id.d_merchant_name_tv));
        assertEquals("corner@shop.example", text(root, R.id.d_merchant_email_tv));
        assertEquals("1 Market Street", text(root, R.id.d_address_tv));
        assertEquals("A family store.", text(root, R.id.d_merchant_about_tv));
        assertEquals(View.GONE, page.findViewById(R.id.youtuble_iv).getVisibility());
        SliderView photos = page.findViewById(R.id.merchant_imageSlider);
        photos.setCurrentPagePosition(1);
        assertEquals(1, photos.getChildCount());
        photos.setCurrentPagePosition(2);
        // Page 2 would hold image3, which is empty, and the check expects no child there; pages 0
        // and 1 hold image1 and image2.
        assertEquals(0, photos.getChildCount());

        Intent dial = tap(page, page.findViewById(R.id.d_merchant_phoneno_tv));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the merchant's phone as a tel: URI.
        assertEquals("tel:9000000001", dial.getDataString());
        assertEquals("http://shop.example/corner", tap(page, page.findViewById(R.id.d_merchant_website_tv)).getDataString());
        assertEquals("https://fb.example/corner", tap(page, page.findViewById(R.id.fb_iv)).getDataString());
        assertEquals("http://insta.example/corner", tap(page, page.findViewById(R.id.insta_iv)).getDataString());
        Intent share = tap(page, page.findViewById(R.id.share_iv));
        // Share goes through a chooser; the intent actually sent is read from its EXTRA_INTENT and
        // must name the merchant.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("Corner Store"));

        assertEquals(View.VISIBLE, page.findViewById(R.id.store_layout).getVisibility());
        // The price "60" is shown with a " pts" suffix.
        assertEquals("60 pts", text(row(root, R.id.merchant_store_rv, 0), R.id.merchat_price));
        Intent item = tap(page, row(root, R.id.merchant_store_rv, 0));
        assertEquals("s1", item.getStringExtra("id"));
        // The item's screen needs both the item id and its merchant's id, since store items sit
        // under merchantstore/<mid>/<id>.
        assertEquals("m1", item.getStringExtra("mid"));
    }

    @Test
    public void aSponsorWhoseNodeHasNoPointsOpensTheMerchantPage() {
        // The member node has level and total_persons but no points field, and the merchant page
        // must still load.
        write("users/" + USER, Map.of("level", "1", "total_persons", "1")); // as ActivateROIActivity writes a sponsor
        MerchantPageActivity page = openMerchant("");
        assertEquals("Corner Store", text(page.getWindow().getDecorView(), R.id.d_merchant_name_tv));
    }

    @Test
    public void youtubeIconOpensTheMerchantsLink() {
        MerchantPageActivity page = openMerchant("youtube.example/corner");
        assertEquals(View.VISIBLE, page.findViewById(R.id.youtuble_iv).getVisibility());
        Intent view = tap(page, page.findViewById(R.id.youtuble_iv));
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://youtube.example/corner", view.getDataString());
    }

    @Test
    public void storeItemShowsAndGoesIntoTheCart() {
        MerchantPageActivity page = openMerchant("");
        // The row is clicked directly so that follow, not tap, takes the started intent and opens
        // the item screen.
        row(page.getWindow().getDecorView(), R.id.merchant_store_rv, 0).performClick();
        ViewStoreDetailsActivity item = follow(page, ViewStoreDetailsActivity.class);
        idle();
        View root = item.getWindow().getDecorView();
        assertEquals("Milk 1 l", text(root, R.id.merchant_store_name_tv));
        assertEquals("60 pts", text(root, R.id.merchant_store_price_tv));
        assertEquals("Fresh milk.", text(root, R.id.merchant_store_details_tv));

        item.findViewById(R.id.merchant_addcartstore_btn).performClick();
        idle();
        item.findViewById(R.id.merchant_addcartstore_btn).performClick();
        idle();
        Map<?, ?> line = (Map<?, ?>) read("addtocart/" + USER + "/s1");
        // Two taps on one item make one cart line: items 2 and price 120 = 2 × 60.
        assertEquals("2", line.get("items"));
        assertEquals("120", line.get("price"));
        assertEquals("Milk 1 l", line.get("name"));
        // The cart totals node counts the same two items and 120 points, and the badge shows the
        // items count.
        assertEquals(Map.of("items", "2", "total", "120"), read("addtocartprice/" + USER));
        assertEquals("2", text(root, R.id.merchant_details_count_tv));
        assertEquals(CartActivity.class.getName(),
                tap(item, item.findViewById(R.id.merchant_cart_layout)).getComponent().getClassName());
    }

    @Test
    public void allDealsListTheDealsAndOneOpensItsDetails() {
        write("promotions/d1", Map.of("id", "d1", "title", "Festival deal", "details", "Double points",
                "start_date", "Jan 01, 2025", "end_date", "Dec 31, 2025", "image", "https://img.example/d1.png"));
        write("promotions/d2", Map.of("id", "d2", "title", "Weekend", "details", "Free delivery",
                "start_date", "Feb 01, 2025", "end_date", "Feb 02, 2025", "image", "https://img.example/d2.png"));
        PromotionsActivity deals = Robolectric.buildActivity(PromotionsActivity.class, new Intent()).setup().get();
        idle();
        View root = deals.getWindow().getDecorView();
        // The empty-list message must stay hidden when deals exist.
        assertEquals(View.GONE, deals.findViewById(R.id.no_data_deals_tv).getVisibility());
        assertEquals("Festival deal", text(row(root, R.id.showall_deals_rv, 0), R.id.view_all_deal_name_tv));
        // The list row shows only the end date after "Valid until"; the details screen below shows
        // start and end joined by " - ".
        assertEquals("Valid until Feb 02, 2025", text(row(root, R.id.showall_deals_rv, 1), R.id.viewalldeals_dates_tv));

        row(root, R.id.showall_deals_rv, 1).performClick();
        DealsDetailsActivity deal = follow(deals, DealsDetailsActivity.class);
        idle();
        View details = deal.getWindow().getDecorView();
        assertEquals("Weekend", text(details, R.id.dpromotion_title_et));
        assertEquals("Free delivery", text(details, R.id.dpromotion_description_et));
        assertEquals("Feb 01, 2025 - Feb 02, 2025", text(details, R.id.dpromotion_dates_et));
        deal.findViewById(R.id.detailpromotion_back_iv).performClick();
        // The back icon finishes the details screen.
        assertTrue(deal.isFinishing());
    }

    @Test
    public void entriesWithoutTheirFlagAreLeftOutAndARefusedDealsReadClosesTheDialog() {
        write("products/1", Map.of("id", "1", "name", "Rice", "description", "Long grain", "price", "300", "trend", "yes"));
        // Salt has no trend field at all, and New Store below has no feature field; a missing flag
        // must leave the entry out just as "no" does.
        write("products/2", Map.of("id", "2", "name", "Salt", "description", "Sea salt", "price", "20"));
        write("merchants/m1", Map.of("id", "m1", "name", "Corner Store", "detail", "Daily needs", "feature", "yes"));
        write("merchants/m2", Map.of("id", "m2", "name", "New Store", "detail", "Just joined"));
        // The promotions read is refused, and the shop's dialog must be closed rather than left
        // showing.
        database().deny("promotions");
        ProceedROIActivity shop = openShop();
        assertEquals(1, ((RecyclerView) shop.findViewById(R.id.trendingproducts_rv)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) shop.findViewById(R.id.feature_merchantrv)).getAdapter().getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addToCartBeforeTheStoreItemLoadsAddsNothing() {
        write("merchantstore/m1/s1", Map.of("id", "s1", "mid", "m1", "name", "Milk 1 l", "price", "60",
                "picture", "https://img.example/milk.png", "description", "Fresh milk."));
        // The item's node is held, so the item screen is open with no item data when the button is
        // tapped.
        database().hold("merchantstore/m1/s1");
        logIn(USER);
        ViewStoreDetailsActivity item = Robolectric.buildActivity(ViewStoreDetailsActivity.class,
                new Intent().putExtra("id", "s1").putExtra("mid", "m1")).setup().get();
        item.findViewById(R.id.merchant_addcartstore_btn).performClick();
        idle();
        // Nothing may be written under the member's cart when the item has not loaded.
        assertNull(read("addtocart/" + USER));
    }

    @Test
    public void shopScreensLeaveNoListenersBehind() throws Exception {
        write("products/1", Map.of("id", "1", "name", "Rice", "description", "Long grain", "price", "300", "trend", "yes",
                "picture", "https://img.example/r.png", "url", ""));
        write("promotions/d1", Map.of("id", "d1", "title", "Festival deal", "details", "Double points",
                "start_date", "Jan 01, 2025", "end_date", "Dec 31, 2025", "image", "https://img.example/d1.png"));
        // The offer has no id field; the screen gets its id only from the o1 extra.
        write("offers/o1", Map.of("title", "Gold offer", "details", "Twice the points", "end_date", "Dec 31, 2025",
                "image", "https://img.example/o1.png", "terms", "Members only"));
        // Seeds the merchant and its store item and signs USER in, for the merchant page and item
        // screen below.
        openMerchant("");
        // Each screen gets a no-op body, so only opening, leaving and ending it are exercised; the
        // checks on listeners live in returnThenEnd.
        returnThenEnd(ProceedROIActivity.class, new Intent(), shop -> { });
        returnThenEnd(MerchantPageActivity.class, new Intent().putExtra("merchantid", "m1"), page -> { });
        returnThenEnd(ViewStoreDetailsActivity.class, new Intent().putExtra("id", "s1").putExtra("mid", "m1"), item -> { });
        returnThenEnd(ProductDetailsActivity.class, new Intent().putExtra("id", "1"), product -> { });
        returnThenEnd(DealsDetailsActivity.class, new Intent().putExtra("id", "d1"), deal -> { });
        returnThenEnd(OfferDetailsActivity.class, new Intent().putExtra("id", "o1"), offer -> { });
    }
}
