/*
 * Shows FAQ entries as expandable cards, each with a question and its answer inside a panel that a
 * tap on the card shows or hides. onBindViewHolder writes both texts and attaches a fresh click
 * listener to the card, which toggles that holder's panel and swaps the arrow icon to match.
 */
package com.sollatia.roi.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.sollatia.roi.Models.FaqModel;
import com.sollatia.roi.R;

import java.util.ArrayList;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.ViewHolder> {
    ArrayList<FaqModel> nameList;

    Context context;

    /**
     * Takes the context before the list; the list is kept by reference, so later changes to it
     * appear after the adapter is notified.
     */
    public FaqAdapter(Context context, ArrayList<FaqModel> nameList) {

        this.nameList = nameList;


        this.context = context;

    }

    @Override
    public FaqAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.faq_item_layout, parent, false);
        FaqAdapter.ViewHolder vh = new FaqAdapter.ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(@NonNull final FaqAdapter.ViewHolder holder, int position) {

        FaqModel faqModel = nameList.get(position);

        holder.answer.setText(faqModel.getAns());
        holder.question.setText(faqModel.getQuestion());


        // The holder is final so the listener can reach it; each bind replaces the previous
        // listener, so a recycled card toggles its own panel.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each card follows its own panel: an open one collapses, hiding the answer and
                // showing the down arrow; a closed one expands it with the up arrow.
                if (holder.linearLayouHolder.getVisibility() == View.VISIBLE){
                    holder.linearLayouHolder.setVisibility(View.GONE);
                    holder.dropBtn.setImageResource(R.drawable.ic_down_arrow);
                }else {
                    holder.linearLayouHolder.setVisibility(View.VISIBLE);
                    holder.dropBtn.setImageResource(R.drawable.ic_up_arrow);
                }
            }
        });



    }

    @Override
    public int getItemCount() {
        // One card per FAQ entry; an empty list shows no cards.
        return nameList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView answer,question;
        ImageView dropBtn;
        /**
         * The panel whose visibility the card click flips; the view with this id in the layout
         * must be a RelativeLayout.
         */
        RelativeLayout linearLayouHolder;
        CardView cardView;
        public ViewHolder(View itemView) {
            super(itemView);
            // The layout must contain each id with the matching view type, or these assignments throw.
            answer = itemView.findViewById(R.id.item_TextView);
            question = itemView.findViewById(R.id.question);
            dropBtn = itemView.findViewById(R.id.categoryExpandBtn);
            linearLayouHolder=itemView.findViewById(R.id.linearLayouHolder);
            cardView=itemView.findViewById(R.id.cardView);

        }
    }

}
