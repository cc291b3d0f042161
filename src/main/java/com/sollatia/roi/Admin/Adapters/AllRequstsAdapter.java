/*
 * Lists pending sponsor or join requests, one row per SponsorModel, showing the sponsor id, name,
 * email and the request time. Cancelling asks for confirmation, deletes the member's node under
 * "usersinfo" and removes the row. Approving is not done here: the approve button's tap is
 * forwarded to a ClickListener registered through setOnItemClickListener, with the row's adapter
 * position.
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

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.sollatia.roi.Admin.Model.SponsorModel;
import com.sollatia.roi.Helper.helper;
import com.sollatia.roi.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public  class AllRequstsAdapter extends RecyclerView.Adapter<AllRequstsAdapter.ViewHolderClass> {

    List<SponsorModel> list;
    Context context;
    /**
     * Static, so one registered listener is shared by every instance of this adapter, and the
     * newest registration wins.
     */
    private static AllRequstsAdapter.ClickListener mclickListener;
    DatabaseReference usersinfodbref;


    public AllRequstsAdapter(List<SponsorModel> list, Context context) {
        this.list = list;
        this.context = context;
        // Cancel deletes whole members under this node, keyed by the request's uid.
        usersinfodbref = FirebaseDatabase.getInstance().getReference().child("usersinfo");
    }

    @NonNull
    @Override
    public ViewHolderClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.show_request_item_layout,parent,false);
        ViewHolderClass viewHolderClass = new ViewHolderClass(view);
        return viewHolderClass;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderClass holder, int position) {
        holder.sid_tv.setText(list.get(position).getSponsor_id());
        holder.req_username_tv.setText(list.get(position).getName());
        holder.semail_tv.setText(list.get(position).getEmail());
        // The uid is parsed as a long and passed to helper.getDate, so a non-numeric uid throws
        // NumberFormatException while binding.
        holder.req_time_tv.setText(helper.getDate(Long.parseLong(list.get(position).getUid()),"MMM dd, yy"));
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
                                // Removes the member's entire node, then drops the list item at
                                // the position captured when this row was bound.
                                usersinfodbref.child(list.get(position).getUid()).removeValue();
                                Toast.makeText(context, "Request Canceled",Toast.LENGTH_LONG).show();
                                list.remove(position);
                                // Redraws all rows so positions shift up after the removal.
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so a holder is only rebound to the position it was
        // created for.
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class ViewHolderClass extends RecyclerView.ViewHolder implements  View.OnClickListener
    {
        TextView req_username_tv,req_time_tv,semail_tv,sid_tv;
        CircleImageView req_user_iv;
        LinearLayout cancel_req_layout,approve_req_layout;
        public ViewHolderClass(@NonNull View itemView) {
            super(itemView);
            req_username_tv=itemView.findViewById(R.id.req_username_tv);
            req_time_tv=itemView.findViewById(R.id.req_time_tv);
            approve_req_layout=itemView.findViewById(R.id.approve_req_layout);
            semail_tv=itemView.findViewById(R.id.semail_tv);
            sid_tv=itemView.findViewById(R.id.sid_tv);
            cancel_req_layout=itemView.findViewById(R.id.cancel_req_layout);
            req_user_iv=itemView.findViewById(R.id.req_user_iv);
            // Only the approve button routes to this holder's onClick; cancel gets its own handler
            // in onBindViewHolder.
            approve_req_layout.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // Calls the static listener, so setOnItemClickListener must run before any approve
            // tap, or the call fails on null. getAdapterPosition can return
            // RecyclerView.NO_POSITION while the adapter is updating.
            mclickListener.onItemClick(getAdapterPosition(), v);
        }
    }



    public void setOnItemClickListener(AllRequstsAdapter.ClickListener clickListener) {

        // Assigned through this but stored in the static field, so it replaces the listener for
        // every instance.
        this.mclickListener = clickListener;

    }

    public interface ClickListener {

        void onItemClick(int position, View v);

    }
}
