/*
 * Small helpers for the theme list and its download task: where the theme list is fetched from,
 * one toast at a time, the network check, whether a theme's offline files are stored, the hidden
 * folders the themes and temporary audio go into, recursive delete and the tap guard.
 */
package com.jalvotec.aifaceanimation.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.jalvotec.aifaceanimation.VILIKE_Help;
import com.jalvotec.aifaceanimation.croper.VILIKECommonUtility;
import com.jalvotec.aifaceanimation.model.VILIKEBaseModel;

import java.io.File;

public class VILIKEUtility {

    /**
     * The theme server the list is POSTed to. A setting: it defaults to the stand-in in
     * stubs/themeserver started on this machine, and tests point it at the one they start.
     */
    public static String base_url = "http://localhost:8080/";
    /**
     * Sent as the "package" form field, asking for the themes of every category.
     */
    public static final String theme_ALL = "ALL";

    private static final String HIDE_OUTPUT_FOLDER = ".ThemeData";
    private static final String TEMP_AUDIO_FOLDER = ".TempAudio";

    /**
     * The toast shown last, kept so the next call can cancel it.
     */
    private static Toast lastToast;

    /**
     * Cancels the toast shown before, then shows text unless it is null.
     */
    public static void displayToast(Context context, String text) {
        if (lastToast != null) {
            lastToast.cancel();
            lastToast = null;
        }
        if (text == null || context == null) {
            return;
        }
        // The application context keeps the static field from holding on to an activity.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        lastToast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
        lastToast.show();
    }

    public static boolean checkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True only when the theme's offline video, audio and text files are all there.
     */
    public static boolean checkInStorage(VILIKEBaseModel model) {
        if (model == null) {
            return false;
        }
        return isFile(model.getOffline_videoPath())
                && isFile(model.getOffline_audioPath())
                && isFile(model.getOffline_textPath());
    }

    /**
     * The hidden folder the downloaded themes go into, made if missing. Each theme's own folder is
     * made inside it with mkdir, so it must exist.
     */
    public static String getHideOutputPath(Context context) {
        return VILIKE_Help.createDirs(context, VILIKE_Help.ROOT_DIR, HIDE_OUTPUT_FOLDER);
    }

    public static String getTemp_AudioPath(Context context) {
        return VILIKE_Help.createDirs(context, VILIKE_Help.ROOT_DIR, TEMP_AUDIO_FOLDER);
    }

    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null || !fileOrDirectory.exists()) {
            return;
        }
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Guards a button against a second tap for a moment.
     */
    public static void onClickEvent(View view) {
        VILIKECommonUtility.disableDoubleClick(view);
    }

    private static boolean isFile(String path) {
        return path != null && !path.isEmpty() && new File(path).isFile();
    }
}
