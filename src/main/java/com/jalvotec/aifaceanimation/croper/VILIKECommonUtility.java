/*
 * Small view helpers for the crop screen and the theme list. disableDoubleClick turns a view off
 * for about a second, so a quick second tap on a save or create button is not taken.
 */
package com.jalvotec.aifaceanimation.croper;

import android.view.View;

public class VILIKECommonUtility {

    private static final long CLICK_GUARD_MS = 1000;

    public static void disableDoubleClick(final View v) {
        if (v == null) {
            return;
        }
        v.setEnabled(false);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, CLICK_GUARD_MS);
    }
}
