/*
 * Builds a home screen from five Firebase Realtime Database nodes: banners feed an image slider,
 * promotions a horizontal list, featured merchants a two-column grid, categories a five-column
 * grid, and trending products a horizontal list. onCreate only wires each empty list to its
 * adapter and view and sets the tap handlers. onStart attaches one value listener per node and
 * onStop detaches all five, so the listener fields are set before they are removed. Each listener
 * rebuilds its list in place from a full snapshot and notifies the adapter that wraps that same
 * list. Categories past the grid's first ten are set aside for a bottom sheet, and category taps
 * open the product list with a position-based id.
 */
package com.sollatia.roi.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Adapters.HomeBanners3Adapter;
import com.sollatia.roi.Adapters.HomeBannersAdapter;
import com.sollatia.roi.Adapters.HomeCategoryAdapter;
import com.sollatia.roi.Adapters.KeepDiscoveringAdapter;
import com.sollatia.roi.Adapters.TrendingSalesAdapter;
import com.sollatia.roi.Models.AddDailyDealsModel;
import com.sollatia.roi.Models.AllMerchantModel;
import com.sollatia.roi.Models.BannnersModel;
import com.sollatia.roi.Models.HomeCategoryModel;
import com.sollatia.roi.Models.ProductModel;
import com.sollatia.roi.R;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

public class ProceedROIActivity extends AppCompatActivity {
    SliderView imageSlider;
    DatabaseReference bannerdbref;
    HomeBannersAdapter imageListAdapter;
    List<BannnersModel> bannerlist;
    RecyclerView promotions_rv;
    List<AddDailyDealsModel> promotions_list;
    HomeBanners3Adapter promotionsListAdapter;
    RecyclerView feature_merchantrv;
    KeepDiscoveringAdapter merchantListAdapter;
    List<AllMerchantModel> merchant_list;
    List<HomeCategoryModel> foodHomeCategoryModelList;
    /**
     * Holds the categories past the first ten. showcategory's listener fills it, and
     * OpenBottonSheet hands this same object to the sheet's adapter.
     */
    List<HomeCategoryModel> moreHomeCategoryModelList = new ArrayList<>();
    HomeCategoryAdapter categoryAdapter;
    DatabaseReference categorydbref;
    DatabaseReference promotionsdbref;
    DatabaseReference productsdbref;
    DatabaseReference merchantdbref;
    /**
     * Kept so that onStop can detach the exact listener objects that onStart attached.
     */
    ValueEventListener bannerListener, categoryListener, promotionsListener, productsListener, merchantsListener;
    List<ProductModel> trendingproductsList;
    TrendingSalesAdapter trendingProductsAdapter;
    RecyclerView trendingproducts_rv;
    ProgressDialog progressDialog;
    RecyclerView foodcategory_rv;
    TextView viewall_producrs,viewall_features_merchant,viewall_deal;
    BottomSheetDialog bottomSheetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proceed_roiactivity);

        // The references are built once here; nothing listens on them until onStart.
        bannerdbref = FirebaseDatabase.getInstance().getReference().child("banners");
        categorydbref = FirebaseDatabase.getInstance().getReference().child("category");
        promotionsdbref = FirebaseDatabase.getInstance().getReference().child("promotions");
        productsdbref = FirebaseDatabase.getInstance().getReference().child("products");
        merchantdbref = FirebaseDatabase.getInstance().getReference().child("merchants");
        viewall_features_merchant = findViewById(R.id.viewall_features_merchant);
        viewall_producrs = findViewById(R.id.viewall_producrs);
        viewall_deal = findViewById(R.id.viewall_deal);

        // Each list object is created once and given to its adapter. The listeners later clear and
        // refill that same object rather than replacing it, which is how the adapter sees the new
        // rows.
        bannerlist = new ArrayList<>();
        imageSlider = findViewById(R.id.imageSlider);
        imageListAdapter = new HomeBannersAdapter(bannerlist,this);
        imageSlider.setSliderAdapter(imageListAdapter);

        promotions_list = new ArrayList<>();
        promotions_rv = findViewById(R.id.promotions_rv);
        promotions_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        promotionsListAdapter = new HomeBanners3Adapter(promotions_list,this);
        promotions_rv.setAdapter(promotionsListAdapter);

        merchant_list = new ArrayList<>();
        feature_merchantrv = findViewById(R.id.feature_merchantrv);
        feature_merchantrv.setLayoutManager(new GridLayoutManager(this, 2));
        merchantListAdapter = new KeepDiscoveringAdapter(merchant_list,this);
        feature_merchantrv.setAdapter(merchantListAdapter);

        foodHomeCategoryModelList = new ArrayList<>();
        foodcategory_rv = findViewById(R.id.foodcategory_rv);
        foodcategory_rv.setLayoutManager(new GridLayoutManager(this, 5));
        categoryAdapter = new HomeCategoryAdapter(foodHomeCategoryModelList, this);
        foodcategory_rv.setAdapter(categoryAdapter);
        // The grid's adapter reports a tap as the row position of the tapped tile.
        categoryAdapter.setOnItemClickListener(new HomeCategoryAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                // The tenth tile opens the remaining categories
                if (position==9){
                    OpenBottonSheet();
                }else {
                    Intent intent = new Intent(ProceedROIActivity.this,ViewAllProductsActivity.class);
                    // The extra is the grid position, not a database key: tapping the third tile
                    // sends category_id 2.
                    intent.putExtra("category_id",position);
                    startActivity(intent);
                }
            }
        });

        trendingproductsList = new ArrayList<>();
        trendingproducts_rv = findViewById(R.id.trendingproducts_rv);
        trendingproducts_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        trendingProductsAdapter = new TrendingSalesAdapter(trendingproductsList,this);
        trendingproducts_rv.setAdapter(trendingProductsAdapter);

        viewall_producrs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No category_id extra is added here, unlike the category taps.
                Intent productsintent = new Intent(ProceedROIActivity.this,ViewAllProductsActivity.class);
                startActivity(productsintent);
            }
        });

        viewall_features_merchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        viewall_deal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent promotionsintent = new Intent(ProceedROIActivity.this,PromotionsActivity.class);
                startActivity(promotionsintent);
            }
        });

    }

    public void showbanner(){
        // The listener fires once with the whole banners node and again on every later change
        // until onStop removes it.
        bannerListener = bannerdbref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // When the node is missing the list is not cleared, so banners from an earlier
                // snapshot stay on screen.
                if (dataSnapshot.exists()) {
                    bannerlist.clear();
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        BannnersModel banner = ds.getValue(BannnersModel.class);
                        bannerlist.add(banner);
                        // The adapter is notified after each added banner rather than once after
                        // the loop.
                        imageListAdapter.notifyDataSetChanged();

                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public void showcategory(){

        // Reads the whole category node and splits it between the home grid and the overflow list
        // used by the bottom sheet.
        categoryListener = categorydbref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    // Both lists are cleared together, so a snapshot that shrinks, say from 14
                    // categories to 8, also empties the sheet's list.
                    foodHomeCategoryModelList.clear();
                    moreHomeCategoryModelList.clear();
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        HomeCategoryModel category = ds.getValue(HomeCategoryModel.class);
                        // First ten categories go to the grid, the rest to the bottom sheet
                        if (foodHomeCategoryModelList.size() <= 9) {
                            foodHomeCategoryModelList.add(category);
                            categoryAdapter.notifyDataSetChanged();
                        } else {
                            moreHomeCategoryModelList.add(category);

                        }
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    public void showpromotons(){
            // Shows a blocking progress dialog before the listener is attached, and every callback
            // path dismisses it. onStart calls this on each return to the screen, so each return
            // creates a new dialog.
            progressDialog = ProgressDialog.show(this, "", "Please wait..", true);
            promotionsListener = promotionsdbref.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        promotions_list.clear();
                        progressDialog.dismiss();
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            AddDailyDealsModel promotion = ds.getValue(AddDailyDealsModel.class);
                            promotions_list.add(promotion);
                            promotionsListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An absent promotions node still closes the dialog but keeps whatever
                        // list was shown before.
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    progressDialog.dismiss();
                }
            });


    }

    public void getAllProductreq(){

            // Loads every product and keeps only those whose trend value is "yes".
            productsListener = productsdbref.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        trendingproductsList.clear();
                        // Clearing and notifying before the loop means a snapshot with no trending
                        // products shows an empty list instead of old rows.
                        trendingProductsAdapter.notifyDataSetChanged();
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            final ProductModel model = ds.getValue(ProductModel.class);
                            // The match is exact and case-sensitive. Only the text "yes" counts; a
                            // product without the flag is not trending.
                            if ("yes".equals(model.getTrend())) {
                                trendingproductsList.add(model);
                                trendingProductsAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

    }

    public void getAllMerchants(){
        // Follows the same pattern as the products listener, keeping only merchants whose feature
        // value is exactly "yes".
        merchantsListener = merchantdbref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                     merchant_list.clear();
                    // Notifying right after the clear empties the grid even when no merchant in
                    // the snapshot is featured.
                    merchantListAdapter.notifyDataSetChanged();
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        final AllMerchantModel model = ds.getValue(AllMerchantModel.class);
                        if ("yes".equals(model.getFeature())) {
                            merchant_list.add(model);
                            merchantListAdapter.notifyDataSetChanged();
                        }
                   }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onStart() {
        // All five loads start here rather than in onCreate, so they run each time the screen
        // becomes visible again; onStop removes their listeners.
        super.onStart();
        showbanner();
        showcategory();
        showpromotons();
        getAllProductreq();
        getAllMerchants();
    }

    @Override
    protected void onStop() {
        // Detaching here stops snapshots from refilling the lists while the screen is hidden. The
        // next onStart attaches fresh listeners and replaces these fields.
        super.onStop();
        bannerdbref.removeEventListener(bannerListener);
        categorydbref.removeEventListener(categoryListener);
        promotionsdbref.removeEventListener(promotionsListener);
        productsdbref.removeEventListener(productsListener);
        merchantdbref.removeEventListener(merchantsListener);
    }

    /**
     * Builds a new bottom sheet on each call from R.layout.bottom_sheet. It fills the sheet's
     * five-column grid with the categories that showcategory set aside.
     */
    public void OpenBottonSheet() {

        bottomSheetDialog = new BottomSheetDialog(this);
        // Inflated with no parent because setContentView then makes the dialog its container.
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet, null);

        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();

        // The adapter wraps the shared overflow list itself, so the sheet shows the list as it
        // stands when it opens.
        HomeCategoryAdapter sheetAdapter = new HomeCategoryAdapter(moreHomeCategoryModelList, this);

        //The RecyclerView inside the sheet
        RecyclerView cate_recycle = view.findViewById(R.id.cate_recycle);

        //Improves performance
        cate_recycle.setHasFixedSize(true);

        //This is how the recyclerView will be represented
        LinearLayoutManager gridLayoutManager
                = new GridLayoutManager(ProceedROIActivity.this, 5);
        // The sheet lays out five tiles per row.
        cate_recycle.setLayoutManager(gridLayoutManager);

        //Set the adapter to what we created above
        cate_recycle.setAdapter(sheetAdapter);

        sheetAdapter.notifyDataSetChanged();
        // The sheet lists the categories after the first ten: its row p is category 10 + p.
        sheetAdapter.setOnItemClickListener(new HomeCategoryAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Intent intent = new Intent(ProceedROIActivity.this, ViewAllProductsActivity.class);
                intent.putExtra("category_id", position + 10);
                startActivity(intent);
            }
        });



    }

}
