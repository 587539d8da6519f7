package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the banner view (the ad service is not rebuilt): a plain grey box.
 */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    /**
     * Does nothing here, unlike the Google Mobile Ads AdView, which fetches and shows an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
