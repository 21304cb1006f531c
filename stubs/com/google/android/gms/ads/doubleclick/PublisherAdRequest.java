/*
 * Stand-in for the Google Ad Manager banner request
 * (com.google.android.gms.ads.doubleclick.PublisherAdRequest). A plain value: the test device
 * ids it was built with; no ad network reads it here.
 */
package com.google.android.gms.ads.doubleclick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PublisherAdRequest {

    private final List<String> testDevices;

    private PublisherAdRequest(List<String> testDevices) {
        this.testDevices = Collections.unmodifiableList(new ArrayList<String>(testDevices));
    }

    @Override
    public String toString() {
        return "PublisherAdRequest(testDevices=" + testDevices + ")";
    }

    public static class Builder {

        private final List<String> testDevices = new ArrayList<String>();

        public Builder() {
        }

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(testDevices);
        }
    }
}
