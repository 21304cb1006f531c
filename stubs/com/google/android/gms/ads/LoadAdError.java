/*
 * Stand-in for the Google Mobile Ads SDK's load error (com.google.android.gms.ads.LoadAdError).
 * A plain value with a code and a message; with no ad network every load ends in code 3,
 * "No fill".
 */
package com.google.android.gms.ads;

public class LoadAdError {

    /** The code for a request that got no ad. */
    static final int ERROR_CODE_NO_FILL = 3;

    private final int code;
    private final String message;

    LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError(" + code + ", " + message + ")";
    }
}
