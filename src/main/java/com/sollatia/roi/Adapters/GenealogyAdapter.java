/*
 * Shows a table of referred users, where each row gets a one-based serial number, the introducer,
 * the username, the name and the registration date formatted by helper.convertdateFormat2. Rows
 * are filled from the model at each position, and the holder caches the five text views.
 */
package com.sollatia.roi.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollatia.roi.Helper.helper;
import com.sollatia.roi.Models.GenealogyModel;
import com.sollatia.roi.R;

import java.util.List;

public class GenealogyAdapter extends RecyclerView.Adapter<GenealogyAdapter.ViewHolderClass>{

    List<GenealogyModel> list;
    Context context;

    public GenealogyAdapter( List<GenealogyModel> list,Context context) {
        this.list=list;
        this.context=context;
    }

    @Override
    public ViewHolderClass onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.genealogy_item_layout, parent, false);
        return new ViewHolderClass(itemView);
    }


    @Override
    public void onBindViewHolder(ViewHolderClass holder, int position) {
        // Position 0 shows "1". Joining with "" makes a String, since TextView.setText with a
        // plain int would look the number up as a string resource id.
        holder.serial_no_tv.setText((position+1)+"");
        holder.sponsor_id_tv.setText(list.get(position).getIntroducer());
        holder.user_id_tv.setText(list.get(position).getUsername());
        holder.user_name_tv.setText(list.get(position).getName());
        // The registration date goes to the helper as stored in the model, and the row shows
        // whatever string the helper returns.
        holder.user_join_date_tv.setText(helper.convertdateFormat2(list.get(position).getDate_registration()));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class ViewHolderClass extends  RecyclerView.ViewHolder {
        TextView serial_no_tv, user_id_tv, user_name_tv, user_join_date_tv,sponsor_id_tv;

        public ViewHolderClass(View itemView) {
            super(itemView);

            serial_no_tv = itemView.findViewById(R.id.serial_no_tv);
            user_id_tv = itemView.findViewById(R.id.user_id_tv);
            user_name_tv = itemView.findViewById(R.id.user_name_tv);
            sponsor_id_tv = itemView.findViewById(R.id.sponsor_id_tv);
            user_join_date_tv = itemView.findViewById(R.id.user_join_date_tv);

        }
    }


}
