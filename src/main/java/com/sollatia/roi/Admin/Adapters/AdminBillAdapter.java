/*
 * Shows grocery-points transaction records as rows of history_item_layout in a RecyclerView, one
 * row per model, in list order. Each row shows the date, the member's name above their user id,
 * and the points as a credit such as "+ 50 Pts". The adapter reads from the list it was given and
 * keeps no copy.
 */
package com.sollatia.roi.Admin.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollatia.roi.Admin.Model.AdminGroceryTransModel;
import com.sollatia.roi.R;

import java.util.List;

public class AdminBillAdapter extends RecyclerView.Adapter<AdminBillAdapter.ViewHolderClass> {

    List<AdminGroceryTransModel> list;
    Context context;

    public AdminBillAdapter(List<AdminGroceryTransModel> list, Context context) {

        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolderClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; passing parent only
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item_layout, parent, false);

        return new ViewHolderClass(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderClass holder, int position) {

        AdminGroceryTransModel model = list.get(position);

        holder.txt_date.setText(model.getDate());
        // Name and user id share one text view, split by a newline.
        holder.txt_order_id.setText(model.getName() + "\n" + model.getUserid());
        // The points value is shown as stored, so "50" becomes "+ 50 Pts".
        holder.total_amount.setText("+ "+model.getPoints()+" Pts");


    }

    @Override
    public int getItemCount() {

        return list.size();

    }

    class ViewHolderClass extends RecyclerView.ViewHolder {

        TextView txt_order_id, txt_date, total_amount;

        public ViewHolderClass(@NonNull View itemView) {
            super(itemView);

            // The ids come from history_item_layout; the name-and-id text goes into the view with
            // id userpopup_cname_tv.
            txt_order_id = itemView.findViewById(R.id.userpopup_cname_tv);
            txt_date = itemView.findViewById(R.id.popup_date_time);
            total_amount = itemView.findViewById(R.id.popup_amont_tv);

        }
    }
}
