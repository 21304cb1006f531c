/*
 * The camera route of the mask list, opened once the camera permission is granted. It has no
 * layout of its own: it makes an empty file in the Temp folder and asks the device's camera app to
 * write a photo into it through the app's FileProvider. A photo is handed on like a gallery pick:
 * VILIKE_Help.path is set to it and the crop screen opens. A cancelled capture, an empty file, no
 * camera app and Back all go back to the mask list. The file's path is kept in the saved state, so
 * a screen rebuilt while the camera app was in front still finds it.
 */
package com.jalvotec.aifaceanimation.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.jalvotec.aifaceanimation.VILIKE_Help;
import com.jalvotec.aifaceanimation.VILIKE_MaskListActivity;
import com.jalvotec.aifaceanimation.croper.VILIKE_CropPhotoActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VILIKEVIlikeCameraScreenActivity extends Activity {

    private static final String TAG = "VILIKE_Camera";
    private static final String AUTHORITY = "com.yusufolokoba.natcam.rendering.provider";
    private static final String KEY_PHOTO_PATH = "camera_photo_path";
    private static final int REQUEST_CAPTURE = 21;

    /**
     * The file the camera app writes into; null until onCreate has made it.
     */
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString(KEY_PHOTO_PATH) != null) {
            // Rebuilt while the camera app was open: its result is still on the way.
            photoPath = savedInstanceState.getString(KEY_PHOTO_PATH);
            return;
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File photo = new File(VILIKE_Help.createDirs(this, VILIKE_Help.ROOT_DIR, VILIKE_Help.Temp_Dir),
                "camera_" + timeStamp + ".jpg");
        Uri output;
        try {
            if (photo.exists()) {
                photo.delete();
            }
            photo.createNewFile();
            output = FileProvider.getUriForFile(this, AUTHORITY, photo);
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "No file for the photo", e);
            photo.delete();
            backToMaskList();
            return;
        }
        photoPath = photo.getAbsolutePath();

        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, output);
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No camera app", e);
            deletePhoto();
            backToMaskList();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoPath != null) {
            outState.putString(KEY_PHOTO_PATH, photoPath);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        File photo = photoPath != null ? new File(photoPath) : null;
        if (resultCode == RESULT_OK && photo != null && photo.length() > 0) {
            VILIKE_Help.path = photo.getAbsolutePath();
            startActivity(new Intent(this, VILIKE_CropPhotoActivity.class));
            finish();
        } else {
            deletePhoto();
            backToMaskList();
        }
    }

    @Override
    public void onBackPressed() {
        deletePhoto();
        backToMaskList();
    }

    /**
     * Removes the photo file on the routes that do not hand it on, so the Temp folder keeps no
     * empty or cancelled captures.
     */
    private void deletePhoto() {
        if (photoPath == null) {
            return;
        }
        File photo = new File(photoPath);
        if (photo.exists()) {
            photo.delete();
        }
    }

    private void backToMaskList() {
        startActivity(new Intent(this, VILIKE_MaskListActivity.class));
        finish();
    }
}
