/*
 * Shows a vertically paged, snapping list of video themes and hands the chosen one to a Unity
 * scene. The list comes from the static bundle if an earlier fetch filled it. Otherwise initData
 * gets a Firebase instance-ID token, LoadVideoTask posts it to VILIKEUtility.base_url, and the
 * JSON posts become shuffled VILIKEBaseModel entries bound to rvList. Tapping imgCreate takes the
 * model at rvList.playPosition. If its files are stored, it reads the length file and calls
 * nextClick; otherwise performDownload fetches them first and then does the same. The lifecycle
 * methods pause the player, cancel the download task and release the player.
 */
package com.jalvotec.aifaceanimation;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvotec.aifaceanimation.Mission.VILIKEThemesDownloadTask;
import com.jalvotec.aifaceanimation.adapter.VILIKEHomeScrollingAdapter;
import com.jalvotec.aifaceanimation.model.VILIKEBaseModel;
import com.jalvotec.aifaceanimation.utils.HelperResizer;
import com.jalvotec.aifaceanimation.utils.VILIKECustomize_RecyclerView;
import com.jalvotec.aifaceanimation.utils.VILIKERv_Listener;
import com.jalvotec.aifaceanimation.utils.VILIKEUtility;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.unity3d.player.UnityPlayer;
import com.yusufolokoba.FFmpeg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VILIKE_VideoThemeListActivity extends Activity implements VILIKERv_Listener {

    /**
     * Set to this activity in UI(). Toasts, dialogs and layout managers read it, so UI() must run
     * before any of them.
     */
    private Context context;
    /**
     * Custom list that owns the preview player; its playPosition field picks which theme the
     * create button and the download callback act on.
     */
    VILIKECustomize_RecyclerView rvList;
    ProgressDialog pd;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 101;
    private boolean isPause=false;
    private Dialog dailog;
    /**
     * Holds the running download so onPause and onStop can cancel it; it is cleared when the
     * download completes, fails or is cancelled in onPause.
     */
    private VILIKEThemesDownloadTask downloadTask;
    /**
     * Static, so it outlives this activity and lets a later onCreate skip the network.
     * onPostExecute replaces it with a new list before parsing, so entries from an earlier fetch
     * never mix with new ones.
     */
    public static ArrayList<VILIKEBaseModel> bundle=new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private VILIKEHomeScrollingAdapter adapter;
    Button neon, love, wish, bday, genral, action, magical, baby;
    RecyclerView  gd;
    RelativeLayout layMain;
    RelativeLayout lay_Retry;
    RelativeLayout lay_Pg;
    int current_pos;
    ImageView img1,img11,img12,imgCreate;
    public ProgressBar progress_line;
    /**
     * A value of -1 means there is no position to restore. It is consumed only when the list is
     * longer than the index: 5 with 10 items scrolls to 5 and resets to -1, while 5 with 3 items
     * leaves it pending.
     */
    public  static  int last_themePosition=-1;
    /**
     * Names of files inside the app's private files directory, resolved by getFFmpeg and
     * getFFprobe.
     */
    private static final String FFMPEG_FILE_NAME = "NatCamFastRead.so";
    private static final String FFPROBE_FILE_NAME = "NatCamRenderDispatch.so";
    /**
     * Filled only on API levels below 23 in onCreate; on newer devices both keep their initial
     * value.
     */
    public static String camfastPath="";
    public static String camranderPath="";
    private String pass="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.vilikeactivity_home_scrolling);
        UI();
        // APPDIRECTORY set here is overwritten near the end of onCreate by the SavedVideo
        // directory, so this value only lasts for the code in between.
        File appDirectory = new File(Environment.getExternalStorageDirectory(),"FaceMask");
        VILIKE_Util_New.APPDIRECTORY = appDirectory.getAbsolutePath();
        try {
            // Only below API 23 are the FFmpeg instance and both paths prepared. Any exception is
            // swallowed, so the screen still opens with the paths unchanged.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                FFmpeg.getInstance(this).isSupported();

                camfastPath=getFFmpeg(this).getAbsolutePath();
                camranderPath=getFFprobe(this).getAbsolutePath();
            }

        } catch (Exception e) {
        }


        // mkdirs also creates missing parent folders; its boolean result is not checked.
        if (!appDirectory.exists()) {
            appDirectory.mkdirs();

        }

        // A list left from an earlier fetch is reused as is, in its already shuffled order. An
        // empty list falls to initData, which shows the loader and fetches.
        if (bundle != null && !bundle.isEmpty()) {

            if (bundle == null || bundle.size() == 0) {
                rvList.setAdapter(null);
                VILIKEUtility.displayToast(
                        context,
                        "No Internet Conection Found,Please Again Later!");
                return;
            }

            // These binding steps mirror onPostExecute: layout manager, data models for the
            // player, then the adapter.
            layoutManager = new LinearLayoutManager(context);
            rvList.setLayoutManager(layoutManager);
            rvList.setDataModels(bundle);
            adapter = new VILIKEHomeScrollingAdapter(bundle);
            rvList.setAdapter(adapter);

                if (last_themePosition != -1) {
                    if (bundle.size() > last_themePosition) {
                        rvList.scrollToPosition(last_themePosition);
                        last_themePosition=-1;
                    }
                }

            // Scrolls one pixel down and back, which leaves the offset unchanged but still
            // produces scroll events for rvList to react to.
            rvList.smoothScrollBy(0, 1);
            rvList.smoothScrollBy(0, -1);
            dismissLoading_Preview();
        } else {
            initData();
        }


        imgCreate.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             // The preview is paused before anything else, so it
                                             // does not keep playing behind a permission prompt, a
                                             // download dialog or the Unity scene.
                                             rvList.pausePlayer();
                                             rvList.show_Resume_PlayIcon();
                                             // A request happens only when both storage
                                             // permissions are missing. In that case the tap ends
                                             // after the request and does not continue to the
                                             // theme.
                                             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                                                 //Asking request Permissions
                                                 requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                                             } else {
                                                 // When the files are already stored, no network is
                                                 // used. The offline text file supplies the length
                                                 // and the offline audio path becomes the slide
                                                 // audio.
                                                 if (VILIKEUtility.checkInStorage(bundle.get(rvList.playPosition))) {
                                                     VILIKE_Util_New.videolength = getVideoLength(bundle.get(rvList.playPosition).getOffline_textPath());
                                                     VILIKE_Util_New.slideaudiopath = bundle.get(rvList.playPosition).getOffline_audioPath();
                                                     nextClick(bundle.get(rvList.playPosition).getOffline_videoPath());

                                                 } else {

                                                     // The download type 2 is passed through to
                                                     // VILIKEThemesDownloadTask unchanged.
                                                     performDownload(2, rvList.playPosition);
                                                 }
                                             }
                                         }
                                     }

        );
        // The SavedVideo directory replaces the earlier APPDIRECTORY; actfrom is set to 1 for code
        // elsewhere that reads it.
        VILIKE_Util_New.APPDIRECTORY = VILIKE_Help.createDirs(getApplicationContext(),VILIKE_Help.ROOT_DIR, "SavedVideo");
        VILIKE_Util_New.actfrom=1;
    }

    /**
     * Reads the whole file, joins its lines, then removes every newline and trims the ends. For
     * example "12\n" gives "12" and "1\n5\n" gives "15". An empty file gives "". Any exception,
     * such as a missing file, gives "10".
     */
    private String getVideoLength(String filePath) {
        File file = new File(filePath);

        String text = "";
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            StringBuilder builder = new StringBuilder();
            while ((line = br.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            br.close();
            text = builder.toString();
            text = text.replace("\n", "");
            text = text.trim();

        } catch (Exception e) {
            text = "10";
        }


        return text;


    }

    /**
     * Requires a connection, otherwise only shows a toast. Builds the progress dialog, hands it
     * and the model at position to VILIKEThemesDownloadTask, and starts the task. On completion it
     * continues the same way as the stored-file branch of the create button.
     */
    private void performDownload(int downLoadType, int position) {

        if (VILIKEUtility.checkConnection(context)) {
            try {


                VILIKEBaseModel videoModel = bundle.get(position);
                dailog = new Dialog(context);
                // requestFeature must come before setContentView, because Android rejects window
                // features requested after content is set.
                dailog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dailog.setContentView(R.layout.vilikelay_dailog_download);

                // Both sizes are scaled by VILIKE_HelperResizer from values for a 720-wide
                // reference layout.
                VILIKE_HelperResizer.setHeightWidthAsWidth(context,
                        dailog.findViewById(R.id.lay_pop), 720, 330);

                VILIKE_HelperResizer.setHeightWidthAsWidth(context,
                        dailog.findViewById(R.id.layTop), 720, 100);
                // The dialog cannot be closed with back. It ends only through the task callbacks,
                // the setup catch block or onPause.
                dailog.setCancelable(false);
                downloadTask = new VILIKEThemesDownloadTask(context, videoModel,
                        downLoadType,
                        new VILIKEThemesDownloadTask.OnDownloadListener() {

                            @Override
                            public void onDownloadCount(Integer progressCount) {

                            }

                            @Override
                            public void onDownload_Complete(String result) {
                                if (dailog != null) {
                                    dailog.dismiss();
                                }
                                // Reads rvList.playPosition at completion time rather than the
                                // position argument, so it uses whichever item is current when the
                                // download finishes.
                                VILIKE_Util_New.videolength = getVideoLength(bundle.get(rvList.playPosition).getOffline_textPath());
                                VILIKE_Util_New.slideaudiopath = bundle.get(rvList.playPosition).getOffline_audioPath();
                                nextClick(bundle.get(rvList.playPosition).getOffline_videoPath());
                                downloadTask = null;

                            }

                            @Override
                            public void onDownloadError(String result) {
                                if (dailog != null) {
                                    dailog.dismiss();
                                }
                                Log.d("Cancel", " "+result);
                                downloadTask = null;
                            }
                        }, dailog);

                downloadTask.execute();
            } catch (Exception e) {
                // Any exception while building the dialog or starting the task shows this toast
                // and drops the dialog, so no half-built dialog stays on screen.
                VILIKEUtility.displayToast(context,
                        "Please,Try Again Something When Wrong. ");
                if (dailog != null) {
                    dailog.dismiss();
                }
                dailog = null;
            }

        } else {
            VILIKEUtility.displayToast(context, "No Inernet Connection Found");
        }

    }


    private void error(String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onResume() {
        super.onResume();
        VILIKEUtility.displayToast(context, null);
        if (rvList != null) {
            // Returning to the screen restarts the preview and hides the paused-state overlay that
            // onPause and the create button show.
            rvList.resumePlayer();
            rvList.hidePlayMode();
        }

    }

    @Override
    public void onPause() {
        // Leaving the screen cancels a running download with a toast and closes its dialog.
        // Because the dialog cannot be cancelled, this is the only way a user can stop a download.
        if (downloadTask != null) {
            VILIKEUtility.displayToast(context, "Download Cancalled");
           downloadTask.cancel(true);
            downloadTask = null;
        }
        if (dailog != null && dailog.isShowing()) {
            dailog.dismiss();
        }

        rvList.pausePlayer();
        rvList.show_Resume_PlayIcon();
        super.onPause();
    }

    @Override
    public void onStop() {
        // Cancels again in case a download was started after onPause. Unlike onPause, downloadTask
        // is not cleared here.
        if (downloadTask != null) {

            downloadTask.cancel(true);
        }
        super.onStop();
        if (rvList == null) {

            return;
        }
        rvList.pausePlayer();

    }

    @Override
    public void onDestroy() {
        // To ensure that we clean up player and surface resources
        if (rvList != null) {
            // Frees the player and its surface once the activity is gone for good.
            rvList.releasePlayer();
        }
        super.onDestroy();
    }

    @Override
    public void onVideoWatchComplete(int position) {


    }

    /**
     * Must be the first call in onCreate, because it sets context and every view field the rest of
     * the class uses. HelperResizer.getInstance is called before the setSize and setMargin calls
     * that follow it.
     */
    private void UI() {
        context = this;
        img1 = findViewById(R.id.img1);
        img11 = findViewById(R.id.img11);
        img12 = findViewById(R.id.img12);
        layMain = findViewById(R.id.layMain);
        lay_Pg = findViewById(R.id.lay_Pg);
        lay_Retry = findViewById(R.id.lay_Retry);
        imgCreate = findViewById(R.id.imgCreate);
        rvList = findViewById(R.id.rvList);
        rvList.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        rvList.setListner(this);
        progress_line = findViewById(R.id.progressBar);

        rvList.setHasFixedSize(false);

        Glide.with(context).load(R.drawable.loader).into(img1);

        // Snaps the list so each fling settles on exactly one theme.
        new PagerSnapHelper().attachToRecyclerView(rvList);
        showLoading_Preview();

        HelperResizer.getInstance(context);
        HelperResizer.setMargin(progress_line, 0, 0, 0, 15);

        HelperResizer.setSize(img1, 200, 200, true);
        HelperResizer.setSize(img11, 149, 141, true);
        HelperResizer.setSize(img12, 320, 110, true);
        HelperResizer.setSize(imgCreate, 520, 120, true);
        HelperResizer.setMargin(lay_Retry, 0, 0, 0, 226);


        // img12 sits in the retry layout, and tapping it restarts the whole fetch through
        // initData.
        img12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
                VILIKEUtility.onClickEvent(view);
            }
        });

    }

    /**
     * The screen has three states: loading, list and retry. This method and the two that follow
     * each leave exactly one layout visible.
     */
    private void showLoading_Preview() {
        layMain.setVisibility(View.GONE);
        lay_Pg.setVisibility(View.VISIBLE);
        lay_Retry.setVisibility(View.GONE);
    }

    private void dismissLoading_Preview() {
        layMain.setVisibility(View.VISIBLE);
        lay_Pg.setVisibility(View.GONE);
        lay_Retry.setVisibility(View.GONE);
    }

    private void showRetry_Preview(int type, final int theme, String title) {


        // Whatever the arguments, this hides everything and then shows only lay_Retry, so img12
        // can restart the fetch.
        layMain.setVisibility(View.GONE);
        lay_Pg.setVisibility(View.GONE);
        lay_Retry.setVisibility(View.GONE);

        lay_Retry.setVisibility(View.VISIBLE);
    }

    /**
     * Firebase is initialised before the instance ID is requested. The success and failure
     * listeners run on the main thread, so they may start the AsyncTask or change views directly.
     * Both a token failure and a missing connection end on the retry layout.
     */
    private void initData() {
        showLoading_Preview();
        if (VILIKEUtility.checkConnection(context)) {
            FirebaseApp.initializeApp(this);
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    String deviceToken = instanceIdResult.getToken();
                    new LoadVideoTask().execute(deviceToken);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    showRetry_Preview(1, 0, "Fail To Instiaite App !");
                }
            });
        } else {
            showRetry_Preview(1, 0, "No Internet Connectivity Found. So cant able to continue further. Please sure your device connect to internet !");
        }
    }


    @Override
    public void onProgressVisibilityChange(int visibility) {
        progress_line.setVisibility(visibility);
    }



    @Override
    public void onDownload_Click(SimpleExoPlayer player, final int position) {

    }

    /**
     * Stores the video path, then sends a message to a Unity object chosen by openscene. A value
     * of 2 calls OnVideoCaptureFaceMaskExampleButtonClick on "Quad", and 0 calls fromandroid1 on
     * "Main Camera". Any other value, including 3, calls fromandroid1 on "Quad". Every branch then
     * finishes this activity.
     */
    public void nextClick(String videoPath) {

        VILIKE_Util_New.slidevideopath =videoPath;
        if (VILIKE_Util_New.openscene==2){
            UnityPlayer.UnitySendMessage("Quad","OnVideoCaptureFaceMaskExampleButtonClick","");
            finish();

        }
       else if (VILIKE_Util_New.openscene==0){
            UnityPlayer.UnitySendMessage("Main Camera","fromandroid1","");
            finish();

        }
        else if (VILIKE_Util_New.openscene==3){
            UnityPlayer.UnitySendMessage("Quad","fromandroid1","");
            finish();

        }
        else
        {
            UnityPlayer.UnitySendMessage("Quad","fromandroid1","");
            finish();
        }
    }

    private class LoadVideoTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... strings) {
            String result = null;
            
            OkHttpClient okHttpClient = new OkHttpClient();
            FormBody formBody = new FormBody.Builder()
                    .add("package", VILIKEUtility.theme_ALL)
                    .add("password", pass)
                    .add("token", strings[0])
                    .build();
            final Request request = new Request.Builder()
                    .url(VILIKEUtility.base_url)
                    .post(formBody)
                    .build();
            try {
                // Runs synchronously, which is allowed here because doInBackground runs off the
                // main thread.
                Response response = okHttpClient.newCall(request).execute();

                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }

                result = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            bundle=new ArrayList<>();

            // Each post's file_name must contain a '/' and, after it, a '.', because the substring
            // calls below rely on both. For "dir/love_x_neon.mp4", the base is "dir" and videourl
            // is "love_x_neon.mp4". The online paths become "dir/mp3/love_x_neon.mp3",
            // "dir/text/love_x_neon.txt" and "dir/thumbs/love_x_neon.webp".
            if (s!=null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject objdata=jsonObject.getJSONObject("data");
                    JSONArray array = objdata.getJSONArray("posts");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String file_name= object.getString("file_name");
                        String size = object.getString("filesize");
                       String imageName = file_name.substring(file_name.lastIndexOf("/") + 1, file_name.lastIndexOf("."));
                       int slashIndex=file_name.lastIndexOf('/');
                        String folderUrl=file_name.substring(0,slashIndex);
                        String videourl=file_name.substring(slashIndex+1);
                        String audioPathOnline=(String) TextUtils.concat(folderUrl,"/mp3/",videourl.replace(".mp4",".mp3"));
                        String textPathOnline=(String) TextUtils.concat(folderUrl,"/text/",videourl.replace(".mp4",".txt"));
                        String thumbsPathOnline=(String) TextUtils.concat(folderUrl,"/thumbs/",videourl.replace(".mp4",".webp"));
                        String previewPathOnline=file_name;
                        String videonamereplace=videourl.substring(0,videourl.lastIndexOf("."));

                        // The offline folder is the hidden output path plus the name without its
                        // extension. For the example above, the files inside it are
                        // audio_love_x_neon.mp3, text_love_x_neon.txt, thumbs_love_x_neon.webp and
                        // video_love_x_neon.mp4.
                        String offlineFolder=VILIKEUtility.getHideOutputPath(context) + File.separator + videonamereplace;
                        String audioPathOffline=(String) TextUtils.concat(offlineFolder,"/audio_",videourl.replace(".mp4",".mp3"));
                        String textPathOffline=(String) TextUtils.concat(offlineFolder,"/text_", videourl.replace(".mp4",".txt"));
                        String thumbsPathOffline=(String) TextUtils.concat(offlineFolder,"/thumbs_",videourl.replace(".mp4",".webp"));
                        String videoPathOffline=(String) TextUtils.concat(offlineFolder,"/video_",videourl);

                        // For "love_x_neon", type is the text after the last underscore ("neon")
                        // and category is the text before the first ("love"). A name with no
                        // underscore gives the whole name for both.
                        String type=imageName.substring(imageName.lastIndexOf("_") + 1);
                        String category=imageName.split("_")[0];
                     VILIKEBaseModel   base_videoModel = new VILIKEBaseModel(category, file_name, size, true, audioPathOnline, previewPathOnline, thumbsPathOnline, "", textPathOnline, "", audioPathOffline, videoPathOffline, thumbsPathOffline, "", textPathOffline, "", offlineFolder, type);
                        bundle.add(base_videoModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The order is randomised on every fetch, and this order is kept in the static
                // bundle for later launches.
                Collections.shuffle(bundle, new Random());

                // An empty result shows the list layout and then immediately switches to retry, so
                // the user ends on the retry screen.
                if (bundle!=null&&!bundle.isEmpty()) {
                    layoutManager = new LinearLayoutManager(context);
                    rvList.setLayoutManager(layoutManager);
                    rvList.setDataModels(bundle);
                    adapter = new VILIKEHomeScrollingAdapter(bundle);
                    rvList.setAdapter(adapter);

                    if (last_themePosition != -1) {
                        if (bundle.size() > last_themePosition) {
                            rvList.scrollToPosition(last_themePosition);
                            last_themePosition=-1;
                        }
                    }

                    rvList.smoothScrollBy(0, 1);
                    rvList.smoothScrollBy(0, -1);
                    dismissLoading_Preview();
                } else {
                    dismissLoading_Preview();
                    showRetry_Preview(2, 1, "No Internet Connectivity Found. So cant able to continue further. Please sure your device connect to internet !");
                }
            }
            else {
                dismissLoading_Preview();
                showRetry_Preview(2, 1, "No Internet Connectivity Found. So cant able to continue further. Please sure your device connect to internet !");
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Back always opens VILIKE_StartActivity and closes this one, rather than returning to
        // whatever was below it.
        Intent intent=new Intent(getApplicationContext(),VILIKE_StartActivity.class);
        startActivity(intent);
        finish();
    }

    public static void Call(Activity activity) {
        activity.startActivity(new Intent(activity,VILIKE_VideoThemeListActivity.class));
    }

    /**
     * Only builds the File path; it does not check that the file exists or create it.
     */
    static File getFFmpeg(Context context) {
        return new File(context.getFilesDir(), FFMPEG_FILE_NAME);
    }

    static File getFFprobe(Context context) {
        return new File(context.getFilesDir(), FFPROBE_FILE_NAME);
    }

    @Override
    public void onOpenCreation() {

    }
}
