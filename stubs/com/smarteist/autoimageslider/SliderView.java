// Replacement for the auto image slider library (not served here): a view that shows one page of its
// adapter at a time.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SliderView extends FrameLayout {
    private SliderViewAdapter adapter;
    private int position;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        this.adapter = adapter;
        adapter.slider = this;
        position = 0;
        showPage();
    }

    public void setCurrentPagePosition(int position) {
        this.position = position;
        showPage();
    }

    void showPage() {
        removeAllViews();
        if (adapter != null && position >= 0 && position < adapter.getCount()) {
            SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(this);
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }
}
