// Stand-in for the ad SDK's AdView (com.google.android.gms.ads): an ad service is not rebuilt
// here. It inflates from layout XML as an empty frame and loadAd shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
