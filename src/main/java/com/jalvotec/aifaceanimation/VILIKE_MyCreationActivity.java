/*
 * Lists the saved videos (.mp4) of the output folder the start screen stores in
 * VILIKE_Util_New.APPDIRECTORY. A tap on a thumbnail comes back through callIntent, which opens the
 * preview with vid cleared, so the preview's Back returns here. Back from the list goes to the
 * start screen, which the start flow finished when it opened this one.
 */
package com.jalvotec.aifaceanimation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

public class VILIKE_MyCreationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        setContentView(list);

        ArrayList<File> videos = new ArrayList<>();
        File[] files = new File(VILIKE_Util_New.APPDIRECTORY).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".mp4")) {
                    videos.add(file);
                }
            }
        }
        list.setAdapter(new VILIKE_MyCrationAdapter(this, videos));
    }

    public void callIntent(String path) {
        VILIKE_Util_New.finalvideopath = path;
        VILIKE_Util_New.vid = false;
        startActivity(new Intent(this, VILIKE_VideoPreviewActivity.class));
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), VILIKE_StartActivity.class));
        finish();
    }
}
