/*
 * Stand-in for the Google Mobile Ads SDK's banner size (com.google.android.gms.ads.AdSize).
 * A plain value: a width in dp and the banner height picked for it.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A banner as wide as asked; the height follows the usual banner sizes:
     * 50 dp for phone widths, 60 dp from 468 dp, 90 dp from 728 dp.
     */
    public static AdSize getCurrentOrientationBannerAdSizeWithWidth(Context context, int width) {
        int height;
        if (width >= 728) {
            height = 90;
        } else if (width >= 468) {
            height = 60;
        } else {
            height = 50;
        }
        return new AdSize(width, height);
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
