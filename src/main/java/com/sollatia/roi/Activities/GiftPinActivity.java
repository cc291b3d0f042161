/*
 * Shows the logged-in user's pin points balance and pin transaction history from Firebase Realtime
 * Database, and can show the user id as a QR code in a dialog. onCreate reads the user id from
 * shared preferences, wires the views and attaches the points listener, which stays attached until
 * onDestroy. Each onStart shows a progress dialog and attaches a transactions listener that
 * refills the list behind the adapter, and the matching onStop removes it. The user id must be
 * read before either listener is attached, because it is the child key under both database nodes.
 */
package com.sollatia.roi.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.sollatia.roi.Adapters.UserBillAdapter;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.Models.UserBillModel;
import com.sollatia.roi.R;

import java.util.ArrayList;
import java.util.List;

import me.taldevex.lib.qrmodule.encoding.QrGenerator;

public class GiftPinActivity extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    String userid = "";
    ImageView gpin_back_iv;
    TextView nogpin_tv;
    RecyclerView all_gpin_rv;
    UserBillAdapter userbillAdapter;
    /**
     * The adapter is built on this same list object, so the transactions listener changes it in
     * place with clear and add and never assigns a new list.
     */
    List<UserBillModel> list;
    TextView gpin_points_iv;
    ImageView gpin_qr_iv;
    String userpoints;
    DatabaseReference pinPointsdbref ,pintransactionsdbref;
    ProgressDialog progressDialog;
    /**
     * The listener objects are kept so the same instances can be passed to removeEventListener in
     * onStop and onDestroy.
     */
    ValueEventListener pinPointsListener, transactionsListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_pin);
        pintransactionsdbref = FirebaseDatabase.getInstance().getReference().child("Pintransactions");
        pinPointsdbref = FirebaseDatabase.getInstance().getReference().child("PinPoints");
        sharedPreferences = getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, Context.MODE_PRIVATE);
        // Read once per creation and an empty string when nothing is stored. It is used as the key
        // under PinPoints and Pintransactions and as the QR content.
        userid = sharedPreferences.getString(Validate.LOGGED_USERID, "");

        gpin_back_iv=findViewById(R.id.gpin_back_iv);
        nogpin_tv=findViewById(R.id.nogpin_tv);
        all_gpin_rv=findViewById(R.id.all_gpin_rv);
        gpin_points_iv=findViewById(R.id.gpin_points_iv);
        gpin_qr_iv=findViewById(R.id.gpin_qr_iv);
        gpin_qr_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayQRCOde();
            }
        });

        gpin_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list = new ArrayList<>();
        userbillAdapter = new UserBillAdapter(list, GiftPinActivity.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(GiftPinActivity.this);
        // Reverse layout together with stack-from-end puts the last item of the list at the top of
        // the screen, so the last child in snapshot order is shown first.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);

        all_gpin_rv.setLayoutManager(linearLayoutManager);
        all_gpin_rv.setAdapter(userbillAdapter);

        // This listener stays active until the screen is destroyed, so the points text follows
        // every change to PinPoints/<userid>. If the node is missing, the text is left as it was.
        pinPointsListener = pinPointsdbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // The pins value is shown exactly as its string form, with no number
                    // formatting.
                    userpoints = dataSnapshot.child("pins").getValue().toString();
                    gpin_points_iv.setText(userpoints);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    public void displayQRCOde() {
        Dialog dialog = new Dialog(GiftPinActivity.this);
        // A transparent window background lets only the dialog layout's own shapes show, and the
        // width is stretched to the screen just below.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.qr_img_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);

        // If encoding throws, qr stays null and the dialog still opens, showing an empty image
        // view.
        Bitmap qr = null;

        try {
            qr = new QrGenerator.Builder()
                    .content(userid) // only the logged-in user id read in onCreate
                    .qrSize(300) //qr code image size
                    .margin(2)
                    .color(Color.BLACK) //qr code color
                    .bgColor(Color.WHITE) //background color
                    .ecc(ErrorCorrectionLevel.H) //highest error correction level
                    .overlaySize(100)
                    .overlayXfermode(PorterDuff.Mode.SRC_ATOP)
                    .overlayAlpha(255)
                    .encode();

        } catch (WriterException e) {
            e.printStackTrace();
        }

        ImageView qrcode_img = dialog.findViewById(R.id.qrcode_img);
        qrcode_img.setImageBitmap(qr);
        dialog.setCancelable(true);
        dialog.show();

    }


    /**
     * Listens on Pintransactions/<userid> until the screen stops, and rebuilds the whole list on
     * every change. The list is cleared first so repeated snapshots don't pile up entries.
     */
    public void gettransactions() {
        transactionsListener = pintransactionsdbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // The progress dialog is dismissed in every branch, including onCancelled, so
                    // the one shown in onStart closes however the first callback ends.
                    progressDialog.dismiss();
                    list.clear();
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        UserBillModel billModel = ds.getValue(UserBillModel.class);
                        list.add(billModel);
                        userbillAdapter.notifyDataSetChanged();
                    }
                    // An existing node with no children leaves the list empty, so the empty
                    // message is shown.
                    if (list.size() == 0) {
                        nogpin_tv.setVisibility(View.VISIBLE);

                    } else {
                        nogpin_tv.setVisibility(View.GONE);

                    }
                } else {
                    // The node is missing, so only the empty message is set here and the list is
                    // not cleared.
                    progressDialog.dismiss();
                    nogpin_tv.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressDialog.dismiss();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // A new indeterminate progress dialog is created on each start and closes on the
        // listener's first callback.
        progressDialog = ProgressDialog.show(GiftPinActivity.this, "", "Please Wait...", true);

        gettransactions();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing the listener here pairs with attaching it in onStart, so coming back to the
        // screen does not stack a second transactions listener.
        pintransactionsdbref.child(userid).removeEventListener(transactionsListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The points listener is attached once in onCreate and is removed only here, so the
        // balance keeps updating while the screen is stopped.
        pinPointsdbref.child(userid).removeEventListener(pinPointsListener);
    }
}
