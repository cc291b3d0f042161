/*
 * Lists a user's saved delivery addresses as single-choice radio rows, each with edit and delete
 * icons that act on the Firebase Realtime Database node deliveryaddress/<userid>/<id> of that
 * row's entry. Tapping a radio reports its position to the registered ClickListener and moves the
 * check mark to that row. Delete removes the node and the list entry, clears the choice and
 * reports NO_POSITION to the same listener. Edit opens a form prefilled from the entry and writes
 * new address and code values back to its node. The list given to the constructor is kept as the
 * same reference, so removals here also change the caller's list.
 */
package com.sollatia.roi.Adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.sollatia.roi.Helper.helper;
import com.sollatia.roi.Models.AddShippingAddressModel;
import com.sollatia.roi.R;

import java.util.HashMap;
import java.util.List;

public class ShowAddressAdapter extends RecyclerView.Adapter<ShowAddressAdapter.ViewHolderClass> {

    Context context;
    /**
     * Points at the deliveryaddress root and is set once in the constructor; every write and
     * delete appends the row's user id and then its address id to reach one entry.
     */
    DatabaseReference deliveryaddressdbref;
    ProgressDialog progressDialog;

    public ShowAddressAdapter(final List<AddShippingAddressModel> list, final Context context) {

        this.list = list;
        this.context = context;
        deliveryaddressdbref = FirebaseDatabase.getInstance().getReference().child("deliveryaddress");
    }

    /**
     * Backing rows; an index into this list is the adapter position that every click handler uses
     * to find its entry.
     */
    List<AddShippingAddressModel> list;

    /**
     * Index of the row whose radio button shows as checked; NO_POSITION means no row is checked.
     */
    private int lastCheckedPosition = RecyclerView.NO_POSITION;

    @Override
    public ViewHolderClass onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_item_layout,
                parent, false);
        ViewHolderClass viewHolderClass = new ViewHolderClass(view);
        return viewHolderClass;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderClass holder, final int position) {
        final AddShippingAddressModel addShippingAddressModel = list.get(position);
        holder.address_title_rb.setText(addShippingAddressModel.getAddress() + " , "
                + addShippingAddressModel.getCode());

        // Rows are recycled, so the checked state is set on every bind instead of being left over
        // from an earlier row.
        holder.address_title_rb.setChecked(position == lastCheckedPosition);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolderClass extends RecyclerView.ViewHolder implements View.OnClickListener {

        RadioButton address_title_rb;

        ImageView edit_address_iv, del_address_iv;

        public ViewHolderClass(@NonNull final View itemView) {
            super(itemView);
            address_title_rb = itemView.findViewById(R.id.address_title_rb);

            edit_address_iv = itemView.findViewById(R.id.edit_address_iv);
            del_address_iv = itemView.findViewById(R.id.del_address_iv);

            // Only the radio button triggers selection through onClick below; a tap elsewhere in
            // the row does nothing here.
            address_title_rb.setOnClickListener(this);

            edit_address_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so the dialog edits whatever entry now
                    // sits at that place, even after earlier rows were deleted.
                    ShowAddressDailog(getAdapterPosition());
                }
            });

            del_address_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                    builder1.setMessage("Are you sure to delete your address");
                    builder1.setCancelable(true);

                    builder1.setPositiveButton(
                            "Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The path is built from the entry while it is still in the
                                    // list; removeValue is not awaited, so the toast below appears
                                    // as soon as the delete is sent, without waiting for the
                                    // result.
                                    deliveryaddressdbref.child(list.get(getAdapterPosition()).getUserid())
                                            .child(list.get(getAdapterPosition()).getId()).removeValue();

                                    Toast.makeText(context, "Address deleted successfully", Toast.LENGTH_LONG).show();

                                    // This must come after the database call above, which reads
                                    // the same entry by its position.
                                    list.remove(getAdapterPosition());
                                    // After a delete nothing is chosen: no tick, and the host is told.
                                    lastCheckedPosition = RecyclerView.NO_POSITION;
                                    clickListener.onItemClick(RecyclerView.NO_POSITION, view);

                                    dialog.dismiss();

                                    // A full refresh is used because every row after the removed
                                    // one shifts up by one position.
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
        public void onClick(View v) {
            // The host is told first, with the tapped position; setOnItemClickListener must have
            // been called before any tap, since the static listener is used directly.
            clickListener.onItemClick(getAdapterPosition(), v);

            // Example: with row 2 checked, tapping row 5 saves 2, sets 5, then rebinds row 2 (now
            // unchecked) and row 5 (now checked), so only those two rows redraw.
            int copyOfLastCheckedPosition = lastCheckedPosition;
            lastCheckedPosition = getAdapterPosition();
            notifyItemChanged(copyOfLastCheckedPosition);
            notifyItemChanged(lastCheckedPosition);
        }

        /**
         * Prefills the form from the entry at pos; saving with both fields non-empty writes only
         * the address and code children of that entry's node, and updateChildren leaves its other
         * children as they are.
         */
        public void ShowAddressDailog(final int pos) {
            final Dialog dialog = new Dialog(context);
            // A transparent window background lets the layout's own shape show; the window then
            // takes full width, wraps its height and is centred horizontally.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.add_address_dailogue);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);

            final EditText set_postal_code_et = dialog.findViewById(R.id.set_postal_code_et);
            final EditText set_address_et = dialog.findViewById(R.id.set_address_et);

            set_address_et.setText(list.get(pos).getAddress());
            set_postal_code_et.setText(list.get(pos).getCode());

            Button addaddress_btn = dialog.findViewById(R.id.addaddress_btn);

            addaddress_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String postal_code = set_postal_code_et.getText().toString();

                    String address = set_address_et.getText().toString();

                    // Only empty text is refused; input made of spaces still passes and is saved.
                    if (!postal_code.isEmpty() && !address.isEmpty()) {
                        progressDialog = ProgressDialog.show(context, "", "Please Wait...", true);
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("address", set_address_et.getText().toString());
                        hashMap.put("code", set_postal_code_et.getText().toString());

                        // The write runs asynchronously: the form closes at once below, while the
                        // progress dialog stays until the completion callback dismisses it.
                        deliveryaddressdbref.child(list.get(pos).getUserid()).child(list.get(pos).getId())
                                .updateChildren(hashMap)
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                           @Override
                                                           public void onComplete(@NonNull Task<Void> task) {
                                                               progressDialog.dismiss();
                                                               if (task.isSuccessful()) {
                                                                   Toast.makeText(context, "Delivery address updated successfully",
                                                                           Toast.LENGTH_LONG).show();
                                                               } else {
                                                                   helper.makeAlert(context, "", context.getResources().getString(R.string.something_went_wrong));
                                                               }
                                                           }
                                                       }
                                );

                        dialog.dismiss();

                    } else {
                        Toast.makeText(context, "Please enter all data", Toast.LENGTH_LONG).show();
                    }
                }
            });

            dialog.setCancelable(true);
            dialog.show();
        }
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * Static, so one listener is shared by every instance of this adapter, and the last one set
     * replaces any earlier one.
     */
    private static ClickListener clickListener;

    public void setOnItemClickListener(ClickListener clickListener) {
        ShowAddressAdapter.clickListener = clickListener;
    }

}
