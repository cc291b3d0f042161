// Stand-in for the AdMob banner view (an ad service, not served here): a plain view that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad service here: nothing is loaded or shown. */
    public void loadAd(AdRequest request) {
    }
}
