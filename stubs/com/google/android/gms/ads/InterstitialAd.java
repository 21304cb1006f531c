/*
 * Stand-in for the Google Mobile Ads SDK's full-screen ad
 * (com.google.android.gms.ads.InterstitialAd).
 * There is no ad network: every load ends in a "No fill" failure, told to the listener later on
 * the main thread, so nothing is ever loaded and show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        // No ad network: the context is not needed.
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Asks for an ad; the answer, always no fill, comes asynchronously on the main thread. */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The listener set by the time the answer arrives is the one told.
                AdListener listener = adListener;
                if (listener != null) {
                    listener.onAdFailedToLoad(
                            new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill"));
                }
            }
        });
    }

    /** Nothing ever loads here. */
    public boolean isLoaded() {
        return false;
    }

    /** Without a loaded ad there is nothing to show. */
    public void show() {
    }
}
