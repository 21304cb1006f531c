/*
 * The theme list: VILIKE_VideoThemeListActivity opened through its static Call, fed by the
 * theme server stand-in (stubs/themeserver) serving two small themes from a temporary folder.
 * Covers the list and create with download, create on a stored theme without network, the retry
 * layout (server down, error answer) and its retry button, Back, and a failed or left download.
 */
package com.jalvotec.aifaceanimation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import com.jalvotec.aifaceanimation.adapter.VILIKEHomeScrollingAdapter;
import com.jalvotec.aifaceanimation.model.VILIKEBaseModel;
import com.jalvotec.aifaceanimation.utils.VILIKEUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import themeserver.ThemeServer;

/**
 * Each test starts with fresh statics, an empty output folder and a theme server serving two
 * themes from a temporary folder. It then opens the list as the Unity scene would and drives it
 * only through its views and the main looper. The catch-all throws Exception on the tests are
 * there because waitFor can be interrupted.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeListTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The application is used to grant permissions, reach the ConnectivityManager and find the
     * output folder, the same one the activity uses.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private File themes;
    private ThemeServer server;
    /**
     * This stays null until open() runs, so tearDown destroys an activity only when one was built.
     */
    private ActivityController<VILIKE_VideoThemeListActivity> controller;
    private VILIKE_VideoThemeListActivity activity;

    @Before
    public void setUp() throws IOException {
        // The activity and VILIKE_Util_New keep these values in static fields, which outlive a
        // single test. Each test sets them to known values so later asserts on videolength and the
        // two paths can only pass if the code under test changed them.
        VILIKE_VideoThemeListActivity.bundle = new ArrayList<>();
        VILIKE_VideoThemeListActivity.last_themePosition = -1;
        VILIKE_Util_New.openscene = 0;
        VILIKE_Util_New.videolength = "10";
        VILIKE_Util_New.slideaudiopath = "";
        VILIKE_Util_New.slidevideopath = "";
        // Emptying the output folder means no theme left over from an earlier test counts as
        // already stored, so create has to download.
        VILIKEUtility.deleteRecursive(new File(VILIKEUtility.getHideOutputPath(app)));
        themes = tmp.newFolder("themes");
        // The theme names hold underscores on purpose: the row shows the part after the last '_'
        // as category and the capitalised part before the first '_' as detail. For example,
        // "love_x_neon" gives "neon" and "Love".
        for (String name : new String[] {"love_x_neon", "bday_x_party"}) {
            write(new File(themes, name + ".mp4"), "video " + name);
            write(new File(themes, "mp3/" + name + ".mp3"), "audio " + name);
            // The text file holds the video length with a trailing newline. After create the test
            // expects videolength "12", so the newline has to be dropped on the way.
            write(new File(themes, "text/" + name + ".txt"), "12\n");
            write(new File(themes, "thumbs/" + name + ".webp"), "webp");
        }
        // The base URL is set before any activity opens, so the very first theme fetch reaches
        // this server.
        server = ThemeServer.start(themes, 0);
        VILIKEUtility.base_url = server.url();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        server.stop();
    }

    @Test
    public void listShowsThemesAndCreateDownloadsAndSendsTheTheme() throws Exception {
        openList();
        assertEquals(2, activity.rvList.getAdapter().getItemCount());
        VILIKEBaseModel model = current();
        // The theme in view is not fixed, so its name is taken from the online video URL without
        // ".mp4", and either theme is accepted.
        String name = new File(model.getOnline_videoUrl()).getName().replace(".mp4", "");
        assertTrue(name.equals("love_x_neon") || name.equals("bday_x_party"));
        VILIKEHomeScrollingAdapter.HolderHomeScrolling row = currentRow();
        // Worked example: for "bday_x_party" the category is "party" and the detail is "Bday".
        assertEquals(name.substring(name.lastIndexOf('_') + 1), row.tvCat.getText().toString());
        assertEquals(name.substring(0, 1).toUpperCase() + name.substring(1, name.indexOf('_')),
                row.tvDetail.getText().toString());
        // The player's TextureView is the only child the row's media container holds once the
        // video is attached.
        assertTrue(row.media_container.getChildAt(0) instanceof TextureView);

        // Without the storage permissions the tap only asks for them.
        activity.imgCreate.performClick();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // With no dialog shown, the download has not started, so the first tap did nothing but
        // request permissions.
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With both permissions granted, the same tap shows the progress dialog, and the activity
        // finishes once the theme has been sent.
        activity.imgCreate.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        waitFor(activity::isFinishing);

        assertFalse(dialog.isShowing());
        assertEquals("audio " + name, read(model.getOffline_audioPath()));
        assertEquals("video " + name, read(model.getOffline_videoPath()));
        assertEquals("12\n", read(model.getOffline_textPath()));
        // Downloaded files go into a folder named after the theme inside the output folder.
        assertEquals(new File(VILIKEUtility.getHideOutputPath(app), name).getPath(),
                model.getOffline_baseFolder());
        assertEquals("12", VILIKE_Util_New.videolength);
        assertEquals(model.getOffline_audioPath(), VILIKE_Util_New.slideaudiopath);
        assertEquals(model.getOffline_videoPath(), VILIKE_Util_New.slidevideopath);
        // sceneMessages joins every UnityScene log message, so this proves exactly one message was
        // sent to the scene.
        assertEquals("Main Camera.fromandroid1()", sceneMessages());
    }

    @Test
    public void storedThemeIsSentWithoutNetwork() throws Exception {
        openList();
        VILIKEBaseModel model = current();
        // Writing all three files at the model's offline paths makes the theme count as stored.
        // The length "7" differs from the server's "12", which shows the stored file was the one
        // read.
        write(new File(model.getOffline_audioPath()), "a");
        write(new File(model.getOffline_videoPath()), "v");
        write(new File(model.getOffline_textPath()), "7\n");
        server.stop();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the device look offline, on top of the server being
        // stopped.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        activity.imgCreate.performClick();
        // A single idle is enough here because no background download runs.
        shadowOf(Looper.getMainLooper()).idle();

        // No dialog means no download was tried.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
        assertEquals("7", VILIKE_Util_New.videolength);
        assertEquals(model.getOffline_audioPath(), VILIKE_Util_New.slideaudiopath);
        assertEquals(model.getOffline_videoPath(), VILIKE_Util_New.slidevideopath);
        assertEquals("Main Camera.fromandroid1()", sceneMessages());
    }

    @Test
    public void serverDownOrErrorShowsRetryAndRetryFetchesAgain() throws Exception {
        // The server is stopped before the list opens, so the first fetch fails and the retry
        // layout appears.
        server.stop();
        open();
        waitFor(() -> activity.lay_Retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.layMain.getVisibility());

        // Up again but with its themes folder gone: it answers 500.
        server = ThemeServer.start(themes, 0);
        VILIKEUtility.base_url = server.url();
        File away = new File(tmp.getRoot(), "away");
        assertTrue(themes.renameTo(away));
        // Retry hides the retry layout, and it is shown again once the failed fetch ends.
        retry();
        assertEquals(View.VISIBLE, activity.lay_Retry.getVisibility());
        assertEquals(View.GONE, activity.layMain.getVisibility());

        assertTrue(away.renameTo(themes));
        retry();
        // Waiting for the adapter as well as the main layout makes sure the item count below is
        // read from the new list.
        waitFor(() -> activity.layMain.getVisibility() == View.VISIBLE
                && activity.rvList.getAdapter() != null);
        assertEquals(View.GONE, activity.lay_Retry.getVisibility());
        assertEquals(2, activity.rvList.getAdapter().getItemCount());

        // Back starts the start screen and finishes the list.
        activity.onBackPressed();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VILIKE_StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedOrLeftDownloadSendsNothing() throws Exception {
        openList();
        VILIKEBaseModel model = current();
        String name = new File(model.getOnline_videoUrl()).getName().replace(".mp4", "");
        // Moving this theme's mp3 aside makes the audio part of its download fail.
        File mp3 = new File(themes, "mp3/" + name + ".mp3");
        File kept = new File(tmp.getRoot(), "kept.mp3");
        assertTrue(mp3.renameTo(kept));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        activity.imgCreate.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> !dialog.isShowing());
        // After the failed download the theme folder is removed, the list stays open, and nothing
        // is sent to the scene.
        assertFalse(new File(model.getOffline_baseFolder()).exists());
        assertFalse(activity.isFinishing());
        assertEquals("", sceneMessages());

        // Leaving the screen while the download runs cancels it.
        assertTrue(kept.renameTo(mp3));
        activity.imgCreate.performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        controller.pause();
        assertFalse(second.isShowing());
        // The toast text is compared exactly as the activity spells it.
        assertEquals("Download Cancalled", ShadowToast.getTextOfLatestToast());
        // For one real second the main looper keeps running, so the cancelled background work can
        // end before the wake lock and scene log are checked.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertFalse(activity.isFinishing());
        assertEquals("", sceneMessages());
    }

    /** Opens the list the way the Unity scene does. */
    private void open() {
        // A set-up UnityPlayerActivity plays the caller. Call starts the list from it, and that
        // intent is the one used to build the list activity.
        UnityPlayerActivity unity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        VILIKE_VideoThemeListActivity.Call(unity);
        Intent intent = shadowOf(unity).getNextStartedActivity();
        controller = Robolectric.buildActivity(VILIKE_VideoThemeListActivity.class, intent).setup();
        activity = controller.get();
    }

    /** Opens the list and waits until the theme in view has the player's video view. */
    private void openList() throws InterruptedException {
        open();
        // The current row is null until the RecyclerView has laid it out, which is why it is
        // checked before its media container.
        waitFor(() -> activity.layMain.getVisibility() == View.VISIBLE && currentRow() != null
                && currentRow().media_container.getChildCount() == 1);
        assertEquals(View.GONE, activity.lay_Retry.getVisibility());
    }

    /** Taps retry (after the tap guard's second) and waits until the fetch has ended. */
    private void retry() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.img12.performClick();
        // Retry hides the retry layout at once. The fetch has ended when the progress layout is
        // gone again.
        assertEquals(View.GONE, activity.lay_Retry.getVisibility());
        waitFor(() -> activity.lay_Pg.getVisibility() == View.GONE);
    }

    private VILIKEBaseModel current() {
        // playPosition indexes the static bundle that the list's adapter is built from.
        return VILIKE_VideoThemeListActivity.bundle.get(activity.rvList.playPosition);
    }

    private VILIKEHomeScrollingAdapter.HolderHomeScrolling currentRow() {
        // This is null while the row at playPosition is not laid out.
        return (VILIKEHomeScrollingAdapter.HolderHomeScrolling)
                activity.rvList.findViewHolderForAdapterPosition(activity.rvList.playPosition);
    }

    /**
     * Each pass moves the main looper 20 ms of virtual time forward and sleeps 10 ms of real time
     * so background threads can run. After 5 real seconds the assertion fails with "timed out".
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    private static String sceneMessages() {
        StringBuilder text = new StringBuilder();
        // Messages are joined in log order with no separator. When nothing was logged the result
        // is the empty string.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityScene")) {
            text.append(item.msg);
        }
        return text.toString();
    }

    private static void write(File file, String text) throws IOException {
        // Creating the parent folders is needed for the nested mp3, text and thumbs folders.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
