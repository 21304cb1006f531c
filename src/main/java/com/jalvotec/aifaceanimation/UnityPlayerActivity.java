/*
 * The launcher. It shows the Unity player, which runs the scenes; the scenes open the Java screens
 * through their static calls and hear back through UnityPlayer.UnitySendMessage. A push
 * notification opens this screen too.
 */
package com.jalvotec.aifaceanimation;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}
