/*
 * Stand-in for NatCam's FFmpeg helper (com.yusufolokoba.FFmpeg), which wraps a native video
 * encoder. The native encoder is not here, so the one instance reports it is not supported.
 */
package com.yusufolokoba;

import android.content.Context;

public class FFmpeg {

    private static FFmpeg instance;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** No native encoder in this stand-in. */
    public boolean isSupported() {
        return false;
    }
}
