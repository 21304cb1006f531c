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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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
     * Copies the content at uri into the Temp folder and returns the copy. The name comes from the
     * Uri's display name or last path segment, else from the time, and always ends in an image
     * extension (.jpg when it has none).
     */
    public static File from(Context context, Uri uri) throws IOException {
        if (uri == null) {
            throw new FileNotFoundException("No picture was given");
        }
        ContentResolver resolver = context.getContentResolver();
        File folder = new File(createDirs(context, ROOT_DIR, Temp_Dir));
        File target = new File(folder, fileName(resolver, uri));

        // A file Uri that already names this target is returned as it is, since copying a file
        // onto itself would empty it.
        if ("file".equals(uri.getScheme()) && uri.getPath() != null
                && new File(uri.getPath()).getCanonicalPath().equals(target.getCanonicalPath())) {
            return target;
        }

        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("Cannot open " + uri);
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
            if (out != null) {
                out.close();
            }
        }
        return target;
    }

    private static String fileName(ContentResolver resolver, Uri uri) {
        String name = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0) {
                        name = cursor.getString(index);
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (name == null || name.trim().isEmpty()) {
            name = uri.getLastPathSegment();
        }
        if (name != null) {
            // A display name or an encoded segment may still hold separators.
            name = name.replace('/', '_').replace('\\', '_').replace(':', '_').trim();
        }
        if (name == null || name.isEmpty() || name.equals(".") || name.equals("..")) {
            name = "picture_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        }
        String lower = name.toLowerCase(Locale.US);
        if (!(lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".webp") || lower.endsWith(".bmp") || lower.endsWith(".gif")
                || lower.endsWith(".heic") || lower.endsWith(".heif"))) {
            name = name + ".jpg";
        }
        return name;
    }
}
