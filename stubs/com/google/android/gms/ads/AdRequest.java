/*
 * Stand-in for the Google Mobile Ads SDK's ad request (com.google.android.gms.ads.AdRequest).
 * A plain value that carries whether ads must be non-personalized; ConsentSDK builds it.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private final boolean nonPersonalized;

    private AdRequest(boolean nonPersonalized) {
        this.nonPersonalized = nonPersonalized;
    }

    @Override
    public String toString() {
        return "AdRequest(nonPersonalized=" + nonPersonalized + ")";
    }

    public static class Builder {

        private boolean nonPersonalized;

        public Builder() {
        }

        /** True asks for non-personalized ads only. */
        public Builder setNonPersonalizedAds(boolean nonPersonalized) {
            this.nonPersonalized = nonPersonalized;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(nonPersonalized);
        }
    }
}
