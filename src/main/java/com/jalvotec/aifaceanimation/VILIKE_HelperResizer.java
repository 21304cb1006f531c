/*
 * The screens' name for utils.HelperResizer: every static sizing and margin helper is inherited
 * from there, and only the one member HelperResizer lacks is added, a padding scaled on all four
 * sides by the screen width against the 1080-wide reference.
 */
package com.jalvotec.aifaceanimation;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.jalvotec.aifaceanimation.utils.HelperResizer;

public class VILIKE_HelperResizer extends HelperResizer {

    public static void setPaddingByWidth(Context context, View view, int l, int t, int r, int b) {
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        view.setPadding((displaymetrics.widthPixels * l) / SCALE_WIDTH,
                (displaymetrics.widthPixels * t) / SCALE_WIDTH,
                (displaymetrics.widthPixels * r) / SCALE_WIDTH,
                (displaymetrics.widthPixels * b) / SCALE_WIDTH);
    }
}
