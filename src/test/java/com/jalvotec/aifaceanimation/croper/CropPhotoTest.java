/*
 * The crop screen: it opens VILIKE_Help.path in the square crop view, rotate turns the view
 * a quarter at a time, and save writes the crop as a JPEG and sends the Unity message actfrom picks
 * (1: a 300x300 mask the mask list then shows; 0: Temp/picture_temp.jpg); cancel and Back go to the
 * mask list; a missing or undecodable picture must not crash it.
 */
package com.jalvotec.aifaceanimation.croper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvotec.aifaceanimation.R;
import com.jalvotec.aifaceanimation.UnityPlayerActivity;
import com.jalvotec.aifaceanimation.VILIKE_Help;
import com.jalvotec.aifaceanimation.VILIKE_MaskListActivity;
import com.jalvotec.aifaceanimation.VILIKE_Util_New;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each test starts from fixed shared state: setUp resets the static fields that
 * VILIKE_CropPhotoActivity reads and rebuilds the mask folder with two known masks. It also writes
 * a 400x320 photo and points VILIKE_Help.path at it, so the activity has a picture to load. open()
 * starts the crop screen the way the app does, and each test then presses buttons on it. Results
 * are read from the files left on disk, the single message logged under the "UnityScene" tag, the
 * latest toast, and the intent the screen started. setUp has to run before open(), because the
 * activity reads the statics and the path when it is created.
 */
@RunWith(RobolectricTestRunner.class)
public class CropPhotoTest {

    /**
     * The folder of saved masks under the app's external files dir; the file counts the tests
     * check assume it holds only what setUp writes plus what a save adds.
     */
    private File masks;

    @Before
    public void setUp() throws IOException {
        // The tests change these statics (one sets actfrom to 0), so they are set again before
        // every test; the slide values come back inside the expected Unity message.
        VILIKE_Util_New.actfrom = 1;
        VILIKE_Util_New.openscene = 0;
        VILIKE_Util_New.slidevideopath = "/v/slide.mp4";
        VILIKE_Util_New.slideaudiopath = "/v/slide.mp3";
        VILIKE_Util_New.videolength = "12";
        File app = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        masks = new File(app, "FaceSwapInVideo/MaskImages");
        masks.mkdirs();
        // Emptied so each test starts with exactly the two masks written below, which the counts
        // of 2 and 3 later depend on.
        for (File f : masks.listFiles()) {
            f.delete();
        }
        jpeg(new File(masks, "a.jpg"));
        jpeg(new File(masks, "b.jpg"));
        // The photo is not square, so a square result shows that the crop, not the source, set the
        // output size.
        File photo = new File(app, "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        VILIKE_Help.path = photo.getAbsolutePath();
    }

    private static void jpeg(File f) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * The screen is started through Call from a live UnityPlayerActivity, and the intent Call
     * started is then used to build it, so whatever Call puts in that intent reaches the activity
     * as in the app.
     */
    private static VILIKE_CropPhotoActivity open() {
        UnityPlayerActivity unity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        VILIKE_CropPhotoActivity.Call(unity);
        Intent next = shadowOf(unity).getNextStartedActivity();
        return Robolectric.buildActivity(VILIKE_CropPhotoActivity.class, next).setup().get();
    }

    /**
     * With inJustDecodeBounds set, the decode reads only the size into outWidth and outHeight, so
     * a file can be measured without loading its pixels.
     */
    private static BitmapFactory.Options bounds(File f) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), o);
        return o;
    }

    /**
     * Fails unless exactly one message was logged under "UnityScene"; a missing or a doubled send
     * both break the test.
     */
    private static String sent() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UnityScene");
        assertEquals(1, logs.size());
        return logs.get(0).msg;
    }

    @Test
    public void rotateThenSaveWritesNewMaskShownInList() {
        VILIKE_CropPhotoActivity crop = open();
        assertEquals(1, VILIKE_Util_New.openscene);
        VILIKEPictureCropView view = crop.findViewById(R.id.image);
        assertTrue(view.getViewBitmap() != null);
        // The rotation wraps around: turns 1 to 3 give 90, 180 and 270, and turn 4 gives 360 % 360
        // = 0 rather than 360.
        for (int turn = 1; turn <= 4; turn++) {
            crop.findViewById(R.id.rotate).performClick();
            assertEquals(turn * 90 % 360, view.getRotation(), 0f);
        }
        // A fifth turn leaves the view at 90, so the save below crops a rotated view.
        crop.findViewById(R.id.rotate).performClick();

        crop.findViewById(R.id.save).performClick();
        // The new mask is found by taking the two seeded files (equal by path) out of the listing.
        List<File> added = new ArrayList<>(Arrays.asList(masks.listFiles()));
        added.removeAll(Arrays.asList(new File(masks, "a.jpg"), new File(masks, "b.jpg")));
        assertEquals(1, added.size());
        File mask = added.get(0);
        assertTrue(mask.getName().endsWith(".jpg"));
        // The saved mask is 300x300 whatever the 400x320 source was.
        assertEquals(300, bounds(mask).outWidth);
        assertEquals(300, bounds(mask).outHeight);
        DisplayMetrics dm = crop.getResources().getDisplayMetrics();
        // Fields are joined with '#': the video path, the new mask's path, the length, the audio
        // as a file URI, a 1, then the screen width and height in pixels.
        assertEquals("Quad.fromandroidmain(/v/slide.mp4#" + mask.getAbsolutePath() + "#12#file:///v/slide.mp3#1#"
                + dm.widthPixels + "#" + dm.heightPixels + ")", sent());
        assertTrue(crop.isFinishing());

        VILIKE_MaskListActivity list = Robolectric.buildActivity(VILIKE_MaskListActivity.class).setup().get();
        // The list may load on the main thread, so the looper is run until idle before counting; 3
        // is the two seeded masks plus the new one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.rl)).getAdapter().getItemCount());
    }

    @Test
    public void actfromZeroWritesTempPicture() {
        VILIKE_Util_New.actfrom = 0;
        VILIKE_CropPhotoActivity crop = open();
        crop.findViewById(R.id.save).performClick();
        File temp = new File(VILIKE_Help.createDirs(crop, VILIKE_Help.ROOT_DIR, VILIKE_Help.Temp_Dir), "picture_temp.jpg");
        BitmapFactory.Options b = bounds(temp);
        assertTrue(b.outWidth > 0);
        // A crop of the 400x320 photo comes out square.
        assertEquals(b.outWidth, b.outHeight);
        DisplayMetrics dm = crop.getResources().getDisplayMetrics();
        assertEquals("Quad.fromandroidmain(" + temp.getAbsolutePath() + "#" + dm.widthPixels + "#"
                + dm.heightPixels + ")", sent());
        assertTrue(crop.isFinishing());
        // With actfrom 0, no mask is added.
        assertEquals(2, masks.listFiles().length);
    }

    @Test
    public void cancelAndBackGoToMaskList() {
        VILIKE_CropPhotoActivity crop = open();
        crop.findViewById(R.id.cancel).performClick();
        assertEquals(VILIKE_MaskListActivity.class.getName(),
                shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        assertTrue(crop.isFinishing());

        // A second, fresh screen is needed because the first one is already finishing.
        VILIKE_CropPhotoActivity other = open();
        other.onBackPressed();
        assertEquals(VILIKE_MaskListActivity.class.getName(),
                shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertTrue(other.isFinishing());
    }

    @Test
    public void missingOrUndecodablePictureDoesNotCrash() throws IOException {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.jpg");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write("not a picture".getBytes("UTF-8"));
        }
        VILIKE_Help.path = junk.getAbsolutePath();
        // Makes BitmapFactory return null for bytes it cannot decode, so the screen meets a failed
        // decode instead of a placeholder image.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        VILIKE_CropPhotoActivity crop = open();
        crop.findViewById(R.id.save).performClick();
        assertEquals("Cropping failed !!", ShadowToast.getTextOfLatestToast());
        // On failure the screen stays open and sends nothing to Unity.
        assertFalse(crop.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("UnityScene").isEmpty());

        // The screen rebuilt with no picture (the statics lost) closes.
        VILIKE_Help.path = null;
        assertTrue(open().isFinishing());
    }
}
