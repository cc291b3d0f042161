/*
 * Shows shipping options as single-choice rows, each a radio button with the option title next to
 * a text with its price in points. Tapping a radio reports its position to a listener shared by
 * every instance, then moves the check mark to that row. Because the checked state comes only from
 * lastCheckedPosition on each bind, the tapped row is the one left checked after both affected
 * rows redraw. No option is checked until the first tap.
 */
package com.sollatia.roi.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollatia.roi.Models.AddShippingModel;
import com.sollatia.roi.R;

import java.util.List;

public class ShowChargesAdapterAdapter extends RecyclerView.Adapter<ShowChargesAdapterAdapter.ViewHolderClass> {

    Context context;

    public ShowChargesAdapterAdapter(final List<AddShippingModel> list, final Context context) {

        this.list = list;
        this.context = context;
    }

    List<AddShippingModel> list;
    /**
     * Index of the row whose radio button shows as checked; NO_POSITION means no option is chosen yet.
     */
    private int lastCheckedPosition = RecyclerView.NO_POSITION;

    @NonNull
    @Override
    public ViewHolderClass onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.charges_item_layout,
                parent, false);
        final ViewHolderClass viewHolderClass = new ViewHolderClass(view);
        return viewHolderClass;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderClass holder, final int position) {
        final AddShippingModel addShippingModel = list.get(position);

        // The price gets a " pts" suffix, so a price of 50 shows as "50 pts".
        holder.charges_price_rb.setText(addShippingModel.getPrice() + " pts");
        holder.charges_title_rb.setText(addShippingModel.getTitle());

        // Set on every bind so recycled rows do not keep a check from the option they showed
        // earlier.
        holder.charges_title_rb.setChecked(position == lastCheckedPosition);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * Static, so all instances share the last listener registered through setOnItemClickListener.
     */
    private static ClickListener clickListener;

    public void setOnItemClickListener(ClickListener clickListener) {
        ShowChargesAdapterAdapter.clickListener = clickListener;
    }

    class ViewHolderClass extends RecyclerView.ViewHolder implements View.OnClickListener{

        RadioButton charges_title_rb;
        TextView charges_price_rb;

        public ViewHolderClass(@NonNull final View itemView) {
            super(itemView);
            charges_title_rb = itemView.findViewById(R.id.charges_title_rb);
            // The price text view is looked up by the id charges_price_tv but kept in a field
            // named charges_price_rb.
            charges_price_rb = itemView.findViewById(R.id.charges_price_tv);

            // Only the radio button selects an option; tapping the price text does nothing.
            charges_title_rb.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The listener must be registered before the first tap, because it is called directly
            // without a check.
            clickListener.onItemClick(getAdapterPosition(), v);

            // Example: with option 0 checked, tapping option 3 saves 0, sets 3, then rebinds rows
            // 0 and 3, so the check moves from the first row to the fourth.
            int copyOfLastCheckedPosition = lastCheckedPosition;
            lastCheckedPosition = getAdapterPosition();
            notifyItemChanged(copyOfLastCheckedPosition);
            notifyItemChanged(lastCheckedPosition);
        }
    }
}
