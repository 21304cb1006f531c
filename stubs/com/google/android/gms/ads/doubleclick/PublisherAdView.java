/*
 * Stand-in for the Google Ad Manager banner view
 * (com.google.android.gms.ads.doubleclick.PublisherAdView). A plain, empty FrameLayout: there is
 * no ad network, so a load brings nothing and the view stays as the app styled it.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends FrameLayout {

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSizes(AdSize... adSizes) {
    }

    /** No ad network: nothing loads and nothing visible changes. */
    public void loadAd(PublisherAdRequest publisherAdRequest) {
    }
}
