/*
 * Feeds an image slider from a list of banners, one page per entry. Each page inflates the banner
 * item layout, and Glide loads that entry's picture into its image view. The list is kept by
 * reference, so changes made by the caller show once the slider is refreshed.
 */
package com.sollatia.roi.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sollatia.roi.Models.BannnersModel;
import com.sollatia.roi.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

/**
 * Home banner slider: each page shows a banner's picture, loaded with Glide.
 */
public class HomeBannersAdapter extends SliderViewAdapter<HomeBannersAdapter.MyViewHolder> {
    List<BannnersModel> exampleListFull;
    Context context;

    @Override
    public int getCount() {
        // The page count follows the list size, so an empty list gives no pages.
        return exampleListFull.size();
    }

    public HomeBannersAdapter(List<BannnersModel> exampleListFull, Context context) {
        this.exampleListFull = exampleListFull;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_image_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position) {
        // Unlike the offers list, no placeholder is set here, so the image stays blank until Glide
        // delivers the picture.
        Glide.with(context).load(exampleListFull.get(position).getPicture()).into(viewHolder.home_banner_iv);
    }

    public class MyViewHolder extends SliderViewAdapter.ViewHolder {
        ImageView home_banner_iv;

        public MyViewHolder(View itemView) {
            super(itemView);
            home_banner_iv = itemView.findViewById(R.id.home_banner_iv);
        }
    }
}
