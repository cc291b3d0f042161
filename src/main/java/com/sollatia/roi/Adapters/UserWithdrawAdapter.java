/*
 * Shows the user's withdrawal history from bill models, one read-only row each with the date, the
 * title and the points shown as a deduction.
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

public class UserWithdrawAdapter extends RecyclerView.Adapter<UserWithdrawAdapter.ViewHolderClass> {
    List<UserBillModel> list;
    Context context;

    public UserWithdrawAdapter(List<UserBillModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolderClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View  itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item_layout, parent, false);
        return new ViewHolderClass(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderClass holder, final int position) {
        UserBillModel model=list.get(position);
        holder.txt_date.setText(model.getDate());
        holder.txt_order_id.setText(model.getTitle());
        // The points are shown as taken away; for example "50" becomes "- 50 Pts".
        holder.total_amount.setText("- "+model.getPoints()+" Pts");

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The field names come from the order list, but they are bound to the popup ids of
     * history_item_layout; the title goes into the name view.
     */
    class ViewHolderClass extends RecyclerView.ViewHolder{
        TextView txt_order_id,txt_date,total_amount;
        public ViewHolderClass(@NonNull View itemView) {
            super(itemView);
            txt_order_id=itemView.findViewById(R.id.userpopup_cname_tv);
            txt_date=itemView.findViewById(R.id.popup_date_time);
            total_amount=itemView.findViewById(R.id.popup_amont_tv);

        }
    }
}
