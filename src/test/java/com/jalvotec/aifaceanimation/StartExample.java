/*
 * The start: Robolectric launches UnityPlayerActivity, then this plays the scene's opening calls,
 * CallConsent and, once "DoneConsentSDK" has come back, Call, and prints the screen it reaches and
 * the messages the scene received. Run with: mvn -B -ntp -q test -Dtest=StartExample
 */
package com.jalvotec.aifaceanimation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        UnityPlayerActivity unity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        System.out.println("Launched: " + unity.getClass().getSimpleName());

        VILIKE_StartActivity.CallConsent(unity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("UnityScene").size());

        VILIKE_StartActivity.Call(unity);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(unity).getNextStartedActivity();
        VILIKE_StartActivity start =
                Robolectric.buildActivity(VILIKE_StartActivity.class, next).setup().get();
        System.out.println("Screen reached: " + start.getClass().getSimpleName());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityScene")) {
            System.out.println("Scene received: " + item.msg);
        }
    }
}
