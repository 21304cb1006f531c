/*
 * The video preview: the scene's setPath + PlayVideo, playing, pausing, seeking and the time
 * labels, share through the FileProvider, delete after the confirm popup, and Back (the rating
 * prompt and its counter, or the creations list when vid is false). Under Robolectric the VideoView
 * is a ShadowVideoView that never opens a MediaPlayer, so the test plays the player's part: it
 * calls the prepared/completion listeners with a ShadowMediaPlayer and moves the position.
 */
package com.jalvotec.aifaceanimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoPreviewTest {

    private File video;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        video = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
        FileOutputStream out = new FileOutputStream(video);
        out.write(new byte[]{0, 0, 0, 24});
        out.close();
        VILIKE_Util_New.vid = true;
        VILIKE_Util_New.finalvideopath = "";
        VILIKE_Util_New.APPDIRECTORY = "";
        prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        prefs.edit().clear().commit();
        // FileProvider caches its roots statically, and each test has its own storage folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The scene's calls: setPath, then PlayVideo from the Unity activity. */
    private VILIKE_VideoPreviewActivity play() throws Exception {
        UnityPlayerActivity unity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        VILIKE_StartActivity.setPath(unity, video.getPath());
        VILIKE_VideoPreviewActivity.PlayVideo(unity, video.getPath());
        return open(unity);
    }

    private VILIKE_VideoPreviewActivity open(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(VILIKE_VideoPreviewActivity.class.getName(), next.getComponent().getClassName());
        VILIKE_VideoPreviewActivity a =
                Robolectric.buildActivity(VILIKE_VideoPreviewActivity.class, next).setup().get();
        // The media scan runs as an AsyncTask behind a progress dialog: wait until it is done.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    /** What the platform player does once the file is loaded: hands a prepared MediaPlayer over. */
    private MediaPlayer prepared(VideoView vv) throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(video.getPath());
        mp.prepare();
        shadowOf(vv).getOnPreparedListener().onPrepared(mp);
        return mp;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView();
    }

    private static void assertStarted(Activity a, Class<?> screen) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void playsPausesSeeksAndShowsTimes() throws Exception {
        VILIKE_VideoPreviewActivity a = play();
        VideoView vv = a.findViewById(R.id.vv);
        SeekBar sb = a.findViewById(R.id.sbVideo);
        View playBtn = a.findViewById(R.id.play_btn2);
        assertEquals(video.getPath(), shadowOf(vv).getVideoPath());

        MediaPlayer mp = prepared(vv);
        assertEquals(10000, sb.getMax());
        assertEquals("00:10", text(a, R.id.tvEndVideo));
        assertTrue(vv.isPlaying());

        vv.seekTo(3000); // the player moves on; the one-second tick copies its position
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3000, sb.getProgress());
        assertEquals("00:03", text(a, R.id.tvStartVideo));

        playBtn.performClick();
        assertFalse(vv.isPlaying());
        playBtn.performClick();
        assertTrue(vv.isPlaying());

        sb.setProgress(6000);
        a.onStopTrackingTouch(sb);
        assertEquals(6000, vv.getCurrentPosition());
        assertEquals("00:06", text(a, R.id.tvStartVideo));
        assertTrue(vv.isPlaying());

        playBtn.performClick(); // a drag on a paused video seeks and stays paused
        sb.setProgress(2000);
        a.onStopTrackingTouch(sb);
        assertEquals(2000, vv.getCurrentPosition());
        assertFalse(vv.isPlaying());

        playBtn.performClick(); // at the end: back to 00:00, and the next tap plays from the start
        shadowOf(vv).getOnCompletionListener().onCompletion(mp);
        assertEquals(0, sb.getProgress());
        assertEquals("00:00", text(a, R.id.tvStartVideo));
        playBtn.performClick();
        assertTrue(vv.isPlaying());
        assertEquals(0, vv.getCurrentPosition());
    }

    @Test
    public void sharePausesAndSendsTheFileThroughTheProvider() throws Exception {
        VILIKE_VideoPreviewActivity a = play();
        VideoView vv = a.findViewById(R.id.vv);
        prepared(vv);
        a.findViewById(R.id.btnShareVideo).performClick();
        assertFalse(vv.isPlaying());

        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.yusufolokoba.natcam.rendering.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/clip.mp4"));
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndReturnsToTheList() throws Exception {
        VILIKE_MyCreationActivity list =
                Robolectric.buildActivity(VILIKE_MyCreationActivity.class).setup().get();
        list.callIntent(video.getPath());
        VILIKE_VideoPreviewActivity a = open(list);

        a.findViewById(R.id.btnDeleteVideo).performClick();
        assertTrue(video.exists());
        popup().findViewById(R.id.ok).performClick();
        assertFalse(video.exists());
        assertStarted(a, VILIKE_MyCreationActivity.class);
    }

    @Test
    public void backFollowsTheRatingCounter() throws Exception {
        // Never rated: the rating prompt shows; "no" goes to the start screen.
        VILIKE_VideoPreviewActivity a = play();
        a.findViewById(R.id.btnBack).performClick();
        View prompt = popup();
        prompt.findViewById(R.id.no).performClick();
        assertStarted(a, VILIKE_StartActivity.class);

        // Rated: every exit counts; 3 goes on to the start screen.
        prefs.edit().putBoolean("yes", true).putInt("rate", 3).commit();
        a = play();
        a.onBackPressed();
        assertEquals(4, prefs.getInt("rate", -1));
        assertStarted(a, VILIKE_StartActivity.class);

        // 6 wraps the counter to 0 and goes on to the start screen.
        prefs.edit().putInt("rate", 6).commit();
        a = play();
        a.onBackPressed();
        assertEquals(0, prefs.getInt("rate", -1));
        assertStarted(a, VILIKE_StartActivity.class);

        // 0 shows the prompt again; "yes" opens the store page and restarts the count at 1.
        a = play();
        a.onBackPressed();
        View again = popup();
        assertNotSame(prompt, again);
        again.findViewById(R.id.yes).performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=" + a.getPackageName()));
        assertTrue(prefs.getBoolean("yes", false));
        assertEquals(1, prefs.getInt("rate", -1));
        shadowOf(a).receiveResult(store, Activity.RESULT_CANCELED, null); // back from the store
        assertStarted(a, VILIKE_StartActivity.class);
    }
}
