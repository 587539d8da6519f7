package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service (not rebuilt): initialising it does nothing.
 */
public class MobileAds {
    /**
     * Does nothing here, unlike the Google Mobile Ads SDK, whose initialize starts the SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
