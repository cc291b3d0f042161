/*
 * Shows category tabs across the top, a two-column grid of products in the highlighted category,
 * and a badge with the user's cart item count. The starting tab position comes from the
 * "category_id" intent extra. onStart attaches the category and cart-count listeners. Each time
 * the category listener loads, it calls getAllProductreq for the highlighted tab, which swaps in a
 * listener on the whole "products" node and filters it on the device. category_id is shared by tab
 * taps, category reloads and the product filter. onStop detaches all three listeners.
 */
package com.sollatia.roi.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Adapters.CategoryAdapter;
import com.sollatia.roi.Adapters.ProductAdapter;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.Models.CategoryModel;
import com.sollatia.roi.Models.ProductModel;
import com.sollatia.roi.R;

import java.util.ArrayList;
import java.util.List;

public class ViewAllProductsActivity extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    public List<CategoryModel> categoryList;
    CategoryAdapter allCategoryAdapter;
    DatabaseReference jiomall_categorydbref;
    DatabaseReference buysell_productsdbref;
    /**
     * Created at declaration and shared with productAdapter, so it is only ever cleared and
     * refilled in place.
     */
    public List<ProductModel> productItemfloorList = new ArrayList<>();
    RecyclerView all_category_rv;
    RecyclerView viewall_reward_products_rv;
    TextView no_reward_products_tv;
    ProductAdapter productAdapter;
    ProgressDialog progressDialog;
    /**
     * Position in categoryList of the highlighted tab; defaults to 0, the first category.
     */
    int category_id = 0;
    String userid;
    DatabaseReference addtocartprice;
    ValueEventListener categoryListener, priceListener, productsListener;
    /**
     * Cart item count as text, shown directly in the badge.
     */
    String items;
    TextView details_count_tv;
    ImageView viewall_category_image_back;
    RelativeLayout viewall_cart_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_products);

        jiomall_categorydbref = FirebaseDatabase.getInstance().getReference().child("category");
        buysell_productsdbref = FirebaseDatabase.getInstance().getReference().child("products");
        // Under each user id, this node holds an "items" count used for the cart badge.
        addtocartprice = FirebaseDatabase.getInstance().getReference().child("addtocartprice");

        sharedPreferences = getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, MODE_PRIVATE);
        userid = sharedPreferences.getString(Validate.LOGGED_USERID, "");

        viewall_category_image_back = findViewById(R.id.viewall_category_image_back);
        no_reward_products_tv = findViewById(R.id.no_reward_products_tv);
        details_count_tv = findViewById(R.id.vall_details_count_tv);
        viewall_cart_layout = findViewById(R.id.viewall_cart_layout);

        viewall_cart_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ViewAllProductsActivity.this, CartActivity.class);
                startActivity(intent);
            }
        });

        viewall_category_image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        if (getIntent()!=null){
            // getIntExtra returns 0 when the extra is absent, so the first tab is the default.
            category_id = getIntent().getIntExtra("category_id" , 0);
        }

        categoryList = new ArrayList<>();

        all_category_rv = findViewById(R.id.jiomall_category_rv);
        // The adapter receives the starting position along with the shared category list.
        allCategoryAdapter = new CategoryAdapter(categoryList,ViewAllProductsActivity.this,category_id);
        all_category_rv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        all_category_rv.setAdapter(allCategoryAdapter);
        allCategoryAdapter.setOnItemClickListener(new CategoryAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // A tap loads products by that category's name, not by its position; the
                // highlighted tab's position is kept for the reloads of onStart.
                category_id = position;
                getAllProductreq(categoryList.get(position).getName());
            }
        });

        viewall_reward_products_rv = findViewById(R.id.viewall_reward_products_rv);
        // Two products per row.
        viewall_reward_products_rv.setLayoutManager(new GridLayoutManager(this,2));
        productAdapter = new ProductAdapter(productItemfloorList,ViewAllProductsActivity.this);
        viewall_reward_products_rv.setAdapter(productAdapter);

    }

    public void getcategory() {

        categoryListener = jiomall_categorydbref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    // Cleared and notified before refilling, so each re-fire replaces the tabs
                    // instead of appending them.
                    categoryList.clear();
                    allCategoryAdapter.notifyDataSetChanged();
                    for (DataSnapshot ds : snapshot.getChildren()){
                        CategoryModel category = ds.getValue(CategoryModel.class);
                        categoryList.add(category);

                        allCategoryAdapter.notifyDataSetChanged();

                    }

                    // Requires category_id to be below the number of loaded categories, or get()
                    // throws. Any change under "category" reloads products for the highlighted tab.
                    getAllProductreq(categoryList.get(category_id).getName());

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }


    public void getprice() {

        // This listener watches only the current user's cart node, so the badge follows that
        // user's cart.
        priceListener = addtocartprice.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()){
                    // Requires an "items" child under the user's node, or getValue returns null.
                    items = snapshot.child("items").getValue().toString();

                    details_count_tv.setVisibility(View.VISIBLE);

                    details_count_tv.setText(""+items);

                }else {
                    // No cart node for the user: the badge is hidden.
                    details_count_tv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    public void getAllProductreq(String category) {

        // Each call opens a new dialog, which the products listener's first callback dismisses.
        progressDialog = ProgressDialog.show(ViewAllProductsActivity.this, "", "Please Wait...", true);

        // Reads the whole "products" node and filters by category on the device. Every product
        // must carry a non-null category. The listener takes the place of the one an earlier tab
        // left.
        if (productsListener != null) {
            buysell_productsdbref.removeEventListener(productsListener);
        }
        productsListener = buysell_productsdbref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    // Cleared and notified up front, so a tab switch first empties the grid before
                    // the matching products are added back.
                    productItemfloorList.clear();
                    productAdapter.notifyDataSetChanged();
                    progressDialog.dismiss();
                    for (DataSnapshot ds : snapshot.getChildren()){

                        ProductModel product = ds.getValue(ProductModel.class);

                        // The match is exact and case-sensitive against the highlighted tab's
                        // name.
                        if (product.getCategory().equals(categoryList.get(category_id).getName())) {
                            productItemfloorList.add(product);
                            productAdapter.notifyDataSetChanged();
                        }

                    }

                    // The "no products" text shows only when no product matched the highlighted
                    // category.
                    if (productItemfloorList.size()==0){
                        no_reward_products_tv.setVisibility(View.VISIBLE);
                    }
                    else {
                        no_reward_products_tv.setVisibility(View.GONE);
                    }
                }
                else {
                    // No "products" node at all: only the dialog is closed, and the grid and the
                    // empty-text state stay as they were.
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A cancelled read just closes the dialog.
                progressDialog.dismiss();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both listeners are registered each time the screen becomes visible, and removed with the
        // products' when it stops.
        getcategory();
        // The cart badge listener is attached separately and does not depend on categories
        // loading.
        getprice();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both listeners were stored by the onStart that ran before this, so neither handle is
        // null here.
        jiomall_categorydbref.removeEventListener(categoryListener);
        addtocartprice.child(userid).removeEventListener(priceListener);
        // Null when the categories never loaded, because only getAllProductreq sets it.
        if (productsListener != null) {
            buysell_productsdbref.removeEventListener(productsListener);
        }
    }
}
