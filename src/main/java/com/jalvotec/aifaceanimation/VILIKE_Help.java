/*
 * File helpers shared by the mask list, the camera screen and the crop screen. path is the picture
 * the crop screen opens next; whoever starts the crop screen sets it first. createDirs makes a
 * folder under the app's external files folder (root/dir) and returns its absolute path, so
 * createDirs(ctx, ROOT_DIR, WALLPAPER_DIR) is the same folder the mask list reads. from copies the
 * content behind a picked Uri into the Temp folder, because a content Uri has no file path the
 * crop view could decode.
 */
package com.jalvotec.aifaceanimation;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VILIKE_Help {

    /**
     * The picture the crop screen loads in its onCreate.
     */
    public static String path;

    public static final String ROOT_DIR = "FaceSwapInVideo";
    public static final String WALLPAPER_DIR = "MaskImages";
    public static final String Temp_Dir = "Temp";

    /**
     * Makes getExternalFilesDir(null)/root/dir with any missing parents and returns its absolute
     * path. Without external storage the app's internal files folder takes its place.
     */
    public static String createDirs(Context context, String root, String dir) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File folder = new File(new File(base, root), dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    /**
     * Copies the content at uri into the Temp folder and returns the copy, named from the Uri's
     * display name or last path segment, else from the time.
     */
    public static File from(Context context, Uri uri) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        String name = uri.getLastPathSegment();
        Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        if (name == null) {
            name = "picture_" + System.currentTimeMillis() + ".jpg";
        }
        File target = new File(createDirs(context, ROOT_DIR, Temp_Dir), new File(name).getName());
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("Cannot open " + uri);
        }
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        return target;
    }
}
