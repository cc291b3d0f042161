/*
 * Feeds an auto image slider with info cards, each showing a title, a message body and an image.
 * Binding reads the model at the slider's position and fills three views that the holder looked up
 * once from info_slider_list_view. No click handling is attached.
 */
package com.sollatia.roi.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sollatia.roi.Models.InfoSliderModel;
import com.sollatia.roi.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

public class ImageSliderAdapter extends SliderViewAdapter<ImageSliderAdapter.MyViewHolder> {
    List<InfoSliderModel>exampleListFull;
    Context context;
    @Override
    public int getCount() {
        // The count follows the list given to the constructor; an empty list yields no slides.
        return exampleListFull.size();
    }

    public ImageSliderAdapter(List<InfoSliderModel>exampleListFull, Context context){
        this.exampleListFull = exampleListFull;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.info_slider_list_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position) {
        viewHolder.title_tv.setText(exampleListFull.get(position).getTitle());
        viewHolder.infoSlider_txt_body.setText(exampleListFull.get(position).getMessage());
      // Glide loads the image asynchronously, and the request is tied to the adapter's context
      // rather than to the row.
      Glide.with(context).load(exampleListFull.get(position).getImage()).into(viewHolder.banner_iv);
       }

    /**
     * Holds the image, title and body views so that binding does not repeat findViewById.
     */
    public class MyViewHolder extends SliderViewAdapter.ViewHolder {
        ImageView banner_iv;
        TextView title_tv,infoSlider_txt_body;

        public MyViewHolder(View itemView) {
            super(itemView);
            banner_iv = itemView.findViewById(R.id.infoSlider_img);
            title_tv = itemView.findViewById(R.id.infoSlider_txt_title);
            infoSlider_txt_body = itemView.findViewById(R.id.infoSlider_txt_body);
        }
    }

}
