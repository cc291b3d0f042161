/*
 * Lists announcements in a RecyclerView, one row per model with title, description and a date
 * taken from the model's id, and opens a centered dialog with the full title and description when
 * a row is tapped. onCreateViewHolder inflates a row, the holder caches its three text views, and
 * onBindViewHolder fills them by position and wires the tap to openDialog with that same position.
 * The list and context are kept by reference as passed to the constructor.
 */
package com.sollatia.roi.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sollatia.roi.Helper.helper;
import com.sollatia.roi.Models.AnouncementModel;
import com.sollatia.roi.R;

import java.util.List;

public class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementAdapter.ViewHolderClass>{

    List<AnouncementModel> list;
    Context context;

    public AnnouncementAdapter( List<AnouncementModel> list,Context context) {
        this.list=list;
        this.context=context;
    }

    @Override
    public ViewHolderClass onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.annoucments_item_layout, parent, false);
        return new ViewHolderClass(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolderClass holder, int position) {

        holder.announcement_txt_tv.setText(list.get(position).getTitle());
        holder.announcement_details_tv.setText(list.get(position).getDescription());
        // The id string is parsed as a long and handed to helper.getDate with the pattern "MMM dd,
        // yy"; an id that is not a whole number makes Long.parseLong throw NumberFormatException
        // while the row binds.
        holder.announcement_date_tv.setText(helper.getDate(Long.parseLong(list.get(position).getId()), "MMM dd, yy"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this holder was last bound; every rebind sets a
                // new listener with the new position.
                openDialog(position);
            }
        });
    }

    /**
     * Shows the item at pos in a plain Dialog; pos must be a valid index into list, or get throws
     * IndexOutOfBoundsException.
     */
    public void openDialog(int pos) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        // Inflated with no parent, so the root's own layout width and height are not applied; the
        // window is sized to wrap its content further down.
        View mView = LayoutInflater.from(context).inflate(R.layout.announcements_dialouge, null);
        TextView title_tv = mView.findViewById(R.id.title_tv);
        TextView details_tv = mView.findViewById(R.id.details_tv);

        title_tv.setText(list.get(pos).getTitle());
        details_tv.setText(list.get(pos).getDescription());

        mBuilder.setView(mView);
        final Dialog dialog = new Dialog(context);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(mView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starting from a copy of the window's current attributes keeps everything except width,
        // height and gravity as it was.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        dialog.setContentView(mView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolderClass extends  RecyclerView.ViewHolder{
        TextView announcement_txt_tv,announcement_details_tv,announcement_date_tv;

        public ViewHolderClass(View itemView) {
            super(itemView);
            announcement_txt_tv = itemView.findViewById(R.id.announcement_txt_tv);
            announcement_details_tv = itemView.findViewById(R.id.announcement_details_tv);
            announcement_date_tv = itemView.findViewById(R.id.announcement_date_tv);

        }
    }
}
