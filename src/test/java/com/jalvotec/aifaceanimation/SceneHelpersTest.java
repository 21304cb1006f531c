/*
 * Scene helpers: the app folder the start screen stores and makes, the app name, setPath,
 * checkAndRequestPermissions (request code 101, what it asks for, the missing-storage toast) and
 * the video preview's fileScan.
 */
package com.jalvotec.aifaceanimation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Each case starts a VILIKE_StartActivity with APPDIRECTORY and finalvideopath emptied.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneHelpersTest {

    private VILIKE_StartActivity start;

    @Before
    public void setUp() {
        VILIKE_Util_New.APPDIRECTORY = "";
        VILIKE_Util_New.finalvideopath = "";
        start = Robolectric.buildActivity(VILIKE_StartActivity.class).setup().get();
    }

    @Test
    public void folderNameAndPath() {
        // The app folder is SwepFace under external storage, and it is created by the time the
        // call returns.
        String dir = VILIKE_StartActivity.getAppDerectory(start);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "SwepFace").getAbsolutePath(), dir);
        assertTrue(new File(dir).isDirectory());
        assertEquals("facemask", VILIKE_StartActivity.getAppName(start));

        String video = new File(dir, "out.mp4").getAbsolutePath();
        // setPath stores the given path in finalvideopath.
        VILIKE_StartActivity.setPath(start, video);
        assertEquals(video, VILIKE_Util_New.finalvideopath);
        // The call only has to return without an exception; out.mp4 is never written.
        VILIKE_VideoPreviewActivity.fileScan(start);
    }

    @Test
    public void checkAndRequestPermissions() {
        // With nothing granted, the check returns false and asks, under code 101, for
        // WRITE_EXTERNAL_STORAGE and RECORD_AUDIO.
        assertFalse(VILIKE_StartActivity.checkAndRequestPermissions(start));
        ShadowActivity.PermissionsRequest asked = shadowOf(start).getLastRequestedPermission();
        assertEquals(101, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        // Denying both answers shows the storage toast.
        start.onRequestPermissionsResult(101, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("FlagUp Requires Access to Your Storage.", ShadowToast.getTextOfLatestToast());

        // Once READ_EXTERNAL_STORAGE is granted, the next request drops WRITE_EXTERNAL_STORAGE and
        // asks only for RECORD_AUDIO, yet the result is still false.
        shadowOf(start.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertFalse(VILIKE_StartActivity.checkAndRequestPermissions(start));
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(start).getLastRequestedPermission().requestedPermissions);
    }
}
