/*
 * Shows members' withdrawal requests to an admin, one row each, and lets the admin approve or
 * cancel a pending one. When a row is bound, it fills its text from the PaymentReqModel, then
 * opens three live database listeners through its view holder: one for the member's payout
 * details, one for their grocery points and one for the balance the request is drawn from. The
 * grocery-points and balance listeners store their latest values in one-element arrays. The
 * approve handler reads those arrays to write the new balances. The holder's listen and release
 * methods own the listeners, and release runs on each rebind and each recycle.
 */
package com.sollatia.roi.Admin.Adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Admin.Model.PaymentReqModel;
import com.sollatia.roi.Helper.helper;
import com.sollatia.roi.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AllPaymentRequstsAdapter extends RecyclerView.Adapter<AllPaymentRequstsAdapter.ViewHolderClass>{
    List<PaymentReqModel> list;
    /**
     * Each reference points at one top-level database node; every approval or cancel below writes
     * to these nodes under the member's user id or the request id.
     */
    DatabaseReference reqtransactionsdbref,usertransactionsdbref,UsergroceryPointsdbref,payment_requestdbref,userreferralBonusdbref,userlevelPointsdbref,userWithdrawDetailsdbref,BonanzaPointsdbref;
    Context context;
    /**
     * Formatted once when the adapter is built, so every transaction written by an approval
     * carries the adapter's creation date, not the moment of approval.
     */
    String current_date="";

    public AllPaymentRequstsAdapter(List<PaymentReqModel> list, Context context) {
        this.list = list;
        this.context = context;
        // Uses the same "MMM dd, yy" pattern as the row's request time, giving text such as "Mar
        // 05, 24" in an English locale.
        current_date = new SimpleDateFormat("MMM dd, yy", Locale.getDefault()).format(new Date());
        // The eight references are built once here and shared by every row, so each bind only adds
        // child paths to them.
        userWithdrawDetailsdbref= FirebaseDatabase.getInstance().getReference().child("userWithdrawDetails");
        payment_requestdbref= FirebaseDatabase.getInstance().getReference().child("PaymentReq");
        userreferralBonusdbref = FirebaseDatabase.getInstance().getReference().child("userreferralBonus");
        reqtransactionsdbref = FirebaseDatabase.getInstance().getReference().child("PaymentReqtransactions");
        usertransactionsdbref = FirebaseDatabase.getInstance().getReference().child("user_transactions");
        userlevelPointsdbref = FirebaseDatabase.getInstance().getReference().child("UserlevelPoints");
        UsergroceryPointsdbref = FirebaseDatabase.getInstance().getReference().child("UsergroceryPoints");
        BonanzaPointsdbref = FirebaseDatabase.getInstance().getReference().child("BonanzaPoints");

    }

    @NonNull
    @Override
    public ViewHolderClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_request_item_layout,parent,false);
        ViewHolderClass viewHolderClass = new ViewHolderClass(view);
        return viewHolderClass;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderClass holder, int position) {
        PaymentReqModel model = list.get(position);
        // Removes the listeners left by whichever request this holder showed before. Without it,
        // an old request's details and balances would keep writing into this row and its arrays.
        holder.release();
        // This request's member's grocery points and the balance the request is taken from
        String[] userpoints = {"0"}, withdraw_amount = {"0"};
        holder.pay_req_userid_tv.setText(model.getUserid());
        holder.req_username_tv.setText(model.getUsername());
        // The request id is parsed as a long, so a non-numeric id throws NumberFormatException
        // here. It is passed to helper.getDate with the same pattern as current_date.
        holder.req_time_tv.setText(helper.getDate(Long.parseLong(list.get(position).getId()),"MMM dd, yy"));
        DecimalFormat formatter = new DecimalFormat("#,###");
        // The amount is rendered with grouping and no decimals: 1234567 becomes "1,234,567", and
        // 1234.6 rounds to "1,235".
        String bonus_earn= formatter.format(Double.parseDouble(model.getAmount_withdraw()+""));
        holder.amount_pay_req_tv.setText(bonus_earn);
       // Each listener fires now and again on every later change, until the row is bound again or
       // recycled.
       holder.listen(userWithdrawDetailsdbref.child(model.getUserid()), new ValueEventListener() {
           @Override
           public void onDataChange(@NonNull DataSnapshot snapshot) {
               // A member with no payout details leaves the row's detail views as they are.
               if(snapshot.exists()){
                   // Every one of these children must exist. A missing child makes getValue()
                   // return null, and toString() then throws.
                   String type=snapshot.child("type").getValue().toString();
                   String acc_name=snapshot.child("acc_name").getValue().toString();
                   String GpayNo=snapshot.child("GpayNo").getValue().toString();
                   String PaybyNo=snapshot.child("PaybyNo").getValue().toString();
                   String acc_no=snapshot.child("acc_no").getValue().toString();
                   String namini=snapshot.child("namini").getValue().toString();
                   String dob=snapshot.child("dob").getValue().toString();
                   String address=snapshot.child("address").getValue().toString();
                   String ifsc_code=snapshot.child("ifsc_code").getValue().toString();
                   // Only the exact type "bank" shows the bank layout; any other type shows the
                   // phone-payment layout and hides the bank one.
                   if(type.equals("bank")){
                       holder.bank_account_info_tv.setText(acc_no);
                       holder.dob_tv.setText(dob);
                       holder.namini_tv.setText(namini);
                       holder.address_tv.setText(address);
                       holder.req_acc_name_tv.setText(acc_name);
                       holder.ifsc_code_tv.setText(ifsc_code);
                       holder.req_bank_info_layout.setVisibility(View.VISIBLE);
                       holder.req_fast_info_layout.setVisibility(View.GONE);

                   }else{
                       holder.phone_pay_tv.setText(PaybyNo);
                       holder.google_pay_no_tv.setText(GpayNo);
                       holder.fast_accountinfo_tv.setText(acc_name);
                       holder.req_bank_info_layout.setVisibility(View.GONE);
                       holder.req_fast_info_layout.setVisibility(View.VISIBLE);
                   }

               }
           }

           @Override
           public void onCancelled(@NonNull DatabaseError error) {

           }
       });
        // Only a status of exactly "pending" shows the approve and cancel buttons; any other
        // status hides them.
        if(model.getStatus().equals("pending")){
            holder.btn_layout.setVisibility(View.VISIBLE);
        }else{
            holder.btn_layout.setVisibility(View.GONE);
        }

        holder.listen(UsergroceryPointsdbref.child(model.getUserid()), new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {

                    // Kept as a string; the approve handler parses it with Integer.parseInt, so a
                    // non-integer value makes approval throw.
                    userpoints[0] = dataSnapshot.child("points").getValue().toString();

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }


        });

            // The referral bonus, the level's points or the bonanza points, by the request's type
            DatabaseReference balancedbref = model.getWithdraw_type().equals("level") ? userlevelPointsdbref : model.getWithdraw_type().equals("bonanzas") ? BonanzaPointsdbref : userreferralBonusdbref;
            // A "level" request reads a key built from its level, for example level "2" gives
            // "2_points". Every other type reads "points".
            String balance_key = model.getWithdraw_type().equals("level") ? model.getLevel() + "_points" : "points";
            holder.listen(balancedbref.child(model.getUserid()), new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if(snapshot.exists()) {
                        // Holds the balance as last delivered. A later change in the database
                        // overwrites it before the admin taps approve.
                        withdraw_amount[0] = snapshot.child(balance_key).getValue().toString();

                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });


        // Approval asks for confirmation first; every write happens in the dialog's "Yes" handler.
        holder.approve_req_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage("Are you sure to Approve this request");
                builder1.setCancelable(true);

                builder1.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Deducts the request total from the balance it was drawn from,
                                // for example balance "500" and total "200" write "300". A type
                                // other than "referral", "level" or "bonanzas" skips the
                                // deduction, but the steps after it still run.
                                if (model.getWithdraw_type().equals("referral")) {
                                    int remain_points = Integer.parseInt(withdraw_amount[0]) - Integer.parseInt(model.getTotal_amount_WOT());
                                    HashMap<String, Object> hashMap = new HashMap<>();
                                    hashMap.put("points", "" + remain_points+"");
                                    // updateChildren changes only "points" and leaves the member's
                                    // other keys under this node untouched.
                                    userreferralBonusdbref.child(model.getUserid()).updateChildren(hashMap);

                                } else if (model.getWithdraw_type().equals("level")) {
                                    int remain_points = Integer.parseInt(withdraw_amount[0]) - Integer.parseInt(model.getTotal_amount_WOT());
                                    HashMap<String, Object> hashMap = new HashMap<>();
                                    // Writes back to the same "<level>_points" key that
                                    // balance_key read, so the balance that was read is the one
                                    // reduced.
                                    hashMap.put(model.getLevel()+"_points", "" + remain_points+"");
                                    userlevelPointsdbref.child(model.getUserid()).updateChildren(hashMap);
                                } else if (model.getWithdraw_type().equals("bonanzas")) {
                                    int remain_points = Integer.parseInt(withdraw_amount[0]) - Integer.parseInt(model.getTotal_amount_WOT());
                                    HashMap<String, Object> hashMap = new HashMap<>();
                                    hashMap.put("points", "" + remain_points+"");
                                    BonanzaPointsdbref.child(model.getUserid()).updateChildren(hashMap);
                                }
                                // Two millisecond timestamps serve as keys. They may be equal, but
                                // they live under different root nodes, so they never overwrite
                                // each other.
                                String pid = "" + System.currentTimeMillis();
                                HashMap<String, String> thashMap = new HashMap<>();
                                thashMap.put("title", "Payment Withdraw Request");
                                thashMap.put("type", "points");
                                thashMap.put("points", "" + model.getTotal_amount_WOT());
                                thashMap.put("id", pid);
                                thashMap.put("date", current_date);
                                // setValue replaces the whole child at this key with the four
                                // fields of the map.
                                reqtransactionsdbref.child(model.getUserid()).child(pid).setValue(thashMap);
                                String tid = "" + System.currentTimeMillis();
                                HashMap<String, String> tMap = new HashMap<>();
                                tMap.put("title", "Wallet Topup");
                                tMap.put("type", "points");
                                // Records the wallet top-up as a separate transaction in the
                                // member's own transaction list, apart from the
                                // request-transaction record above.
                                tMap.put("points", ""+model.getWallet_topup());
                                tMap.put("id", tid);
                                tMap.put("date", current_date);
                                usertransactionsdbref.child(model.getUserid()).child(tid).setValue(tMap);
                                // Adds the top-up to the grocery points last delivered, for
                                // example "100" plus "50" writes "150".
                                int total = Integer.parseInt(userpoints[0]) + Integer.parseInt(model.getWallet_topup());
                                HashMap<String, Object> uMap = new HashMap<>();
                                uMap.put("points", "" + total);
                                UsergroceryPointsdbref.child(model.getUserid()).updateChildren(uMap);
                                HashMap<String, Object> hashMap = new HashMap<>();
                                hashMap.put("status", "approved");
                                // Marks the request approved in place. The row stays in the list,
                                // and the model's status here is not changed.
                                payment_requestdbref.child(model.getId()).updateChildren(hashMap);
                                Toast.makeText(context, "Approved Successfully", Toast.LENGTH_SHORT).show();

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
            }
        });


        holder.cancel_req_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage("Are you sure to cancel this request");
                builder1.setCancelable(true);

                builder1.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Deletes the request node by id, then drops the item at the
                                // position captured when this row was bound.
                                payment_requestdbref.child(list.get(position).getId()).removeValue();
                                Toast.makeText(context, "Request Canceled", Toast.LENGTH_LONG).show();
                                list.remove(position);
                                // Redraws every row rather than only the removed one. Each redraw
                                // rebinds its row and so reopens that row's listeners.
                                notifyDataSetChanged();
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


            }
        });


    }

    @Override
    public void onViewRecycled(@NonNull ViewHolderClass holder) {
        // A recycled holder stops listening, so detached rows no longer receive database updates.
        holder.release();
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the adapter position.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type. Because RecyclerView pools holders by view type,
        // a holder is only ever rebound to the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up every view once per inflated row, and tracks the database listeners attached for
     * the request currently bound to it.
     */
    class ViewHolderClass extends RecyclerView.ViewHolder
    {
        TextView phone_pay_tv,google_pay_no_tv,pay_req_userid_tv,namini_tv,dob_tv,address_tv,req_username_tv,fast_accountinfo_tv,bank_account_info_tv,req_time_tv,req_acc_name_tv,ifsc_code_tv,amount_pay_req_tv;
        LinearLayout cancel_req_layout,approve_req_layout,btn_layout,req_bank_info_layout,req_fast_info_layout;
        public ViewHolderClass(@NonNull View itemView) {
            super(itemView);
            req_bank_info_layout=itemView.findViewById(R.id.req_bank_info_layout);
            req_fast_info_layout=itemView.findViewById(R.id.req_fast_info_layout);
            req_username_tv=itemView.findViewById(R.id.pay_req_username_tv);
            fast_accountinfo_tv=itemView.findViewById(R.id.fast_accountinfo_tv);
            req_time_tv=itemView.findViewById(R.id.pay_req_time_tv);
            ifsc_code_tv=itemView.findViewById(R.id.ifsc_code_tv);
            btn_layout=itemView.findViewById(R.id.btn_layout);
            pay_req_userid_tv=itemView.findViewById(R.id.pay_req_userid_tv);
            amount_pay_req_tv=itemView.findViewById(R.id.amount_pay_req_tv);
            req_acc_name_tv=itemView.findViewById(R.id.req_acc_name_tv);
            bank_account_info_tv=itemView.findViewById(R.id.req_pay_bank_account_info_tv);
            phone_pay_tv=itemView.findViewById(R.id.req_pay_phone_pay_tv);
            google_pay_no_tv=itemView.findViewById(R.id.req_pay_google_pay_no_tv);
            dob_tv=itemView.findViewById(R.id.req_pay_dob_tv);
            namini_tv=itemView.findViewById(R.id.req_pay_namini_tv);
            address_tv=itemView.findViewById(R.id.req_pay_address_tv);
            cancel_req_layout=itemView.findViewById(R.id.req_pay_cancel_req_layout);
            approve_req_layout=itemView.findViewById(R.id.req_pay_approve_req_layout);

        }

        // The database listeners of the request bound here
        Map<DatabaseReference, ValueEventListener> listeners = new HashMap<>();

        /**
         * addValueEventListener returns the listener it was given, so the map keeps exactly the
         * object that release must remove.
         */
        void listen(DatabaseReference ref, ValueEventListener listener) {
            listeners.put(ref, ref.addValueEventListener(listener));
        }

        /**
         * Detaches every stored listener from its reference, then empties the map so the next bind
         * starts with none.
         */
        void release() {
            for (Map.Entry<DatabaseReference, ValueEventListener> entry : listeners.entrySet()) {
                entry.getKey().removeEventListener(entry.getValue());
            }
            listeners.clear();
        }
    }
}
