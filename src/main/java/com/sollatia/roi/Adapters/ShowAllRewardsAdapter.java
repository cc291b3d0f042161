/*
 * Shows rewards as cards with an image, a title, details and a "Valid until" date, and opens the
 * reward detail screen when a card is tapped. The layout and behaviour match the deals list, with
 * reward models and reward view ids in place of deal ones. The caller's list is kept by reference,
 * not copied.
 */
package com.sollatia.roi.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollatia.roi.Activities.RewardDetailsActivity;
import com.sollatia.roi.Models.RewardModel;
import com.sollatia.roi.R;

import java.util.List;

public class ShowAllRewardsAdapter extends RecyclerView.Adapter<ShowAllRewardsAdapter.MyViewHolder> {

    Context context;

    public ShowAllRewardsAdapter(List<RewardModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Rows in display order; each position here matches an adapter position.
     */
    List<RewardModel> list;

    public class MyViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView viewall_merchant_reward_iv;
        TextView view_all_reward_name_tv, allreward_details_tv, allreward_dates_tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            viewall_merchant_reward_iv = itemView.findViewById(R.id.viewall_merchant_reward_iv);
            view_all_reward_name_tv = itemView.findViewById(R.id.view_all_reward_name_tv);

            allreward_details_tv = itemView.findViewById(R.id.viewallreward_details_tv);
            allreward_dates_tv = itemView.findViewById(R.id.viewallreward_dates_tv);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewall_reward_layout,
                parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.view_all_reward_name_tv.setText(list.get(position).getTitle());

        holder.allreward_details_tv.setText(list.get(position).getDetails());

        // The end date is shown exactly as the model returns it, with no date formatting applied.
        holder.allreward_dates_tv.setText("Valid until " + list.get(position).getEnd_date());

        // Fresco takes the image string as a URI and fetches it off the main thread.
        holder.viewall_merchant_reward_iv.setImageURI(list.get(position).getImage());

        // The listener is rebuilt on each bind and captures this bind's position, so a recycled
        // card opens the reward it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RewardDetailsActivity.class);
                // The detail screen gets only the reward id, under the extra key "id".
                intent.putExtra("id", list.get(position).getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
