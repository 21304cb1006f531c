/*
 * Stand-in for the Google Mobile Ads SDK entry point (com.google.android.gms.ads.MobileAds).
 * There is no ad network here, so initializing has nothing to set up and does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    /** Nothing to start: no ad network in this stand-in. */
    public static void initialize(Context context) {
    }
}
