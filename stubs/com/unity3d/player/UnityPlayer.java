/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer), the host that
 * runs the game's scenes. Here it is a plain view with a centered "Unity scene" label, and
 * UnitySendMessage hands each message to the scene stand-in, which logs it with Log.i under the
 * tag "UnityScene" as object.method(message), so a run or a test (ShadowLog) sees what arrived.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UnityPlayer extends FrameLayout {

    private static final String TAG = "UnityScene";

    public UnityPlayer(Context context) {
        super(context);
        // No engine here: a label shows where the scene would be.
        TextView label = new TextView(context);
        label.setText("Unity scene");
        label.setGravity(Gravity.CENTER);
        addView(label, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    /** Delivers a message to a scene object; the stand-in scene logs it. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
