/*
 * The creations list: VILIKE_MyCreationActivity shows the .mp4 files of
 * VILIKE_Util_New.APPDIRECTORY, a tap on a row's thumbnail opens the preview of that file with vid
 * cleared, and Back goes to the start screen.
 */
package com.jalvotec.aifaceanimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each case points APPDIRECTORY at an empty temporary folder holding two .mp4 files and one .jpg.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {

    /**
     * JUnit creates a new folder for each case and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File first, second;

    @Before
    public void setUp() throws Exception {
        first = folder.newFile("first.mp4");
        second = folder.newFile("second.mp4");
        // A non-video file; the row count of 2 shows it is not listed.
        folder.newFile("mask.jpg");
        VILIKE_Util_New.APPDIRECTORY = folder.getRoot().getAbsolutePath();
        VILIKE_Util_New.finalvideopath = "";
        // Starting vid at true makes the tap's clearing of it visible.
        VILIKE_Util_New.vid = true;
        // "MyPrefs" is emptied so that values stored by earlier cases cannot change what the
        // screen shows.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                .edit().clear().commit();
    }

    @Test
    public void listsTheSavedVideosAndATapOpensThatOne() {
        VILIKE_MyCreationActivity a =
                Robolectric.buildActivity(VILIKE_MyCreationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = a.findViewById(android.R.id.content);
        // The RecyclerView is the content view's first child.
        RecyclerView list = (RecyclerView) content.getChildAt(0);
        assertEquals(2, list.getChildCount());

        HashSet<String> opened = new HashSet<>();
        // The row order is not fixed, so the opened paths are collected into a set. vid is set to
        // true again each round, so every tap must clear it on its own.
        for (int row = 0; row < 2; row++) {
            VILIKE_Util_New.vid = true;
            list.getChildAt(row).findViewById(R.id.img_thumbnail).performClick();
            opened.add(VILIKE_Util_New.finalvideopath);
            assertFalse(VILIKE_Util_New.vid);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(VILIKE_VideoPreviewActivity.class.getName(),
                    next.getComponent().getClassName());
        }
        // Both saved videos must have been opened, one for each row.
        assertEquals(new HashSet<>(Arrays.asList(first.getAbsolutePath(), second.getAbsolutePath())),
                opened);
    }

    @Test
    public void backGoesToTheStartScreen() {
        VILIKE_MyCreationActivity a =
                Robolectric.buildActivity(VILIKE_MyCreationActivity.class).setup().get();
        a.onBackPressed();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VILIKE_StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
