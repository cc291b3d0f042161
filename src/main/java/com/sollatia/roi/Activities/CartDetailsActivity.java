/*
 * Shows the signed-in user's cart from the Firebase Realtime Database, lets them pick a delivery
 * address and a shipping option, and pays for the order in points. onCreate wires the views and
 * listens to the user's points balance and to the settings node, which resets the subtotal and
 * grand total from the "price" extra; onStart shows a progress dialog, loads the cart lines and
 * fetches name and phone through a Volley POST. Picking a shipping option adds its fee into the
 * shared field total. The proceed button checks the address and shipping, then a payment dialog
 * and a confirmation compare points with total. Only then does UpdateData write the per-line
 * records, the order summary, the points deduction, the cart removal and a redeem transaction
 * before opening the success screen.
 */
package com.sollatia.roi.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Adapters.CartDetailsAdapter;
import com.sollatia.roi.Adapters.ShowChargesAdapterAdapter;
import com.sollatia.roi.Helper.MySingleton;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.Helper.helper;
import com.sollatia.roi.Models.AddShippingModel;
import com.sollatia.roi.Models.UserCartModel;
import com.sollatia.roi.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartDetailsActivity extends AppCompatActivity {

    /**
     * One reference per top-level node, all created in onCreate; most reads and writes below go
     * one level deeper under userid, and order writes also go under order_value.
     */
    DatabaseReference addtocartdbref,settingsdbref,addtocartprice,UsergroceryPointsdbref,
            adminordersdbref,ordersdetailsdbref,user_transactionsdbref,allordersdbref;

    ProgressDialog progressDialog;
    SharedPreferences sharedPreferences;
    /**
     * userpoints starts as "0" so the payment dialog and the balance check can parse a number
     * before the points listener first fires; price comes from the launching intent and must be a
     * whole-number string.
     */
    String userid,name,phone,price,userpoints="0",shipping_fee;

    RecyclerView cart_details_rv;
    List<UserCartModel> list;
    CartDetailsAdapter cartAdapter;
    TextView chosse_shipping_amount_tv,chossen_shipping_days_tv,deliveryaddress_et,deliveryuserdata_et,
            shipping_amount_tv,shipping_txt,total_item_tv,grandtotal_amount_tv,date_tv,subtotal_amount_tv
            ,order_number;
    LinearLayout show_charges_layout,change_shipping_charges;

    /**
     * total_with_admin holds the cart price as an int, and total is that price plus the chosen
     * shipping fee. For example, price "120" and a fee of "15" give total 135. total stays 0 until
     * a shipping option is picked, because the settings listener sets it to 0.
     */
    int total_item = 0,total=0,total_with_admin = 0;
    // The order's number: the time this screen opened, which no other order has
    long order_value=0;
    /**
     * Kept so onStop and onDestroy can detach each listener from the same reference it was added
     * to.
     */
    ValueEventListener pointsListener, settingsListener, shippingsListener, cartsListener;
    ShowChargesAdapterAdapter chargesAdapterAdapter;
    List<AddShippingModel> addShippingModels;
    ImageView detailcart_back_iv;
    Button procrd_btn;
    String time,currentTime,date_n;

    /**
     * Matched in onActivityResult to recognise the result from the address screen.
     */
    private static final int PLACE_PICKER_REQUEST = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_details);
        addtocartdbref = FirebaseDatabase.getInstance().getReference().child("addtocart");
        addtocartprice = FirebaseDatabase.getInstance().getReference().child("addtocartprice");
        settingsdbref = FirebaseDatabase.getInstance().getReference().child("setting");
        UsergroceryPointsdbref = FirebaseDatabase.getInstance().getReference().child("UsergroceryPoints");
        adminordersdbref = FirebaseDatabase.getInstance().getReference().child("AdminOrders");
        allordersdbref = FirebaseDatabase.getInstance().getReference().child("MyOrders");
        ordersdetailsdbref = FirebaseDatabase.getInstance().getReference().child("Ordersdetails");
        user_transactionsdbref = FirebaseDatabase.getInstance().getReference().child("user_transactions");
        sharedPreferences = getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, Context.MODE_PRIVATE);
        // Key for the cart, points, orders and transactions of this user; it is an empty string
        // when no login is stored.
        userid = sharedPreferences.getString(Validate.LOGGED_USERID, "");

        if (getIntent()!=null){
            price = getIntent().getStringExtra("price");
        }

        order_number = findViewById(R.id.order_number);
        shipping_txt = findViewById(R.id.shipping_txt);
        shipping_amount_tv = findViewById(R.id.shipping_amount_tv);
        total_item_tv = findViewById(R.id.total_item_tv);
        grandtotal_amount_tv = findViewById(R.id.grandtotal_amount_tv);
        chosse_shipping_amount_tv = findViewById(R.id.chosse_shipping_amount_tv);
        show_charges_layout = findViewById(R.id.show_charges_layout);
        chossen_shipping_days_tv = findViewById(R.id.chossen_shipping_days_tv);

        change_shipping_charges = findViewById(R.id.change_shipping_charges);

        change_shipping_charges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowShippingDailog();
            }
        });

        chosse_shipping_amount_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowShippingDailog();
            }
        });

        // Keeps userpoints in step with the stored "points" child; when the node does not exist,
        // the previous value (initially "0") is kept.
        pointsListener = UsergroceryPointsdbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()){
                    userpoints = snapshot.child("points").getValue().toString();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // Taken once per creation, so every record written by UpdateData from this screen shares
        // it as the order number and as a database key.
        order_value = System.currentTimeMillis();

        order_number.setText("Order #"+order_value);

        deliveryaddress_et = findViewById(R.id.deliveryaddress_et);
        deliveryuserdata_et = findViewById(R.id.deliveryuserdata_et);

        // The chosen address comes back through onActivityResult with PLACE_PICKER_REQUEST.
        deliveryaddress_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CartDetailsActivity.this, DeliveryAddressActivity.class);
                startActivityForResult(intent, PLACE_PICKER_REQUEST);
            }
        });

        subtotal_amount_tv = findViewById(R.id.subtotal_amount_tv);
        date_tv = findViewById(R.id.date_tv);

        // Only the date shown on screen; this local hides the field date_n, which UpdateData sets
        // separately.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        String date_n = sdf.format(new Date());
        date_tv.setText(date_n);


        detailcart_back_iv = findViewById(R.id.detailcart_back_iv);
        detailcart_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // On every change under settings, total is reset to 0 and the intent's price is shown as
        // both subtotal and grand total; the snapshot's contents are not read. After such a
        // change, total includes a shipping fee only once an option is picked again.
        settingsListener = settingsdbref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                    total = 0;
                    // A missing or non-integer price extra makes parseInt throw here.
                    total_with_admin = Integer.parseInt(price);
                    grandtotal_amount_tv.setText(total_with_admin+" pts");
                    subtotal_amount_tv.setText(price+" pts");
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        list = new ArrayList<>();
        cart_details_rv = findViewById(R.id.cart_details_rv);
        cartAdapter = new CartDetailsAdapter(list,CartDetailsActivity.this);
        cart_details_rv.setLayoutManager(new LinearLayoutManager(this));
        cart_details_rv.setAdapter(cartAdapter);

        procrd_btn = findViewById(R.id.procrd_btn);

        procrd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checked in order: the address first, then the shipping text, which stays empty
                // until a shipping option sets it in ShowShippingDailog.
                if(deliveryaddress_et.getText().toString().isEmpty()){
                    Toast.makeText(CartDetailsActivity.this, "Please enter delivery address", Toast.LENGTH_LONG).show();
                }
                else if(shipping_amount_tv.getText().toString().equals("")){
                    Toast.makeText(CartDetailsActivity.this, "Please choose shipping charges", Toast.LENGTH_LONG).show();
                }
                else {
                    ShowDailog();
                }
            }
        });

    }

    /**
     * For each cart line, the shared fields time, currentTime and date_n are refreshed before
     * AdminOrders and UserbuyDetails read them, so those fields must be set first. UserOrdersbuy
     * runs after the loop and reuses the last line's time and date. No write is awaited before the
     * success screen opens. For example, three lines processed within the millisecond 1000 get the
     * keys "1000", "1001" and "1002".
     */
    private void UpdateData() {
        for(int i =0;i<list.size();i++){
            // One key per item of the order: items written in the same millisecond stay apart.
            time = ""+(System.currentTimeMillis()+i);
            currentTime = new SimpleDateFormat("hh:mm aa", Locale.getDefault()).format(new Date());
            date_n = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(new Date());

            AdminOrders(list.get(i));
            UserbuyDetails(list.get(i));
        }

        UserOrdersbuy();

        Intent i = new Intent(CartDetailsActivity.this,PlaceOrderSuccessActivity.class);
        // Clearing the task means Back on the success screen does not return to this cart.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);

    }

    /**
     * Writes one record per cart line under AdminOrders/order_value/time, with ordertype
     * "upcomming". username is "" + name, so it becomes the text "null" if the user info request
     * has not yet filled name. The completion callback takes no action on either result.
     */
    private void AdminOrders(UserCartModel orderModel) {
            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put("id",time);
            hashMap.put("itemid",orderModel.getId());
            hashMap.put("userid",userid);
            hashMap.put("username",""+name);
            hashMap.put("name",orderModel.getName());
            hashMap.put("price",orderModel.getPrice());
            hashMap.put("image",orderModel.getPicture());
            hashMap.put("item",orderModel.getItems());
            hashMap.put("order_number",""+order_value);
            hashMap.put("order_time",""+currentTime);
            hashMap.put("order_date",""+date_n);
            hashMap.put("ordertype","upcomming");

            adminordersdbref.child(""+order_value).child(time).setValue(hashMap).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()){

                    }
                }
            });

    }


    /**
     * Writes the order summary twice under MyOrders, keyed by order_value: once under the user's
     * id and once under "admin". "total" is the cart price and "grandtotal" is price plus
     * shipping. It then deducts points, clears the cart and logs a redeem transaction.
     */
    private void UserOrdersbuy() {

        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("id",time);
        hashMap.put("userid",userid);
        hashMap.put("total",price);
        hashMap.put("grandtotal",String.valueOf(total));
        hashMap.put("order_number",""+order_value);
        hashMap.put("order_date",date_n);
        hashMap.put("status","pending");
        hashMap.put("within",""+chossen_shipping_days_tv.getText().toString());
        hashMap.put("shipping_charges",""+shipping_amount_tv.getText().toString());
        hashMap.put("address",deliveryaddress_et.getText().toString());
        hashMap.put("userdata",deliveryuserdata_et.getText().toString());

        allordersdbref.child(userid).child(""+order_value).setValue(hashMap);
        allordersdbref.child("admin").child(""+order_value).setValue(hashMap);
        // Example: a balance of "200" and a total of 135 leave 65. A result at or below zero is
        // stored as "0", so a negative balance is never written.
        int remainpoints = Integer.parseInt(userpoints)-total;

        HashMap<String,Object> usermap = new HashMap<>();
        if (remainpoints <= 0) {
            usermap.put("points", "0");
        } else {
            usermap.put("points", "" + remainpoints);
        }
        UsergroceryPointsdbref.child(userid).updateChildren(usermap);

        // The cart lines and the cart price node are removed only after the order records have
        // been issued.
        addtocartdbref.child(userid).removeValue();
        addtocartprice.child(userid).removeValue();

        // A fresh timestamp keys the transaction, separate from order_value and the per-line keys.
        String id = ""+System.currentTimeMillis();

        HashMap<String,String> thashMap = new HashMap<>();
        thashMap.put("title","Redeemed Points");
        thashMap.put("type","redeem");
        thashMap.put("points",""+total);
        thashMap.put("id",id);
        thashMap.put("date",date_n);

        user_transactionsdbref.child(userid).child(id).setValue(thashMap);

    }

    /**
     * Writes the per-line detail under Ordersdetails/userid/order_value/time. It uses the same
     * time key as the matching AdminOrders record, so the two can be paired.
     */
    private void UserbuyDetails(UserCartModel orderModel) {
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("id",time);
        hashMap.put("itemid",orderModel.getId());
        hashMap.put("userid",userid);
        hashMap.put("name",orderModel.getName());
        hashMap.put("price",orderModel.getPrice());
        hashMap.put("picture",orderModel.getPicture());
        hashMap.put("items",orderModel.getItems());
        hashMap.put("order_number",""+order_value);

        ordersdetailsdbref.child(userid).child(String.valueOf(order_value)).child(time).setValue(hashMap);
    }


    /**
     * Only a RESULT_OK reply to PLACE_PICKER_REQUEST is used, and the address is shown as "address
     * , code". Any exception, such as a null data intent, is swallowed and the field keeps its
     * previous text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PLACE_PICKER_REQUEST:
                    try {
                        String address = data.getStringExtra("address");
                        String code = data.getStringExtra("code");
                        deliveryaddress_et.setText(address+ " , "+code  );

                    }catch (Exception e){

                    }
                    break;
            }
        }
    }

    /**
     * POSTs userid as "username". When "status" is "true", it reads the first element of "grid"
     * and stores name and phone, which AdminOrders later reads, then shows them as "name | phone".
     * Any other status shows the server's "message" in a snackbar. A network error shows an alert,
     * and a JSON error is only printed.
     */
    private void getuserdata() {
        StringRequest strRequest = new StringRequest(Request.Method.POST, "https://shop.example/infoapi.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String msg = jsonObject.getString("status");
                            if (msg.equals("true")){
                                JSONArray jsonArray = jsonObject.getJSONArray("grid");
                                JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                                String username = jsonObject1.getString("username");
                                 name = jsonObject1.getString("name");
                                String email = jsonObject1.getString("email");
                                 phone = jsonObject1.getString("phone");
                                String level = jsonObject1.getString("level");

                                deliveryuserdata_et.setText(name+" | "+phone);

                            } else {
                                String message = jsonObject.getString("message");
                                helper.showSnakeBar(CartDetailsActivity.this,message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        helper.makeAlert(CartDetailsActivity.this, "", getResources().getString(R.string.something_went_wrong));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("username", userid);
                return param;
            }
        };
        MySingleton.getInstance(this).addToRequestQueue(strRequest);
    }

    //All Shipping Dailog
    public void ShowShippingDailog() {
        // Each opening builds a new list and adapter; getshippings then attaches its listener to
        // fill this new list. The builder receives the view, but only the plain Dialog below is
        // shown.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        final View mView = LayoutInflater.from(this).inflate(R.layout.allshippingcharges_dialoge, null);

        addShippingModels = new ArrayList<>();

        RecyclerView all_charges_rv = mView.findViewById(R.id.all_charges_rv);
        chargesAdapterAdapter = new ShowChargesAdapterAdapter(addShippingModels,CartDetailsActivity.this);
        all_charges_rv.setLayoutManager(new LinearLayoutManager(this));
        all_charges_rv.setAdapter(chargesAdapterAdapter);

        getshippings();

        TextView no_charges_tv = mView.findViewById(R.id.no_charges_tv);

        mBuilder.setView(mView);
        final Dialog dialog = new Dialog(this);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(mView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // "Self Pickup" forces a fee of "0", and any other option uses its model price, which must
        // parse as an int. Example: total_with_admin 120 plus a fee of "15" gives total 135 and
        // the text "135 pts". The dialog closes after either choice.
        chargesAdapterAdapter.setOnItemClickListener(new ShowChargesAdapterAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                show_charges_layout.setVisibility(View.VISIBLE);
                chosse_shipping_amount_tv.setVisibility(View.GONE);

                if (addShippingModels.get(position).getTitle().equals("Self Pickup")){
                    chossen_shipping_days_tv.setVisibility(View.VISIBLE);
                    chossen_shipping_days_tv.setText(addShippingModels.get(position).getTitle());

                    shipping_fee = "0";
                    shipping_amount_tv.setText("0 pts");

                    total = total_with_admin+Integer.parseInt(shipping_fee);
                    grandtotal_amount_tv.setText(total+" pts");
                    dialog.dismiss();
                }
                else {
                    chossen_shipping_days_tv.setVisibility(View.VISIBLE);
                    chossen_shipping_days_tv.setText(addShippingModels.get(position).getTitle());
                    shipping_fee = addShippingModels.get(position).getPrice();
                    shipping_amount_tv.setText(shipping_fee+" pts");

                    total = total_with_admin+Integer.parseInt(shipping_fee);
                    grandtotal_amount_tv.setText(total+" pts");
                    dialog.dismiss();
                }

            }
        });
    }

    /**
     * Any previous listener is removed first, so only one listener fills the current list. The
     * shipping dialog shares addShippingModels and chargesAdapterAdapter with this method.
     */
    public void getshippings(){
        if (shippingsListener != null) {
            settingsdbref.child("shipping_charges").removeEventListener(shippingsListener);
        }
        shippingsListener = settingsdbref.child("shipping_charges").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Each change rebuilds the list with a "Self Pickup" entry at position 0, followed
                // by every stored charge; if the node is missing, the list stays empty.
                if (dataSnapshot.exists()){

                    addShippingModels.clear();
                    chargesAdapterAdapter.notifyDataSetChanged();

                    addShippingModels.add(new AddShippingModel("0","Self Pickup","0"));

                    for (DataSnapshot ds: dataSnapshot.getChildren()){
                        AddShippingModel model = ds.getValue(AddShippingModel.class);
                        addShippingModels.add(model);
                        chargesAdapterAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    /**
     * Shows the amount to pay and the current balance. Proceed closes this dialog and asks for
     * confirmation: "No" only cancels, and "Yes" runs the balance check.
     */
    public void ShowDailog() {
        Dialog dialog = new Dialog(CartDetailsActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.payment_detail_dialouge);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);

        TextView total_wallet = dialog.findViewById(R.id.total_wallet);
        TextView total_amount_pay = dialog.findViewById(R.id.total_amount_pay);
        total_amount_pay.setText(total+" pts");
        total_wallet.setText(userpoints+" pts");

        Button payment_proceed_btn = dialog.findViewById(R.id.payment_proceed_btn);
        payment_proceed_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder1 = new AlertDialog.Builder(CartDetailsActivity.this);
                builder1.setMessage("Are you sure to confirm this order?");
                builder1.setCancelable(true);

                builder1.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Example: a balance of "100" against a total of 135 shows the
                                // toast and writes nothing; a balance of 135 or more goes on to
                                // UpdateData.
                                if (Integer.parseInt(userpoints) < total){
                                    Toast.makeText(CartDetailsActivity.this, "Your points balance is insufficient,please try again", Toast.LENGTH_LONG).show();
                                } else {
                                    UpdateData();
                                }

                            }
                        });

                builder1.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();


                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();


                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.show();
    }


    /**
     * Listens to the user's cart lines and dismisses progressDialog whether the cart exists, is
     * empty or the read is cancelled. The list is rebuilt from each snapshot, and total_item sums
     * each line's item count. For example, lines with "2" and "3" items on the first load show
     * "Order Total (5Items)".
     */
    public void getcarts() {
        total_item = 0;
        cartsListener = addtocartdbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    progressDialog.dismiss();
                    list.clear();
                    cartAdapter.notifyDataSetChanged();

                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        UserCartModel model = ds.getValue(UserCartModel.class);
                        list.add(model);
                        cartAdapter.notifyDataSetChanged();

                        total_item = total_item+Integer.parseInt(model.getItems());
                    }

                    total_item_tv.setText("Order Total ("+total_item+"Items)");

                }else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * progressDialog is created before getcarts because that listener's callbacks dismiss it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        progressDialog = ProgressDialog.show(this, "", "Please Wait...", true);
        getcarts();
        getuserdata();
    }

    /**
     * Detaches the cart listener; onStart attaches a new one each time the screen returns.
     */
    @Override
    protected void onStop() {
        super.onStop();
        addtocartdbref.child(userid).removeEventListener(cartsListener);
    }

    /**
     * Detaches the listeners added in onCreate; the shipping listener exists only if the shipping
     * dialog was opened.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UsergroceryPointsdbref.child(userid).removeEventListener(pointsListener);
        settingsdbref.removeEventListener(settingsListener);
        if (shippingsListener != null) {
            settingsdbref.child("shipping_charges").removeEventListener(shippingsListener);
        }
    }
}
