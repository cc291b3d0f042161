/*
 * Shows a numbered list of genealogy members, one row per GenealogyModel. Each row shows the
 * member's introducer, username and name, and always hides the join-date view.
 */
package com.sollatia.roi.Admin.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollatia.roi.Models.GenealogyModel;
import com.sollatia.roi.R;

import java.util.List;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.ViewHolderClass>{

    List<GenealogyModel> list;
    Context context;

    public LevelAdapter(List<GenealogyModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolderClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.genealogy_item_layout,parent,false);
        ViewHolderClass viewHolderClass = new ViewHolderClass(view);
        return viewHolderClass;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderClass holder, int position) {
        // The serial number counts from one: position 0 shows "1", position 9 shows "10".
        holder.serial_no_tv.setText(""+(position+1));
        // The introducer is shown in the sponsor-id column, and the member's username in the
        // user-id column.
        holder.sponsor_id_tv.setText(list.get(position).getIntroducer());
        holder.user_id_tv.setText(list.get(position).getUsername());
        holder.user_name_tv.setText(list.get(position).getName());
        // Hidden on every bind, so recycled rows never show a join date.
        holder.user_join_date_tv.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class ViewHolderClass extends RecyclerView.ViewHolder
    {
        /**
         * The holder only caches these views; every value is set in onBindViewHolder.
         */
        TextView serial_no_tv,user_id_tv,user_name_tv,sponsor_id_tv,user_join_date_tv;
        public ViewHolderClass(@NonNull View itemView) {
            super(itemView);
            serial_no_tv=itemView.findViewById(R.id.serial_no_tv);
            user_id_tv=itemView.findViewById(R.id.user_id_tv);
            user_name_tv=itemView.findViewById(R.id.user_name_tv);
            sponsor_id_tv=itemView.findViewById(R.id.sponsor_id_tv);
            user_join_date_tv=itemView.findViewById(R.id.user_join_date_tv);
        }
    }
}
