/*
 * Lists member accounts for an admin, with a case-insensitive name search, and opens per-member
 * actions: the ROI activation screen, the member edit screen, adding grocery points, and adding
 * spin-wheel turns. The constructor reads the logged-in user id from shared preferences, so that
 * user's own row can be hidden, and holds references to four database nodes. Rows are drawn from
 * shownList, which the filter swaps between the full list and a filtered copy. Every click handler
 * finds its member through getAdapterPosition on shownList. The points and turns dialogs first
 * read the member's stored totals, then write new totals; the points dialog also writes two
 * transaction records.
 */
package com.sollatia.roi.Admin.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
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
import com.sollatia.roi.Admin.Activities.ActivateROIActivity;
import com.sollatia.roi.Admin.Activities.AddMemberActivity;
import com.sollatia.roi.Helper.Validate;
import com.sollatia.roi.Models.UserModel;
import com.sollatia.roi.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AllMembersAdapter extends RecyclerView.Adapter<AllMembersAdapter.MyViewHolder> implements Filterable {

    SharedPreferences sharedPreferences;
    List<UserModel> list;
    Context context;
    /**
     * Nodes under which records are kept per member username; AdminGrotrans is keyed by
     * transaction id instead.
     */
    DatabaseReference AdminGrotransdbref, AdminGroUserRecorddbref, groceryPointsdbref, spinturnsdbref;

    /**
     * userid is the logged-in user's id, or the empty default if none is saved. date is reset each
     * time a points or turns dialog opens and goes into that dialog's records.
     */
    String userid, date;

    public AllMembersAdapter(List<UserModel> list, Context context) {
        this.list = list;
        // shownList starts as the same list instance, so the full list is shown until a filter
        // runs.
        this.shownList = list;
        this.context = context;

        sharedPreferences = context.getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, Context.MODE_PRIVATE);
        userid = sharedPreferences.getString(Validate.LOGGED_USERID, "");

        AdminGrotransdbref = FirebaseDatabase.getInstance().getReference().child("AdminGrotrans");
        AdminGroUserRecorddbref = FirebaseDatabase.getInstance().getReference().child("AdminGroUserRecord");
        groceryPointsdbref = FirebaseDatabase.getInstance().getReference().child("UsergroceryPoints");
        spinturnsdbref = FirebaseDatabase.getInstance().getReference().child("spinturns");
    }

    /**
     * Rows and the item count are read from this list, so positions always refer to it and not to
     * list.
     */
    private List<UserModel> shownList;

    /**
     * Keeps members whose name contains the query, ignoring case; for example, "ra" matches a name
     * containing "Ra" or "RA".
     */
    private Filter nameFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            String charSequenceString = charSequence.toString();
            List<UserModel> filteredList = new ArrayList<>();
            // An empty query brings back the full, unfiltered list.
            if (charSequenceString.isEmpty()) {
                shownList = list;
            } else {
                for (UserModel userModel : list) {
                    if (userModel.getName().toLowerCase().contains(charSequenceString.toLowerCase())) {
                        filteredList.add(userModel);
                    }
                    shownList = filteredList;
                }
            }
            FilterResults results = new FilterResults();
            // The chosen list is handed to publishResults, which runs on the main thread and
            // redraws every row.
            results.values = shownList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The cast holds because performFiltering only ever stores a List<UserModel> in
            // values.
            shownList = (List<UserModel>) filterResults.values;
            notifyDataSetChanged();
        }
    };

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_layout, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // The logged-in user's own entry is collapsed out of the list
        if (shownList.get(position).getUsername().equals(userid)) {
            // Zero-size layout params, together with GONE, stop the hidden row from taking space.
            holder.itemView.setVisibility(View.GONE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        } else {
            // Holders are recycled, so visibility and size must be restored here, or a reused
            // holder would stay collapsed.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

            holder.username_tv.setText(shownList.get(position).getName());
            // This view shows the username, despite its name.
            holder.usermail_tv.setText("UserID : " + shownList.get(position).getUsername());
            holder.sponsor_id_tv.setText("SponsorID : " + shownList.get(position).getIntroducer());
            holder.userphone_tv.setText(shownList.get(position).getPhone());
        }


    }

    @Override
    public int getItemCount() {

        // The count follows shownList, so after a search only the matching rows exist.
        return shownList.size();

    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView username_tv, usermail_tv, userphone_tv, sponsor_id_tv;
        ImageView user_dialouge_iv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            username_tv = itemView.findViewById(R.id.username_tv);
            usermail_tv = itemView.findViewById(R.id.useremail_tv);
            userphone_tv = itemView.findViewById(R.id.userphone_tv);
            sponsor_id_tv = itemView.findViewById(R.id.sponsor_id_tv);
            user_dialouge_iv = itemView.findViewById(R.id.user_dialouge_iv);
            // The icon opens the action menu for this row's member.
            user_dialouge_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDialog();
                }
            });
            // active_tv is looked up here rather than kept as a field, since only its click
            // handler needs it.
            TextView active_tv = itemView.findViewById(R.id.active_tv);
            active_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ActivateROIActivity.class);
                    // The position is read at click time, so it names the member the row currently
                    // shows, not the one it was created for.
                    intent.putExtra("id", shownList.get(getAdapterPosition()).getUsername());
                    context.startActivity(intent);
                }
            });
        }

        /**
         * Shows the action menu as a plain Dialog in the NewDialog style that closes on outside
         * taps. Each choice acts first and then dismisses the menu.
         */
        public void openDialog() {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
            View mView = LayoutInflater.from(context).inflate(R.layout.disable_user_dailogue, null);

            TextView edit_users_tv = mView.findViewById(R.id.edit_users_tv);
            TextView add_grocery_bonus_tv = mView.findViewById(R.id.add_grocery_bonus_tv);
            TextView add_spin_wheel_tv = mView.findViewById(R.id.add_spin_wheel_tv);

            mBuilder.setView(mView);
            Dialog dialog = new Dialog(context, R.style.NewDialog);
            dialog.setContentView(mView);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();


            edit_users_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AddMemberActivity.class);
                    // Passes the member's fields, password included, as extras; the key
                    // "sponser_id" is spelled as written.
                    intent.putExtra("name", shownList.get(getAdapterPosition()).getName());
                    intent.putExtra("email", shownList.get(getAdapterPosition()).getEmail());
                    intent.putExtra("phone", shownList.get(getAdapterPosition()).getPhone());
                    intent.putExtra("id", shownList.get(getAdapterPosition()).getUsername());
                    intent.putExtra("sponser_id", shownList.get(getAdapterPosition()).getIntroducer());
                    intent.putExtra("password", shownList.get(getAdapterPosition()).getPassword());
                    context.startActivity(intent);
                    dialog.dismiss();
                }
            });
            add_grocery_bonus_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAddPointDialog();
                    dialog.dismiss();
                }
            });
            add_spin_wheel_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAddTurnsDialog();
                    dialog.dismiss();
                }
            });
        }

        /**
         * Opens the add-points dialog. It listens to the member's points node so the new total
         * builds on the stored balance. On submit it writes the new total and logs the credit
         * twice: once in the admin-wide log and once in the member's own record.
         */
        public void openAddPointDialog() {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
            View mView = LayoutInflater.from(context).inflate(R.layout.add_point_dailogue, null);
            EditText add_jiopoints_et = mView.findViewById(R.id.add_jiopoints_et);
            Button add_jiopoints_btn = mView.findViewById(R.id.add_jiopoints_btn);
            mBuilder.setView(mView);
            Dialog dialog = new Dialog(context, R.style.NewDialog);
            dialog.setContentView(mView);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            // The format is an abbreviated month, a two-digit day and a two-digit year, in the
            // device locale.
            DateFormat targetFormat = new SimpleDateFormat("MMM dd, yy", Locale.getDefault());
            date = targetFormat.format(new Date());
            // A one-element array lets the anonymous listener update the balance. It stays "0"
            // when the member has no points node yet.
            String[] userpoints = {"0"};

            // Add waits for this member's points, so the sum starts from the stored balance; the
            // listener goes with the dialog.
            add_jiopoints_btn.setEnabled(false);
            // The path is UsergroceryPoints/<username> for the member in this row.
            DatabaseReference pointsref = groceryPointsdbref.child(shownList.get(getAdapterPosition()).getUsername());
            ValueEventListener pointsListener = pointsref.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        // Points are stored as a string, matching the "" + total written on
                        // submit.
                        userpoints[0] = dataSnapshot.child("points").getValue().toString();
                    }
                    // The button is enabled on every callback, including when the node does not
                    // exist.
                    add_jiopoints_btn.setEnabled(true);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

            // However the dialog closes (button, outside tap or back), the listener is removed, so
            // it does not outlive the dialog.
            dialog.setOnDismissListener(d -> pointsref.removeEventListener(pointsListener));

            add_jiopoints_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (add_jiopoints_et.getText().toString().isEmpty()) {

                        Toast.makeText(context, "Please enter points", Toast.LENGTH_SHORT).show();

                    } else {

                        // For example, a stored "120" plus an entered "30" gives 150, which is
                        // written as "150". Text that is not a whole number makes parseInt throw
                        // NumberFormatException.
                        int total = Integer.parseInt(userpoints[0]) + Integer.parseInt(add_jiopoints_et.getText().toString());
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("points", "" + total);
                        // updateChildren changes only the points key and leaves any other children
                        // of the member's node as they are.
                        groceryPointsdbref.child(shownList.get(getAdapterPosition()).getUsername()).updateChildren(hashMap);


                        Toast.makeText(context, "Grocery Points Added", Toast.LENGTH_SHORT).show();


                        // A single timestamp id keys both records, so the admin log entry and the
                        // member's record can be matched.
                        String id = "" + System.currentTimeMillis();
                        HashMap<String, String> thashMap = new HashMap<>();

                        thashMap.put("id", id);
                        thashMap.put("name", shownList.get(getAdapterPosition()).getName());
                        thashMap.put("userid", shownList.get(getAdapterPosition()).getUsername());
                        thashMap.put("points", add_jiopoints_et.getText().toString());
                        thashMap.put("date", date);
                        // These fields (name, userid, points, date) are the ones
                        // AdminBillAdapter's model shows in its rows.
                        AdminGrotransdbref.child(id).setValue(thashMap);

                        HashMap<String, String> uthashMap = new HashMap<>();
                        uthashMap.put("title", "Grocery Bonus From RROI");
                        uthashMap.put("type", "points");
                        uthashMap.put("points", "" + add_jiopoints_et.getText().toString());
                        uthashMap.put("id", id);
                        uthashMap.put("date", date);
                        // The member's own record sits under AdminGroUserRecord/<username>/<id>
                        // and also carries a title and a type.
                        AdminGroUserRecorddbref.child(shownList.get(getAdapterPosition()).getUsername()).child(id).setValue(uthashMap);


                        dialog.dismiss();
                    }

                }
            });
        }

        /**
         * Opens the add-turns dialog. It mirrors the points dialog: it listens to
         * spinturns/<username> and keeps the button disabled until the first snapshot. On submit
         * it adds the entered number to both the total count and the remaining turns.
         */
        public void openAddTurnsDialog() {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
            View mView = LayoutInflater.from(context).inflate(R.layout.add_turns_dailogue, null);
            EditText add_spin_count_et = mView.findViewById(R.id.add_spin_count_et);
            Button add_spin_count_btn = mView.findViewById(R.id.add_spin_count_btn);
            mBuilder.setView(mView);
            Dialog dialog = new Dialog(context, R.style.NewDialog);
            dialog.setContentView(mView);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            DateFormat targetFormat = new SimpleDateFormat("MMM dd, yy", Locale.getDefault());
            date = targetFormat.format(new Date());
            // This member's stored count and remaining turns, which the entered turns add to
            String[] usercounts = {"0", "0"};

            // Submitting before the stored counts arrive would add to "0", so the button waits for
            // the first callback.
            add_spin_count_btn.setEnabled(false);
            DatabaseReference turnsref = spinturnsdbref.child(shownList.get(getAdapterPosition()).getUsername());
            ValueEventListener turnsListener = turnsref.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        // Both children are read whenever the node exists; if it does not, both
                        // values stay "0".
                        usercounts[0] = dataSnapshot.child("count").getValue().toString();
                        usercounts[1] = dataSnapshot.child("remain").getValue().toString();
                    }
                    add_spin_count_btn.setEnabled(true);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

            // The listener is removed on every dismissal path, as in the points dialog.
            dialog.setOnDismissListener(d -> turnsref.removeEventListener(turnsListener));

            add_spin_count_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (add_spin_count_et.getText().toString().isEmpty()) {

                        Toast.makeText(context, "Please enter turns", Toast.LENGTH_SHORT).show();

                    } else {
                        String id = "" + System.currentTimeMillis();
                        HashMap<String, String> thashMap = new HashMap<>();

                        thashMap.put("id", id);
                        // For example, stored count 10 and remain 4, with 3 entered, give remain 7
                        // and count 13.
                        thashMap.put("remain", "" + (Integer.parseInt(usercounts[1]) + Integer.parseInt(add_spin_count_et.getText().toString())));
                        thashMap.put("userid", shownList.get(getAdapterPosition()).getUsername());
                        thashMap.put("count", "" + (Integer.parseInt(usercounts[0]) + Integer.parseInt(add_spin_count_et.getText().toString())));
                        thashMap.put("date", date);
                        // setValue replaces the whole node with these five keys, so any other keys
                        // stored under it are dropped.
                        spinturnsdbref.child(shownList.get(getAdapterPosition()).getUsername()).setValue(thashMap);

                        Toast.makeText(context, "Spin Turns Added", Toast.LENGTH_SHORT).show();
                        // Dismissing also triggers the dismiss listener, which stops the turns
                        // listener.
                        dialog.dismiss();
                    }

                }
            });
        }
    }
}
