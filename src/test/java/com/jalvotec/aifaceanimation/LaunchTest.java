/*
 * Launch and consent: UnityPlayerActivity starts, the scene's CallConsent shows the consent
 * form only with no stored consent, a network and an EEA location, stores the choice, loads the
 * splash interstitial and sends "DoneConsentSDK" to "Main Camera"; Call then opens the start screen.
 */
package com.jalvotec.aifaceanimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ayoubfletcher.consentsdk.ConsentSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Each case starts from a freshly launched UnityPlayerActivity that reports its network country as
 * "de", with the consent dialog and splash interstitial fields cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The scene host that CallConsent and Call are given, and whose preferences and started
     * activities are checked.
     */
    private UnityPlayerActivity unity;

    @Before
    public void setUp() {
        // These static fields outlive a single case, so they are reset; otherwise the assertNull
        // checks on the dialog could see a form left by an earlier case.
        VILIKE_StartActivity.interstitialAdSplash = null;
        ConsentSDK.Builder.dialog = null;
        unity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        TelephonyManager telephony = (TelephonyManager) unity.getSystemService(Context.TELEPHONY_SERVICE);
        // "de" is an EEA country code, so the location condition for showing the form holds unless
        // a case changes it.
        shadowOf(telephony).setNetworkCountryIso("de");
    }

    /**
     * Runs the queued main-looper work first, so that posted scene messages are logged, then
     * returns every "UnityScene" message in order. The log builds up over a case, so a second call
     * also returns the first call's messages.
     */
    private List<String> scene() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityScene")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void consentFormThenStartScreen() {
        // Nothing is stored, a network is up and the country is "de", so the form must appear.
        VILIKE_StartActivity.CallConsent(unity);
        AlertDialog form = (AlertDialog) ConsentSDK.Builder.dialog;
        assertTrue(form.isShowing());
        // Nothing goes to the scene before the choice.
        assertTrue(scene().isEmpty());

        // Accepting closes the form, stores "isDone" in "prefunio" and then sends the single scene
        // message.
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        List<String> messages = scene();
        assertFalse(form.isShowing());
        assertTrue(unity.getSharedPreferences("prefunio", Context.MODE_PRIVATE).getBoolean("isDone", false));
        // After the form the argument is 0; the stored-consent path below sends 1.
        assertEquals("[Main Camera.DoneConsentSDK(0)]", messages.toString());

        // Call is what the scene sends after "DoneConsentSDK"; it must start VILIKE_StartActivity.
        VILIKE_StartActivity.Call(unity);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(unity).getNextStartedActivity();
        assertEquals(VILIKE_StartActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedConsentOrNoNetworkSkipsForm() {
        // commit() writes synchronously, so CallConsent reads the stored flag and skips the form.
        unity.getSharedPreferences("prefunio", Context.MODE_PRIVATE).edit().putBoolean("isDone", true).commit();
        VILIKE_StartActivity.CallConsent(unity);
        assertNull(ConsentSDK.Builder.dialog);
        assertEquals("[Main Camera.DoneConsentSDK(1)]", scene().toString());

        unity.getSharedPreferences("prefunio", Context.MODE_PRIVATE).edit().clear().commit();
        ConnectivityManager cm = (ConnectivityManager) unity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and no stored flag, the form is still skipped. The size is 2
        // because the log still holds the "(1)" message from above.
        shadowOf(cm).setActiveNetworkInfo(null);
        VILIKE_StartActivity.CallConsent(unity);
        assertNull(ConsentSDK.Builder.dialog);
        assertEquals(2, scene().size());
    }
}
