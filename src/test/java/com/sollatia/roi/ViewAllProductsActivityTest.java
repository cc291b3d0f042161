/*
 * Checks the category product grid and the single-product screen with its cart. openProducts seeds
 * two categories and three products, one of them not available, signs in and opens the grid with
 * or without a category position. names joins the names of all grid rows with spaces, so one
 * assertion checks which products are listed and in what order. openProduct seeds products/7 and
 * opens ProductDetailsActivity for it; tests then tap add-to-cart and compare the cart line and
 * the cart totals stored under USER. Other tests check that the grid keeps its listener and tab
 * through returns, and that a refused read closes the loading dialog.
 */
package com.sollatia.roi;

import static com.sollatia.roi.ProceedROIActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollatia.roi.Activities.CartActivity;
import com.sollatia.roi.Activities.OpenWebViewActivity;
import com.sollatia.roi.Activities.ProductDetailsActivity;
import com.sollatia.roi.Activities.ViewAllProductsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;
import org.robolectric.shadows.ShadowDialog;

/** Products by category, and one product's screen with its cart. */
@RunWith(RobolectricTestRunner.class)
public class ViewAllProductsActivityTest extends AppTestBase {
    /**
     * The member signed in for the cart nodes read under addtocart/USER and addtocartprice/USER.
     */
    private static final String USER = "RROI10000001";

    /**
     * The node key and the id field are passed apart so a test can make them differ; every product
     * costs 1500 and its description is its name plus " text".
     */
    private static void product(String key, String id, String name, String category, String available) {
        write("products/" + key, Map.of("id", id, "name", name, "category", category, "price", "1500",
                "isavailable", available, "picture", "https://img.example/p.png", "description", name + " text"));
    }

    /** The grid as the shop's category tile (with its position) or the "redeem" tab (without) opens it. */
    private static ActivityController<ViewAllProductsActivity> openProducts(Intent intent) {
        // Category position 0 is Grocery and 1 is Fashion; category_id in the intent selects by
        // this position.
        write("category/1", Map.of("name", "Grocery"));
        write("category/2", Map.of("name", "Fashion"));
        product("1", "1", "Rice", "Grocery", "yes");
        // Shirt has isavailable "no"; it is still listed, but with the sold-out mark.
        product("2", "2", "Shirt", "Fashion", "no");
        product("3", "3", "Jeans", "Fashion", "yes");
        logIn(USER);
        ActivityController<ViewAllProductsActivity> controller = Robolectric.buildActivity(ViewAllProductsActivity.class, intent).setup();
        idle();
        return controller;
    }

    private static String names(ViewAllProductsActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.viewall_reward_products_rv);
        StringBuilder names = new StringBuilder();
        // Reads every row the adapter reports, in adapter order.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            names.append(text(row(grid, R.id.viewall_reward_products_rv, i), R.id.jiomall_pro_name)).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void categoryTileShowsItsProductsWithSoldOutAndTheCartBadge() {
        write("addtocartprice/" + USER, Map.of("items", "3", "total", "900"));
        ViewAllProductsActivity products = openProducts(new Intent().putExtra("category_id", 1)).get();
        View root = products.getWindow().getDecorView();

        // Only the selected tab shows bg_view: category_id 1 selects Fashion at row 1.
        assertEquals(View.VISIBLE, row(root, R.id.jiomall_category_rv, 1).findViewById(R.id.bg_view).getVisibility());
        assertEquals(View.GONE, row(root, R.id.jiomall_category_rv, 0).findViewById(R.id.bg_view).getVisibility());
        assertEquals("Shirt Jeans", names(products));
        View shirt = row(root, R.id.viewall_reward_products_rv, 0);
        // 1500 is shown with a thousands separator and a "Pts " prefix.
        assertEquals("Pts 1,500", text(shirt, R.id.jiomall_pro_price));
        // The sold-out mark shows for Shirt (isavailable "no") and stays hidden for Jeans.
        assertEquals(View.VISIBLE, shirt.findViewById(R.id.sold_product_buysell_buy).getVisibility());
        assertEquals(View.GONE, row(root, R.id.viewall_reward_products_rv, 1).findViewById(R.id.sold_product_buysell_buy).getVisibility());
        // The badge shows the items count from addtocartprice, not its total.
        assertEquals("3", text(root, R.id.vall_details_count_tv));

        row(root, R.id.jiomall_category_rv, 0).performClick();
        idle();
        assertEquals("Rice", names(products));
        assertEquals("1", tap(products, row(root, R.id.viewall_reward_products_rv, 0)).getStringExtra("id"));
        assertEquals(CartActivity.class.getName(),
                tap(products, products.findViewById(R.id.viewall_cart_layout)).getComponent().getClassName());
    }

    @Test
    public void gridKeepsTheHighlightedTabAfterAReturnAndALaterChange() {
        // With no category_id the grid starts on the first tab, Grocery.
        ActivityController<ViewAllProductsActivity> controller = openProducts(new Intent());
        ViewAllProductsActivity products = controller.get();
        assertEquals("Rice", names(products));
        row(products.getWindow().getDecorView(), R.id.jiomall_category_rv, 1).performClick();
        idle();

        // A full stop and restart; the Fashion tab chosen before must stay selected afterwards.
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals("Shirt Jeans", names(products));
        product("4", "4", "Cap", "Fashion", "yes");
        // A product added after the return must show, so the listener still follows the selected
        // category.
        assertEquals("Shirt Jeans Cap", names(products));
    }

    @Test
    public void aTapOpensTheProductItsRowShows() {
        // Key "0" with id "30", so the tap check below shows that the extra comes from the id of
        // the product shown in that row.
        product("0", "30", "Thirty", "Grocery", "yes");
        ViewAllProductsActivity products = openProducts(new Intent()).get();

        assertEquals("Rice Thirty", names(products));
        assertEquals("1", tap(products, row(products.getWindow().getDecorView(), R.id.viewall_reward_products_rv, 0)).getStringExtra("id"));
    }

    private static ProductDetailsActivity openProduct(Map<String, String> product) {
        write("products/7", product);
        logIn(USER);
        ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent().putExtra("id", "7")).setup().get();
        idle();
        return details;
    }

    @Test
    public void productAddsANewLineThenOneMoreWithTheTotalsAndBuysDirect() {
        // An existing line for another product, so the new line must be added next to it and the
        // totals must grow from 1 item and 200.
        write("addtocart/" + USER + "/9", Map.of("id", "9", "name", "Soap", "price", "200", "items", "1"));
        write("addtocartprice/" + USER, Map.of("items", "1", "total", "200"));
        ProductDetailsActivity details = openProduct(Map.of("id", "7", "name", "Rice", "price", "1500",
                "description", "Long grain", "picture", "https://img.example/r.png", "url", "https://shop.example/rice"));
        View root = details.getWindow().getDecorView();
        assertEquals("Rice", text(root, R.id.store_name_tv));
        assertEquals("1,500 pts", text(root, R.id.store_price_tv));
        assertEquals("Long grain", text(root, R.id.store_details_tv));
        // The badge starts at the stored items count of 1.
        assertEquals("1", text(root, R.id.details_count_tv));

        details.findViewById(R.id.addcartstore_btn).performClick();
        idle();
        // The line stores the product's description under "detail", and the signed-in member's id
        // under "userid".
        Map<String, String> line = new HashMap<>(Map.of("id", "7", "userid", USER, "name", "Rice", "price", "1500",
                "detail", "Long grain", "picture", "https://img.example/r.png", "items", "1"));
        assertEquals(line, read("addtocart/" + USER + "/7"));
        // Totals after one add: items 1 + 1 = 2 and total 200 + 1500 = 1700.
        assertEquals(Map.of("items", "2", "total", "1700"), read("addtocartprice/" + USER));
        details.findViewById(R.id.addcartstore_btn).performClick();
        idle();
        // A second add updates the same line: price 2 × 1500 = 3000 and items 2, and the totals
        // become 3 items and 3200.
        line.put("price", "3000");
        line.put("items", "2");
        assertEquals(line, read("addtocart/" + USER + "/7"));
        assertEquals(Map.of("items", "3", "total", "3200"), read("addtocartprice/" + USER));
        assertEquals("3", text(root, R.id.details_count_tv));

        // A product with a url shows direct buy, which loads that url in the web view screen.
        assertEquals(View.VISIBLE, details.findViewById(R.id.direct_buy_tv).getVisibility());
        details.findViewById(R.id.direct_buy_tv).performClick();
        OpenWebViewActivity web = follow(details, OpenWebViewActivity.class);
        assertEquals("https://shop.example/rice", shadowOf((WebView) web.findViewById(R.id.view_popup_wb)).getLastLoadedUrl());
    }

    @Test
    public void productWithoutAUrlShowsWithoutDirectBuy() {
        ProductDetailsActivity details = openProduct(Map.of("id", "7", "name", "Rice", "price", "300",
                "description", "Long grain", "picture", "https://img.example/r.png"));
        assertEquals("Rice", text(details.getWindow().getDecorView(), R.id.store_name_tv));
        assertEquals("300 pts", text(details.getWindow().getDecorView(), R.id.store_price_tv));
        assertEquals(View.GONE, details.findViewById(R.id.direct_buy_tv).getVisibility());
    }

    @Test
    public void gridKeepsOneListenerThroughTabsAndReturnsAndARefusedReadClosesItsDialog() throws Exception {
        write("category/1", Map.of("name", "Grocery"));
        write("category/2", Map.of("name", "Fashion"));
        product("1", "1", "Rice", "Grocery", "yes");
        logIn(USER);
        // Switches tabs inside the screen before it is returned to and ended, so tab changes are
        // covered by the listener checks too.
        returnThenEnd(ViewAllProductsActivity.class, new Intent(), products -> {
            row(products.getWindow().getDecorView(), R.id.jiomall_category_rv, 1).performClick();
            row(products.getWindow().getDecorView(), R.id.jiomall_category_rv, 0).performClick();
        });

        // The products read is refused, and the grid's dialog must be closed rather than left
        // showing.
        database().deny("products");
        Robolectric.buildActivity(ViewAllProductsActivity.class, new Intent()).setup();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addToCartBeforeTheProductLoadsAddsNothing() {
        // Held before openProduct writes the node, so the screen never gets the product and the
        // tap comes before any data.
        database().hold("products/7");
        ProductDetailsActivity details = openProduct(Map.of("id", "7", "name", "Rice", "price", "300",
                "description", "Long grain", "picture", "https://img.example/r.png"));
        details.findViewById(R.id.addcartstore_btn).performClick();
        idle();
        assertNull(read("addtocart/" + USER));
    }
}
