/*
 * Feeds an auto image slider with banner items, each showing a title and a picture loaded from the
 * item's picture URI. Tapping a banner first writes an incremented click count back under the
 * item's id in the "banners" database node. It then opens the item's URL in a browser activity.
 * The list is held by reference, so count and binding always read the caller's current contents.
 */
package com.sollatia.roi.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.sollatia.roi.Models.ImagelistModel;
import com.sollatia.roi.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.HashMap;
import java.util.List;

public class ImageListAdapter extends SliderViewAdapter<ImageListAdapter.MyViewHolder> {
    List<ImagelistModel>exampleListFull;
    Context context;
    DatabaseReference bannerdbref;
    @Override
    public int getCount() {
        return exampleListFull.size();
    }

    public ImageListAdapter(List<ImagelistModel>exampleListFull, Context context){
        this.exampleListFull = exampleListFull;
        this.context = context;
        // Resolved once here and reused by every banner's click handler.
        bannerdbref = FirebaseDatabase.getInstance().getReference().child("banners");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position) {
        viewHolder.title_tv.setText(exampleListFull.get(position).getTitle());
        viewHolder.banner_iv.setImageURI(Uri.parse(exampleListFull.get(position).getPicture()));
        viewHolder.banner_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is kept as a string, so it is parsed, incremented and written back as
                // text, e.g. "7" becomes "8". updateChildren touches only the "click" child of
                // that banner.
                int totalclicks = Integer.parseInt(exampleListFull.get(position).getClick())+1;
                HashMap<String,Object>updatehashmap = new HashMap<>();
                updatehashmap.put("click",totalclicks+"");
                bannerdbref.child(String.valueOf(exampleListFull.get(position).getId())).updateChildren(updatehashmap);

                link = exampleListFull.get(position).getUrl();
                if (!link.startsWith("http://") && !link.startsWith("https://")) {
                    link = "http://" + link;
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    context.startActivity(browserIntent);
                }
                else{
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    context.startActivity(browserIntent);
                }
            }
        });
    }
     /**
      * Shared by all rows' listeners; each click overwrites it before using it.
      */
     String link;


    public class MyViewHolder extends SliderViewAdapter.ViewHolder {
        SimpleDraweeView banner_iv;
        TextView title_tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            banner_iv = itemView.findViewById(R.id.banner_iv);
            title_tv = itemView.findViewById(R.id.title_tv);
        }
    }

}
