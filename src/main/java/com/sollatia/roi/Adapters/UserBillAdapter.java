/*
 * Lists a user's points history, one row per entry, showing its date, its title, a signed amount
 * and an optional label. The entry type chooses the sign and the unit of the amount, and only pin
 * redemptions fill the label. Rows carry no click handling.
 */
package com.sollatia.roi.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollatia.roi.Models.UserBillModel;
import com.sollatia.roi.R;

import java.util.List;

public class UserBillAdapter extends RecyclerView.Adapter<UserBillAdapter.ViewHolderClass> {

    Context context;

    public UserBillAdapter(final List<UserBillModel> list, final Context context) {

        this.list = list;
        this.context = context;
    }

    /**
     * Entries in display order, kept as the caller's reference.
     */
    List<UserBillModel> list;

    @NonNull
    @Override
    public ViewHolderClass onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item_layout,
                parent, false);
        final ViewHolderClass viewHolderClass = new ViewHolderClass(view);
        return viewHolderClass;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderClass holder, final int position) {
        final UserBillModel userBillModel = list.get(position);

        holder.txt_date.setText(userBillModel.getDate());
        // The entry title goes into the field named txt_order_id.
        holder.txt_order_id.setText(userBillModel.getTitle());

        // getType() must not be null, or equals throws. Types map as follows: "redeem" gives "- 20
        // Pts", "pin" gives "+ 20 Pin", "pinradeem" gives "-20 Pin", and any other type gives "+
        // 20 Pts". The label is cleared first, so a reused row keeps no "Redeem" of another entry.
        holder.topup_txt.setText("");
        // The type is compared case-sensitively, so "Redeem" in any other case falls through to
        // the final branch and shows a plus sign.
        if (userBillModel.getType().equals("redeem")){
            holder.total_amount.setText("- " + userBillModel.getPoints() + " Pts");
        }else {
            if (userBillModel.getType().equals("pin")){
                holder.total_amount.setText("+ " + userBillModel.getPoints() + " Pin");
            }else {
                if (userBillModel.getType().equals("pinradeem")){
                    // This branch puts no space between the minus sign and the number, unlike the
                    // other three branches.
                    holder.total_amount.setText("-" + userBillModel.getPoints() + " Pin");
                    holder.topup_txt.setText("Redeem");
                }else {
                    holder.total_amount.setText("+ " + userBillModel.getPoints() + " Pts");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolderClass extends RecyclerView.ViewHolder {

        TextView txt_order_id, txt_date, total_amount, topup_txt;

        public ViewHolderClass(@NonNull final View itemView) {
            super(itemView);
            // The view ids differ from the field names: the title goes to userpopup_cname_tv and
            // the signed amount to popup_amont_tv.
            txt_order_id = itemView.findViewById(R.id.userpopup_cname_tv);
            txt_date = itemView.findViewById(R.id.popup_date_time);
            total_amount = itemView.findViewById(R.id.popup_amont_tv);
            topup_txt = itemView.findViewById(R.id.topup_txt);
        }
    }
}
