/*
 * Stand-in for the Google Ad Manager banner request
 * (com.google.android.gms.ads.doubleclick.PublisherAdRequest). A plain value; no ad network reads
 * it here, so the test device ids are not kept.
 */
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
