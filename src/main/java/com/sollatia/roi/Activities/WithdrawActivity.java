/*
 * Lets the logged-in user choose a bonus balance to withdraw, and register or edit where the
 * payout goes. onCreate reads the user id from shared preferences and attaches three Firebase
 * listeners under that id. Two of them keep the referral and bonanza point totals, holding the raw
 * text in fields and showing it formatted in labels. The third loads the saved payout details and
 * switches between the entry form and the details view, picking the bank card or the fast card by
 * the stored type. CreateWalletUser, CreateBanktUser and UpdateWalletUser write those details, the
 * listener then redraws the view, and onDestroy detaches all three listeners.
 */
package com.sollatia.roi.Activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.Helper.helper;
import com.sollatia.roi.R;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;

public class WithdrawActivity extends AppCompatActivity {
    /**
     * The two layouts are shown one at a time: the entry form while no payout details are stored,
     * and the view once they are.
     */
    LinearLayout view_withdraw_layout,add_withdraw_details_layout;
    /**
     * Each reference points at a top-level node, and a user's own data sits under a child keyed by
     * userid.
     */
    DatabaseReference userWithdrawDetailsdbref,
            groceryPointsdbref,userreferralBonusdbref,bonPointsdbref;
    /**
     * Raw point text as stored in the database. It starts at "0", so the zero-balance checks in
     * the done button treat a node that never loaded or doesn't exist as an empty balance.
     */
    String points_referral_bonus="0",
            points_bonanza_bonus="0";
    ImageView cross_back_iv;
    TextView withdraw_done_btn,
    referral_points_tv,add_bank_details_btn,bank_account_info_tv,
            update_withdraw_step_btn,add_withdraw_step_btn,bonanzas_bonus_tv ,phone_pay_tv, google_pay_no_tv,
    dob_tv, namini_tv,address_tv ,ifsc_code_tv,fast_account_info_tv,bank_acc_name_tv;
    /**
     * These first point at views in the activity layout. ShowBankDailog reassigns the bank-related
     * ones to its dialog's views, so later reads in the update button and UpdateWalletUser use
     * whatever the last opened dialog holds.
     */
    TextInputEditText add_withdraw_paybyNo_et,add_withdraw_Gpay_et, add_withdraw_name_et,add_ifsc_code_et,
    add_withdraw_namini_et,add_acc_bankno_et,add_withdraw_dob_et,add_withdraw_address_et,add_acc_name_et;


    CardView phone_pay_layout, bank_info_layout;
    RadioButton referral_bonus_rb,bonanzas_bonus_rb;
    /**
     * Kept so onDestroy can detach the same listener objects it attached.
     */
    ValueEventListener referralBonusListener, bonanzaPointsListener, withdrawDetailsListener;
    String userid;
    /**
     * Set only when a radio button becomes checked, and empty until then.
     */
    String withdraw_amount = "",withdraw_type = "";
    /**
     * Copy of the stored payout details, filled only when that node exists. Until then type stays
     * null.
     */
    String bank_details, acc_name,type,address,namini,dob,ifsc_code,PaybyNo,GpayNo;
    SharedPreferences sharedPreferences;
    /***DOB***/
    private DatePickerDialog.OnDateSetListener mDateSetListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        userWithdrawDetailsdbref = FirebaseDatabase.getInstance().getReference().child("userWithdrawDetails");
        groceryPointsdbref= FirebaseDatabase.getInstance().getReference().child("UsergroceryPoints");
        userreferralBonusdbref= FirebaseDatabase.getInstance().getReference().child("userreferralBonus");
        bonPointsdbref= FirebaseDatabase.getInstance().getReference().child("BonanzaPoints");
        sharedPreferences = getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, Context.MODE_PRIVATE);
        // Empty string if no user id was stored. Every database path below is built from this
        // value.
        userid = sharedPreferences.getString(Validate.LOGGED_USERID, "");
        add_withdraw_paybyNo_et=findViewById(R.id.add_withdraw_paybyNo_et);
        add_withdraw_Gpay_et=findViewById(R.id.add_withdraw_Gpay_et);
        add_withdraw_name_et=findViewById(R.id.add_withdraw_name_et);
        add_withdraw_namini_et=findViewById(R.id.add_withdraw_namini_et);
        add_acc_bankno_et=findViewById(R.id.add_acc_bankno_et);
        add_withdraw_dob_et=findViewById(R.id.add_withdraw_dob_et);
        add_withdraw_address_et=findViewById(R.id.add_withdraw_address_et);
        view_withdraw_layout = findViewById(R.id.view_withdraw_layout);
        referral_bonus_rb = findViewById(R.id.referral_bonus_rb);
        bonanzas_bonus_rb = findViewById(R.id.bonanzas_bonus_rb);
        update_withdraw_step_btn=findViewById(R.id.update_withdraw_step_btn);
        add_withdraw_step_btn=findViewById(R.id.add_withdraw_step_btn);

        add_withdraw_details_layout=findViewById(R.id.add_withdraw_details_layout);
        withdraw_done_btn = findViewById(R.id.withdraw_done_btn);
        referral_points_tv = findViewById(R.id.referral_points_tv);


        bonanzas_bonus_tv= findViewById(R.id.bonanzas_bonus_tv);
        add_bank_details_btn=findViewById(R.id.add_bank_details_btn);
        bank_account_info_tv=findViewById(R.id.bank_account_info_tv);
        phone_pay_tv=findViewById(R.id.phone_pay_tv);
        google_pay_no_tv = findViewById(R.id.google_pay_no_tv);
        dob_tv=findViewById(R.id.dob_tv);
        namini_tv = findViewById(R.id.namini_tv);
        address_tv=findViewById(R.id.address_tv);
        ifsc_code_tv = findViewById(R.id.ifsc_code_tv);

        fast_account_info_tv=findViewById(R.id.fast_account_info_tv);
        bank_acc_name_tv = findViewById(R.id.bank_acc_name_tv);


        phone_pay_layout=findViewById(R.id.phone_pay_layout);
        bank_info_layout=findViewById(R.id.bank_info_layout);
        // Fires once with the current value, then again on each change, so the label follows the
        // stored total while the screen is open.
        referralBonusListener = userreferralBonusdbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()){
                    // The stored value is turned to text and parsed as a double before formatting.
                    // The pattern has no decimal places, so 12345 shows as "12,345" and 1234.6
                    // shows as "1,235".
                    points_referral_bonus = snapshot.child("points").getValue().toString();
                    DecimalFormat formatter = new DecimalFormat("#,###");
                    String bonus_earn = formatter.format(Double.parseDouble(""+points_referral_bonus));
                    referral_points_tv.setText(bonus_earn);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        bonanzaPointsListener = bonPointsdbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()){
                    // Same flow as the referral listener, feeding the bonanza field and label.
                    points_bonanza_bonus = snapshot.child("points").getValue().toString();
                    DecimalFormat formatter = new DecimalFormat("#,###");
                    String bonus_earn = formatter.format(Double.parseDouble(""+points_bonanza_bonus));
                    bonanzas_bonus_tv.setText(bonus_earn);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // Every one of the nine keys is read with getValue().toString(), so the node is expected
        // to hold them all. Both create methods write empty strings for the keys they don't use so
        // that each key is present.
        withdrawDetailsListener = userWithdrawDetailsdbref.child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()){
                    acc_name=snapshot.child("acc_name").getValue().toString();
                    bank_details = snapshot.child("acc_no").getValue().toString();
                    namini = snapshot.child("namini").getValue().toString();
                    dob=snapshot.child("dob").getValue().toString();
                    address = snapshot.child("address").getValue().toString();
                    ifsc_code = snapshot.child("ifsc_code").getValue().toString();
                    type = snapshot.child("type").getValue().toString();
                    GpayNo =snapshot.child("GpayNo").getValue().toString();
                    PaybyNo =snapshot.child("PaybyNo").getValue().toString();
                    // Any type other than "bank", including the "fast" written by
                    // CreateWalletUser, shows the fast card with the name and the two numbers.
                    if (type.equals("bank")){
                        bank_account_info_tv.setText(bank_details);
                        dob_tv.setText(dob);
                        namini_tv.setText(namini);
                        address_tv.setText(address);
                        bank_acc_name_tv.setText(acc_name);
                        ifsc_code_tv.setText(ifsc_code);
                        phone_pay_layout.setVisibility(View.GONE);
                        bank_info_layout.setVisibility(View.VISIBLE);

                    }else{
                        phone_pay_layout.setVisibility(View.VISIBLE);
                        bank_info_layout.setVisibility(View.GONE);
                        fast_account_info_tv.setText(acc_name);
                        phone_pay_tv.setText(PaybyNo);
                        google_pay_no_tv.setText(GpayNo);
                    }
                    // Stored details exist, so the form is hidden and the matching card is shown.
                    add_withdraw_details_layout.setVisibility(View.GONE);
                    view_withdraw_layout.setVisibility(View.VISIBLE);
                }else{
                    add_withdraw_details_layout.setVisibility(View.VISIBLE);
                    view_withdraw_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        cross_back_iv = findViewById(R.id.add_withdrawcross_back_iv);
        cross_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Bank details are entered in a separate dialog, not in the inline form.
        add_bank_details_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowBankDailog();
            }
        });
        // The two RadioButtons are kept exclusive by hand. Checking one unchecks the other, which
        // fires that button's listener with isChecked false, and the listener ignores that case.
        referral_bonus_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // The amount is copied when the button is checked. A later balance change from
                    // the listener is not picked up unless the button is checked again.
                    withdraw_amount = points_referral_bonus;
                    withdraw_type = "referral";
                    bonanzas_bonus_rb.setChecked(false);
                }
            }
        });
        bonanzas_bonus_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    referral_bonus_rb.setChecked(false);
                    withdraw_amount = points_bonanza_bonus;
                    withdraw_type = "bonanzas";
                }
            }
        });
        withdraw_done_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order of checks: a source must be selected, then the chosen source must not read
                // "0" as text, and only then does it move on.
                if (referral_bonus_rb.isChecked()
                        ||bonanzas_bonus_rb.isChecked()){
                    if (points_referral_bonus.equals("0")
                            &&referral_bonus_rb.isChecked()){
                      Toast.makeText(WithdrawActivity.this,"You have 0 referral balance",Toast.LENGTH_SHORT).show();

                    }
                    else if (points_bonanza_bonus.equals("0")
                            &&bonanzas_bonus_rb.isChecked()){
                        Toast.makeText(WithdrawActivity.this,"You have 0 bonanzas balance",Toast.LENGTH_SHORT).show();

                    }
                    else{
                        // Passes the chosen balance text, which source it came from ("referral" or
                        // "bonanzas"), and the stored payout type.
                        Intent i  = new Intent(WithdrawActivity.this, EnterAmountActivity.class);
                        i.putExtra("withdraw_amount",withdraw_amount);
                        i.putExtra("withdraw_type",withdraw_type);
                        // type is the stored payout type, or null if the details node hasn't
                        // loaded or doesn't exist.
                        i.putExtra("type",type);
                        startActivity(i);
                        // Closes this screen so that going back from the amount screen does not
                        // return here.
                        finish();
                    }
                }
                else {
                    Toast.makeText(WithdrawActivity.this,"Please select one option",Toast.LENGTH_SHORT).show();

                }
            }
        });
        // Creates a fast payout record. The name and both numbers must be non-empty, and no other
        // format check is made.
        add_withdraw_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String paybyNo = add_withdraw_paybyNo_et.getText().toString();
                String Gpay = add_withdraw_Gpay_et.getText().toString();
                String add_name = add_withdraw_name_et.getText().toString();
                if (!add_name.isEmpty()
                        &&!paybyNo.isEmpty()
                        &&!Gpay.isEmpty()){
                    CreateWalletUser();
                }else {
                    Toast.makeText(WithdrawActivity.this,"Please Enter Valid Data",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Editing needs all six fields non-empty. The bank fields are read from whatever views
        // those fields point at, which is the activity layout or the last bank dialog opened.
        update_withdraw_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String namini = add_withdraw_namini_et.getText().toString();
                String acc_no = add_acc_bankno_et.getText().toString();
                String withdraw_dob = add_withdraw_dob_et.getText().toString();
                String withdraw_address = add_withdraw_address_et.getText().toString();
                String paybyNo = add_withdraw_paybyNo_et.getText().toString();
                String Gpay = add_withdraw_Gpay_et.getText().toString();

                if (!namini.isEmpty()
                        &&!withdraw_dob.isEmpty()
                        &&!acc_no.isEmpty()
                        &&!withdraw_address.isEmpty()
                        && !paybyNo.isEmpty()
                        && !Gpay.isEmpty()){
                    UpdateWalletUser();
                }else {
                    Toast.makeText(WithdrawActivity.this,"Please Enter Valid Data",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a bank-details dialog each time it is called and points the bank input fields at its
     * views. The date field opens a picker, and the confirm button saves a bank record when all
     * six fields are filled.
     */
    public void ShowBankDailog(){
        Dialog dialog = new Dialog(WithdrawActivity.this);
        // A transparent window background lets the layout's own card shape show. The window spans
        // the full width and wraps its content height.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.bank_details_layout);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        // These assignments replace the field values set in onCreate, so every later use of these
        // fields reads this dialog's inputs.
        add_withdraw_namini_et=dialog.findViewById(R.id.add_withdraw_namini_et);
        add_acc_bankno_et=dialog.findViewById(R.id.add_acc_bankno_et);
        add_withdraw_dob_et=dialog.findViewById(R.id.add_withdraw_dob_et);
        add_withdraw_address_et=dialog.findViewById(R.id.add_withdraw_address_et);
        add_acc_name_et=dialog.findViewById(R.id.add_acc_name_et);
        add_ifsc_code_et=dialog.findViewById(R.id.add_ifsc_code_et);
        TextView add_bank_step_btn=dialog.findViewById(R.id.add_bank_step_btn);
        // Tapping the date field opens a picker that starts at today's date.
        add_withdraw_dob_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                // mDateSetListener is read when the field is tapped, and by then the assignment
                // below has already run, so the picker always has a callback.
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        WithdrawActivity.this,
                        android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        mDateSetListener,
                        year, month, day);
                datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                datePickerDialog.show();            }
        });

        // Assigned after the click listener is set up but before any tap can happen, which is all
        // the picker needs.
        mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months start at zero, so picking 5 March 2000 gives month 2. It
                // becomes 3, and the text "2000-3-5" is passed to helper.convertdateFormat3, whose
                // result fills the field.
                month = month + 1;
                System.out.println("onDateSet: mm/dd/yyy: " + month + "/" + day + "/" + year);
                String signup_dob= helper.convertdateFormat3(year+"-"+month+"-"+day);
                add_withdraw_dob_et.setText(signup_dob);
            }
        };
        add_bank_step_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String namini = add_withdraw_namini_et.getText().toString();
                String acc_no = add_acc_bankno_et.getText().toString();
                String withdraw_dob = add_withdraw_dob_et.getText().toString();
                String withdraw_address = add_withdraw_address_et.getText().toString();
                String add_acc_name = add_acc_name_et.getText().toString();
                String add_ifsc_code = add_ifsc_code_et.getText().toString();
                // All six bank fields must be non-empty. The dialog then closes right away without
                // waiting for the write to finish.
                if (!namini.isEmpty()
                        &&!withdraw_dob.isEmpty()
                        &&!acc_no.isEmpty()
                        &&!withdraw_address.isEmpty()
                        &&!add_acc_name.isEmpty()
                        && !add_ifsc_code.isEmpty()) {
                    CreateBanktUser();
                    dialog.dismiss();
                }else {
                    Toast.makeText(WithdrawActivity.this,"Please Enter Valid Data",Toast.LENGTH_SHORT).show();

                }
            }
        });

        dialog.setCancelable(true);
        dialog.show();

    }
    /**
     * setValue replaces this user's whole node, so any earlier bank record is overwritten by a
     * fast record.
     */
    public void CreateWalletUser(){
        HashMap<String,Object>hashMap = new HashMap<>();
        hashMap.put("userid",userid);
        hashMap.put("GpayNo",add_withdraw_Gpay_et.getText().toString());
        hashMap.put("PaybyNo",add_withdraw_paybyNo_et.getText().toString());
        hashMap.put("acc_name",add_withdraw_name_et.getText().toString());
        hashMap.put("type","fast");
        // The bank keys are written as empty strings so the details listener finds every key it
        // reads.
        hashMap.put("acc_no","");
        hashMap.put("namini","");
        hashMap.put("dob","");
        hashMap.put("address","");
        hashMap.put("ifsc_code","");
        userWithdrawDetailsdbref.child(userid).setValue(hashMap).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // On failure nothing is shown. On success the layouts switch at once, and the
                // details listener also redraws the card when the node changes.
                if (task.isSuccessful()){
                    Toast.makeText(WithdrawActivity.this,"User wallet created successfully", Toast.LENGTH_LONG).show();
                    add_withdraw_details_layout.setVisibility(View.GONE);
                    view_withdraw_layout.setVisibility(View.VISIBLE);
                }
            }
        });

    }
    /**
     * Mirror of CreateWalletUser for a bank payout. It also replaces the whole node, so the stored
     * numbers from a fast record are cleared to empty strings.
     */
    public void CreateBanktUser(){
        HashMap<String,Object>hashMap = new HashMap<>();
        hashMap.put("userid",userid);
        hashMap.put("GpayNo","");
        hashMap.put("PaybyNo","");
        hashMap.put("acc_no",add_acc_bankno_et.getText().toString());
        hashMap.put("namini",add_withdraw_namini_et.getText().toString());
        hashMap.put("dob",add_withdraw_dob_et.getText().toString());
        hashMap.put("address",add_withdraw_address_et.getText().toString());
        hashMap.put("acc_name",add_acc_name_et.getText().toString());
        hashMap.put("ifsc_code",add_ifsc_code_et.getText().toString());
        hashMap.put("type","bank");
        // The dialog may already be dismissed when this completes. The toast and layout switch use
        // the activity, not the dialog.
        userWithdrawDetailsdbref.child(userid).setValue(hashMap).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()){
                    Toast.makeText(WithdrawActivity.this,"User wallet created successfully", Toast.LENGTH_LONG).show();
                    add_withdraw_details_layout.setVisibility(View.GONE);
                    view_withdraw_layout.setVisibility(View.VISIBLE);
                }
            }
        });

    }
    /**
     * updateChildren changes only these six keys and leaves type, acc_name, ifsc_code and userid
     * as they were. A fast record stays fast, and bank values written here stay off screen because
     * the listener shows the bank card only when type is "bank".
     */
    public void UpdateWalletUser(){
        HashMap<String,Object>hashMap = new HashMap<>();
        hashMap.put("acc_no",add_acc_bankno_et.getText().toString());
        hashMap.put("GpayNo",add_withdraw_Gpay_et.getText().toString());
        hashMap.put("PaybyNo",add_withdraw_paybyNo_et.getText().toString());
        hashMap.put("namini",add_withdraw_namini_et.getText().toString());
        hashMap.put("dob",add_withdraw_dob_et.getText().toString());
        hashMap.put("address",add_withdraw_address_et.getText().toString());
        userWithdrawDetailsdbref.child(userid).updateChildren(hashMap).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // As with the create methods, a failed write gives no message and leaves the
                // layouts unchanged.
                if (task.isSuccessful()){
                    Toast.makeText(WithdrawActivity.this,"Updated successfully", Toast.LENGTH_LONG).show();
                    add_withdraw_details_layout.setVisibility(View.GONE);
                    view_withdraw_layout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal must use the same path and the same listener object. The paths are rebuilt from
        // the same userid, so each removal matches its addValueEventListener call in onCreate.
        userreferralBonusdbref.child(userid).removeEventListener(referralBonusListener);
        bonPointsdbref.child(userid).removeEventListener(bonanzaPointsListener);
        userWithdrawDetailsdbref.child(userid).removeEventListener(withdrawDetailsListener);
    }
}
