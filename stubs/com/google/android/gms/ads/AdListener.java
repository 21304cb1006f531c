/*
 * Stand-in for the Google Mobile Ads SDK's ad listener (com.google.android.gms.ads.AdListener).
 * The app overrides the callbacks it cares about; every one is empty by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdClosed() {
    }
}
