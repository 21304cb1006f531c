/*
 * The start screen's rate (store link, web fallback), share, privacy, start and
 * creations (with TedPermission's check), Back and the one-second tap guard; the exit screen's
 * Yes / No; the privacy screen's WebView page.
 */
package com.jalvotec.aifaceanimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gun0912.tedpermission.TedPermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Each case resets creation and currentitem, then moves the clock two seconds ahead so that the
 * first tap is not caught by the tap guard.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    /**
     * The store page's web address: the shared text and the link used when no store app handles
     * the market link.
     */
    private static final String WEB = "https://play.google.com/store/apps/details?id=com.jalvotec.aifaceanimation";
    /**
     * The permissions that TedPermission checks before start or creations. The three denial codes
     * passed to it below follow this order.
     */
    private static final String[] PERMS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private Application app;
    private VILIKE_StartActivity start;

    @Before
    public void setUp() {
        VILIKE_Util_New.creation = false;
        // A value other than 0, so that the creations route resetting it to 0 can be seen.
        VILIKE_Util_New.currentitem = 5;
        app = RuntimeEnvironment.getApplication();
        start = Robolectric.buildActivity(VILIKE_StartActivity.class).setup().get();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    }

    /**
     * Clicks the view, runs queued main-looper work, then takes the next started intent, or null
     * if the tap was dropped.
     */
    private Intent tap(int id) {
        start.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(start).getNextStartedActivity();
    }

    private String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void rateShareAndPrivacyWithTapGuard() {
        Intent rate = tap(R.id.rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.jalvotec.aifaceanimation", rate.getDataString());

        // Within a second of the last tap, any button is dropped.
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        assertNull(tap(R.id.share));
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        Intent chooser = tap(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(WEB, send.getStringExtra(Intent.EXTRA_TEXT));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        assertEquals(VILIKE_PrivacyPolicy.class.getName(), target(tap(R.id.pp)));

        // No store app: the market link fails and the web link opens.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        Intent fallback = tap(R.id.rate);
        assertEquals(Intent.ACTION_VIEW, fallback.getAction());
        assertEquals(WEB, fallback.getDataString());
    }

    @Test
    public void startAndCreationsWithPermissionsGranted() {
        // With every permission granted, start opens the theme list without marking creation.
        shadowOf(app).grantPermissions(PERMS);
        assertEquals(VILIKE_VideoThemeListActivity.class.getName(), target(tap(R.id.start)));
        assertTrue(start.isFinishing());
        assertFalse(VILIKE_Util_New.creation);

        // The first screen has finished, so a new one is built, and the clock is moved past the
        // guard again.
        start = Robolectric.buildActivity(VILIKE_StartActivity.class).setup().get();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        assertEquals(VILIKE_MyCreationActivity.class.getName(), target(tap(R.id.creation)));
        assertTrue(start.isFinishing());
        assertTrue(VILIKE_Util_New.creation);
        assertEquals(0, VILIKE_Util_New.currentitem);
    }

    @Test
    public void startRefusedShowsToastAndStays() {
        // Nothing is granted, so start first opens TedPermission's own activity, which is then
        // driven with that same intent.
        Intent ask = tap(R.id.start);
        assertEquals(TedPermissionActivity.class.getName(), target(ask));
        TedPermissionActivity ted = Robolectric.buildActivity(TedPermissionActivity.class, ask).setup().get();
        int code = shadowOf(ted).getLastRequestedPermission().requestCode;
        // Denying all three finishes TedPermission and shows a toast that names the denied
        // permissions; the start screen stays open.
        ted.onRequestPermissionsResult(code, PERMS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ted.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permissions needed to use this application"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(Manifest.permission.CAMERA));
        assertFalse(start.isFinishing());
        // Only the system's permission request is left; no screen opened.
        for (Intent left; (left = shadowOf(start).getNextStartedActivity()) != null; ) {
            assertNull(left.getComponent());
        }
    }

    @Test
    public void backOpensExitScreenWhoseYesEndsTaskAndNoOnlyItself() {
        // Back opens the exit screen without closing the start screen.
        start.onBackPressed();
        Intent exit = shadowOf(start).getNextStartedActivity();
        assertEquals(VILIKE_ExitActivity.class.getName(), target(exit));
        assertFalse(start.isFinishing());

        // "No" finishes only the exit screen; finishAffinity is never called.
        ExitProbe no = Robolectric.buildActivity(ExitProbe.class, exit).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(no.isFinishing());
        assertFalse(no.affinityFinished);

        // "Yes" closes the whole task through finishAffinity.
        ExitProbe yes = Robolectric.buildActivity(ExitProbe.class, exit).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(yes.affinityFinished);
    }

    @Test
    public void privacyScreenLoadsPolicy() {
        VILIKE_PrivacyPolicy pp = Robolectric.buildActivity(VILIKE_PrivacyPolicy.class).setup().get();
        // The WebView is the content view's first child and must have loaded the URL held in
        // R.string.privacy.
        WebView web = (WebView) ((ViewGroup) pp.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(pp.getString(R.string.privacy), shadowOf(web).getLastLoadedUrl());
    }

    /** The exit screen, telling whether Yes closed the whole task (finishAffinity). */
    public static class ExitProbe extends VILIKE_ExitActivity {
        /**
         * Set only by the override below.
         */
        boolean affinityFinished;

        /**
         * Records the call, then still runs the real finishAffinity so the screen behaves as
         * usual.
         */
        @Override
        public void finishAffinity() {
            affinityFinished = true;
            super.finishAffinity();
        }
    }
}
