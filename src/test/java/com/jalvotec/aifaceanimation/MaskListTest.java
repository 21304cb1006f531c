/*
 * The mask list: opened by the scene's Call, it shows the saved .jpg masks and a tap sends
 * the mask to "Quad"; add opens the popup whose gallery route copies the pick and opens the crop
 * screen, and whose camera route asks for the permission first; cancel and Back go to the theme
 * list.
 */
package com.jalvotec.aifaceanimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvotec.aifaceanimation.camera.VILIKEVIlikeCameraScreenActivity;
import com.jalvotec.aifaceanimation.croper.VILIKE_CropPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Covers the mask grid opened from the scene. Each case gets a mask folder holding exactly a.jpg,
 * b.jpg and c.png.
 */
@RunWith(RobolectricTestRunner.class)
public class MaskListTest {

    /**
     * The folder that the list reads masks from, under the app's external files directory.
     */
    private File masks;

    @Before
    public void setUp() throws IOException {
        // These globals feed the message sent to "Quad". message() expects exactly these values,
        // and openscene starts at 0 so that its change to 2 can be seen.
        VILIKE_Help.path = null;
        VILIKE_Util_New.openscene = 0;
        VILIKE_Util_New.actfrom = 1;
        VILIKE_Util_New.slidevideopath = "/v/slide.mp4";
        VILIKE_Util_New.slideaudiopath = "/v/slide.mp3";
        VILIKE_Util_New.videolength = "12";
        masks = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null),
                "FaceSwapInVideo/MaskImages");
        masks.mkdirs();
        // Removes files left by earlier cases so that the grid count depends only on the three
        // files made here.
        for (File f : masks.listFiles()) {
            f.delete();
        }
        // Two JPEGs and one PNG: a grid count of 2 shows that only .jpg files are listed.
        jpeg(new File(masks, "a.jpg"), 40, 40);
        jpeg(new File(masks, "b.jpg"), 40, 40);
        jpeg(new File(masks, "c.png"), 40, 40);
    }

    /**
     * Writes a blank w by h ARGB bitmap as a quality-90 JPEG, creating parent folders first.
     * Decoding the bounds gives back w and h.
     */
    static void jpeg(File file, int w, int h) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Goes through the scene's entry point, checks that it targets the mask list, then builds the
     * list from that same intent so the list sees whatever Call put in it.
     */
    private VILIKE_MaskListActivity openFromScene() {
        UnityPlayerActivity unity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        VILIKE_MaskListActivity.Call(unity);
        Intent next = shadowOf(unity).getNextStartedActivity();
        assertEquals(VILIKE_MaskListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(VILIKE_MaskListActivity.class, next).setup().get();
    }

    /**
     * Takes the next started intent off the queue, so a second call sees the one after it; returns
     * null when none is left.
     */
    private static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void sceneOpensGridOfJpgMasksAndTapSendsMaskToQuad() {
        VILIKE_MaskListActivity list = openFromScene();
        assertEquals(2, VILIKE_Util_New.openscene);
        RecyclerView grid = list.findViewById(R.id.rl);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getItemCount());
        // Both cells are laid out after idling the looper, so view holders exist for positions 0
        // and 1.
        assertEquals(2, grid.getChildCount());

        // One tap must send exactly one message and then close the list.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        DisplayMetrics dm = list.getResources().getDisplayMetrics();
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("UnityScene");
        assertEquals(1, sent.size());
        List<String> expected = Arrays.asList(
                message(new File(masks, "a.jpg"), dm), message(new File(masks, "b.jpg"), dm));
        assertTrue(sent.get(0).msg, expected.contains(sent.get(0).msg));
        assertTrue(list.isFinishing());
    }

    @Test
    public void recycledCellShowsItsOwnMasksCheckState() {
        // mSelection is static and keeps entries across cases, so it is emptied before the
        // checkbox is used.
        VILIKE_MaskListRecyclerAdapter.mSelection.clear();
        RecyclerView grid = openFromScene().findViewById(R.id.rl);
        shadowOf(Looper.getMainLooper()).idle();
        VILIKE_MaskListRecyclerAdapter.ViewHolder cell =
                (VILIKE_MaskListRecyclerAdapter.ViewHolder) grid.findViewHolderForAdapterPosition(0);
        // Checking cell 0 adds that mask's absolute path to the shared selection.
        cell.checkBox.performClick();
        String first = VILIKE_MaskListRecyclerAdapter.details.get(0).getAbsolutePath();
        assertEquals(Arrays.asList(first), VILIKE_MaskListRecyclerAdapter.mSelection);

        // The cell is reused for the other mask, then for the checked one again.
        grid.getAdapter().bindViewHolder(cell, 1);
        // Binding position 1 must clear a check carried over from position 0, and rebinding 0 must
        // restore it. Binding alone never changes mSelection.
        assertFalse(cell.checkBox.isChecked());
        grid.getAdapter().bindViewHolder(cell, 0);
        assertTrue(cell.checkBox.isChecked());
        assertEquals(Arrays.asList(first), VILIKE_MaskListRecyclerAdapter.mSelection);
    }

    private static String message(File mask, DisplayMetrics dm) {
        return "Quad.fromandroidmain(/v/slide.mp4#" + mask.getAbsolutePath() + "#12#file:///v/slide.mp3#1#"
                + dm.widthPixels + "#" + dm.heightPixels + ")";
    }

    @Test
    public void galleryPickIsCopiedAndOpensCropScreen() throws IOException {
        VILIKE_MaskListActivity list = openFromScene();
        list.findViewById(R.id.addmask).performClick();
        assertTrue(list.pwindow.isShowing());
        list.pwindow.getContentView().findViewById(R.id.close).performClick();
        assertFalse(list.pwindow.isShowing());

        ShadowActivity.IntentForResult chooser = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(VILIKE_MaskListActivity.PICK_IMAGE, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent get = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());

        // A pick that can't be copied leaves the list open.
        Uri gone = Uri.fromFile(new File(list.getCacheDir(), "gone.jpg"));
        // This file was never written, so copying fails: path stays null and the list stays open.
        shadowOf(list).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(gone));
        assertNull(VILIKE_Help.path);
        assertFalse(list.isFinishing());

        // A gallery's content Uri; its bytes are a real 64x48 JPEG.
        File picked = new File(list.getCacheDir(), "holiday.jpg");
        jpeg(picked, 64, 48);
        Uri uri = Uri.parse("content://media/external/images/media/42");
        // The content resolver serves the JPEG's bytes for this content Uri, as a gallery's
        // provider would.
        shadowOf(list.getContentResolver()).registerInputStream(uri, new FileInputStream(picked));
        shadowOf(list).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));

        assertEquals(VILIKE_CropPhotoActivity.class.getName(), started(list));
        String temp = VILIKE_Help.createDirs(list, VILIKE_Help.ROOT_DIR, VILIKE_Help.Temp_Dir);
        // The copy must land in the Temp_Dir folder. Bounds of 64 by 48 show that the picked bytes
        // arrived whole.
        assertEquals(temp, new File(VILIKE_Help.path).getParent());
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(VILIKE_Help.path, o);
        assertEquals(64, o.outWidth);
        assertEquals(48, o.outHeight);
        assertTrue(list.isFinishing());
    }

    @Test
    public void cameraRouteAsksForPermissionFirst() {
        VILIKE_MaskListActivity list = openFromScene();
        list.findViewById(R.id.addmask).performClick();
        list.pwindow.getContentView().findViewById(R.id.ok).performClick();
        ShadowActivity.PermissionsRequest req = shadowOf(list).getLastRequestedPermission();
        assertEquals(12, req.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(req.requestedPermissions));
        // Robolectric records the permission request as a started ACTION_REQUEST_PERMISSIONS
        // intent. The null that follows shows the camera screen was not opened yet.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(list).getNextStartedActivity().getAction());
        assertNull(shadowOf(list).getNextStartedActivity());

        // A denial opens nothing and keeps the list open; a grant opens the camera screen.
        list.onRequestPermissionsResult(12, req.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(started(list));
        assertFalse(list.isFinishing());
        list.onRequestPermissionsResult(12, req.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(VILIKEVIlikeCameraScreenActivity.class.getName(), started(list));

        // With CAMERA already granted, a fresh list skips the request, opens the camera at once
        // and finishes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        VILIKE_MaskListActivity again = openFromScene();
        again.findViewById(R.id.addmask).performClick();
        again.pwindow.getContentView().findViewById(R.id.ok).performClick();
        assertEquals(VILIKEVIlikeCameraScreenActivity.class.getName(), started(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void cancelAndBackOpenThemeList() {
        VILIKE_MaskListActivity list = openFromScene();
        list.findViewById(R.id.cancel).performClick();
        assertEquals(VILIKE_VideoThemeListActivity.class.getName(), started(list));
        assertTrue(list.isFinishing());

        VILIKE_MaskListActivity other = openFromScene();
        other.onBackPressed();
        assertEquals(VILIKE_VideoThemeListActivity.class.getName(), started(other));
        assertTrue(other.isFinishing());
    }
}
