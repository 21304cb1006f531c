/*
 * The camera screen: it asks the camera app for a photo written through the FileProvider,
 * hands a written photo to the crop screen through VILIKE_Help.path, and goes back to the mask list
 * (dropping its empty file) when the capture is cancelled or empty, no camera app exists, or Back.
 */
package com.jalvotec.aifaceanimation.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.jalvotec.aifaceanimation.VILIKE_Help;
import com.jalvotec.aifaceanimation.VILIKE_MaskListActivity;
import com.jalvotec.aifaceanimation.croper.VILIKE_CropPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

    @Before
    public void setUp() throws ReflectiveOperationException {
        VILIKE_Help.path = null;
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // FileProvider keeps its roots in a static cache, which would still name the files folder
        // of an earlier test in this sandbox.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The capture request the screen made, and the file its EXTRA_OUTPUT names. */
    private static File photoFile(ShadowActivity.IntentForResult capture) {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        assertEquals("com.yusufolokoba.natcam.rendering.provider", out.getAuthority());
        File temp = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "FaceSwapInVideo/Temp");
        File photo = new File(temp, out.getLastPathSegment());
        assertTrue(photo.isFile());
        return photo;
    }

    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void photoTakenOpensCropScreenOnIt() throws IOException {
        VILIKEVIlikeCameraScreenActivity cam =
                Robolectric.buildActivity(VILIKEVIlikeCameraScreenActivity.class).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(cam).getNextStartedActivityForResult();
        File photo = photoFile(capture);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        shadowOf(cam).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(photo.getAbsolutePath(), VILIKE_Help.path);
        assertEquals(VILIKE_CropPhotoActivity.class.getName(), started(cam));
        assertTrue(cam.isFinishing());
    }

    @Test
    public void noPhotoGoesBackToMaskList() {
        // Cancelled, and "OK" with nothing written: the empty file is removed.
        for (int result : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            VILIKEVIlikeCameraScreenActivity cam =
                    Robolectric.buildActivity(VILIKEVIlikeCameraScreenActivity.class).setup().get();
            ShadowActivity.IntentForResult capture = shadowOf(cam).getNextStartedActivityForResult();
            File photo = photoFile(capture);
            shadowOf(cam).receiveResult(capture.intent, result, null);
            assertEquals(VILIKE_MaskListActivity.class.getName(), started(cam));
            assertTrue(cam.isFinishing());
            assertFalse(photo.exists());
            assertEquals(null, VILIKE_Help.path);
        }

        VILIKEVIlikeCameraScreenActivity back =
                Robolectric.buildActivity(VILIKEVIlikeCameraScreenActivity.class).setup().get();
        File photo = photoFile(shadowOf(back).getNextStartedActivityForResult());
        back.onBackPressed();
        assertEquals(VILIKE_MaskListActivity.class.getName(), started(back));
        assertFalse(photo.exists());

        // No camera app on the device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        VILIKEVIlikeCameraScreenActivity none =
                Robolectric.buildActivity(VILIKEVIlikeCameraScreenActivity.class).setup().get();
        assertEquals(VILIKE_MaskListActivity.class.getName(), started(none));
        assertTrue(none.isFinishing());
    }
}
