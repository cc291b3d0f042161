/*
 * Feeds an auto image slider with merchant pictures only. Each slide parses the item's picture
 * string into a URI and hands it to a Fresco SimpleDraweeView, which loads it. Nothing is
 * clickable and no title is shown.
 */
package com.sollatia.roi.Adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollatia.roi.Models.ImagelistModel;
import com.sollatia.roi.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

public class MerchantImageListAdapter extends SliderViewAdapter<MerchantImageListAdapter.MyViewHolder> {
    List<ImagelistModel>exampleListFull;
    Context context;
    @Override
    public int getCount() {
        return exampleListFull.size();
    }

    public MerchantImageListAdapter(List<ImagelistModel>exampleListFull, Context context){
        this.exampleListFull = exampleListFull;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.merchant_image_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position) {
        // The drawee view does the loading itself, so no separate image library call is needed
        // here.
        viewHolder.banner_iv.setImageURI(Uri.parse(exampleListFull.get(position).getPicture()));
    }

    /**
     * Caches the single drawee view from merchant_image_item_layout.
     */
    public class MyViewHolder extends SliderViewAdapter.ViewHolder {
        SimpleDraweeView banner_iv;

        public MyViewHolder(View itemView) {
            super(itemView);
            banner_iv = itemView.findViewById(R.id.mercha_banner_iv);
        }
    }

}
