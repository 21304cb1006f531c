/*
 * Plays back the video at the path held in VILIKE_Util_New.finalvideopath, with a seek bar,
 * elapsed and total time labels, and buttons to share, delete or leave. On create, a background
 * task asks the media scanner to index the file, and the VideoView starts playing by itself once
 * prepared. While playing, a one-second tick copies the player position into the seek bar and the
 * elapsed label. The isPlay flag is shared by the play button, the seek bar, share, delete and
 * back handlers. Leaving goes either to the start screen, which may first show a rating prompt
 * counted in shared preferences, or to the creations list.
 */
package com.jalvotec.aifaceanimation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.ParseException;
import java.util.concurrent.TimeUnit;

/**
 * Uses one VideoView and one SeekBar whose range is the clip length in milliseconds, so seek bar
 * progress can be passed straight to seekTo.
 */
public class VILIKE_VideoPreviewActivity extends Activity implements
        SeekBar.OnSeekBarChangeListener
{
    /**
     * Name of the private preferences file that holds the "yes" flag and the "rate" counter used
     * by onBackPressed.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    SeekBar seekVideo;
    TextView tvStartVideo, tvEndVideo;
    VideoView vv;
    ImageView btnDeleteVideo, ShareVideo, back, btnPlayVideo;
    /**
     * True while the UI treats the video as playing; it starts true because onPrepared starts
     * playback without a tap.
     */
    boolean isPlay = true;
    /**
     * Clip length in milliseconds, set once the player is prepared; stays 0 until then.
     */
    int duration = 0;
    RelativeLayout topBar;
    LinearLayout bottomBar;
    private FrameLayout adContainerView;
    private Animation animtopShow, animbottomHide, animtopHide, animbottomShow;
    /**
     * Guards hidelay so that only one hide timer runs at a time.
     */
    Boolean animcomplete = true;
    /**
     * Request code for the store page opened from the rating prompt; onActivityResult matches it
     * to move on to the start screen.
     */
    private static final int REQUEST_STORE_PAGE = 99;
    /**
     * Main-thread handler used to schedule the first position tick and the post-delete runnable.
     */
    Handler handler = new Handler();
    public boolean initialLayoutComplete = false;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    PopupWindow pwindow;
    /**
     * Set by PlayVideo and cleared by PlayLiveVideo before this screen is started.
     */
    public static boolean fromreface = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.vilike_video_play_activity);


        vv = findViewById(R.id.vv);
        // Starts the media scan while the layout is still being set up; its progress dialog stays
        // up until the scan broadcasts finish.
        new MediaScanTask().execute();
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        btnDeleteVideo = findViewById(R.id.btnDeleteVideo);
        bottomBar = findViewById(R.id.r222);
        topBar = findViewById(R.id.rr);
        ShareVideo = findViewById(R.id.btnShareVideo);
        back = findViewById(R.id.btnBack);

        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        btnDeleteVideo.setOnClickListener(onclickdeletevideo);
        ShareVideo.setOnClickListener(onclicksharevideo);
        btnPlayVideo = findViewById(R.id.play_btn2);

        // Sizes are given against a 1080-wide design and scaled to the screen width by the helper.
        VILIKE_HelperResizer.setHeightWidthAsWidth(this, topBar, 1080, 150);
        VILIKE_HelperResizer.setHeightWidthAsWidth(this, back, 60, 50);
        VILIKE_HelperResizer.setMargins(this, back, 35, 0, 0, 0);
        VILIKE_HelperResizer.setHeightWidthAsWidth(this, btnDeleteVideo, 90, 90);
        VILIKE_HelperResizer.setHeightWidthAsWidth(this, ShareVideo, 90, 90);
        VILIKE_HelperResizer.setMargins(this, btnDeleteVideo, 0, 0, 35, 0);
        VILIKE_HelperResizer.setMargins(this, btnDeleteVideo, 0, 0, 35, 0);

        VILIKE_HelperResizer.setHeightWidthAsWidth(this, bottomBar, 1080, 140);

        VILIKE_HelperResizer.setHeightWidthAsWidth(VILIKE_VideoPreviewActivity.this, btnPlayVideo,
                50, 50);

        btnPlayVideo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Toggles playback: resumes from the seek bar position and restarts the one-second
                // tick, or pauses and stops the tick; isPlay is flipped after either branch.
                if (!isPlay)
                {
                    vv.seekTo(seekVideo.getProgress());
                    vv.start();
                    vv.setVisibility(View.VISIBLE);
                    handler.postDelayed(onEverySecond, 1000);
                    btnPlayVideo.setImageResource(R.drawable.player_pause);
                }
                else
                {
                    vv.pause();
                    handler.removeCallbacks(onEverySecond);
                    btnPlayVideo.setImageResource(R.drawable.player_play);
                }
                isPlay = !isPlay;

            }
        });

        seekVideo = findViewById(R.id.sbVideo);
        seekVideo.setOnSeekBarChangeListener(this);

        tvStartVideo = findViewById(R.id.tvStartVideo);
        tvEndVideo = findViewById(R.id.tvEndVideo);

        RelativeLayout rl = findViewById(R.id.rlmain);
        rl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });

        // The path comes from the shared utility field, not from the launching intent, so it must
        // be set before this activity starts.
        vv.setVideoPath(VILIKE_Util_New.finalvideopath);
        vv.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra)
            {

                Toast.makeText(getApplicationContext(),
                        "File Not Supported this Media Player ", Toast.LENGTH_SHORT).show();
                // Returning true tells the player the error was handled, so only the toast is
                // shown and the completion listener is not called.
                return true;
            }
        });
        vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {

            @Override
            public void onPrepared(MediaPlayer mp)
            {
                // Duration is in milliseconds, so a 90 s clip gives a seek bar max of 90000.
                duration = mp.getDuration();
                seekVideo.setMax(duration);
                vv.seekTo(100);
                try
                {
                    tvEndVideo.setText("" + formatTimeUnit(duration));

                    // Progress is 0 on first prepare, so playback starts from the beginning and
                    // the first tick is scheduled one second later.
                    vv.seekTo(seekVideo.getProgress());
                    vv.start();
                    vv.setVisibility(View.VISIBLE);
                    handler.postDelayed(onEverySecond, 1000);
                    btnPlayVideo.setImageResource(R.drawable.player_pause);
                    isPlay = true;

                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
            }
        });
        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {

                // At the end the bar and player go back to 0 and the label reads 00:00, leaving
                // the screen paused so the next play tap restarts from the start.
                seekVideo.setProgress(0);
                vv.seekTo(0);
                try
                {
                    tvStartVideo.setText("" + formatTimeUnit(seekVideo.getProgress()));
                    btnPlayVideo.setImageResource(R.drawable.player_play);
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }

                handler.removeCallbacks(onEverySecond);
                isPlay = false;
            }
        });

    }

    /**
     * Formats a millisecond count as mm:ss: 125000 gives 2 whole minutes, then 125 - 120 = 5
     * seconds, so "02:05". Minutes are not capped, so 3600000 gives "60:00".
     */
    public static String formatTimeUnit(long millis) throws ParseException
    {


        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * Announces the current video path to the media system; on API 19 and up a
     * MediaScannerConnection scan of the absolute path is added after the same mount broadcast,
     * and any exception is only printed.
     */
    public static void fileScan(Context context)
    {
        try
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            {

                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + VILIKE_Util_New.finalvideopath)));
            }
            else
            {

                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + VILIKE_Util_New.finalvideopath)));

                MediaScannerConnection.scanFile(context,
                        new String[]{new File(VILIKE_Util_New.finalvideopath).getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener()
                        {
                            @Override
                            public void onScanCompleted(String path, Uri uri)
                            {
                            }
                        });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Posted 500 ms after a delete; when it runs it only removes its own pending posts from the
     * handler.
     */
    Runnable runnable = new Runnable()
    {

        @Override
        public void run()
        {

            handler.removeCallbacks(runnable);
        }
    };

    /**
     * Pauses playback, then chooses where to go. When vid is set and the user once accepted the
     * rating prompt, "rate" counts exits. After acceptance it holds 1, so the next exits store 2
     * through 6 and go to the start screen. The exit that reads 6 stores 7, resets it to 0 and
     * also goes to the start screen. The following exit reads 0 and shows the prompt again. So the
     * prompt comes back on every seventh exit. Without that flag the prompt is shown on every
     * exit.
     */
    @Override
    public void onBackPressed()
    {
        VILIKE_Util_New.exitads = true;
        VILIKE_Util_New.fromnotification = false;
        if (isPlay)
        {
            vv.pause();
            handler.removeCallbacks(onEverySecond);
            btnPlayVideo.setImageResource(R.drawable.player_play);
        }
        // Playback is paused either way, so a tap on play resumes if the user stays on screen.
        isPlay = false;

        if (VILIKE_Util_New.vid)
        {

            if (sharedpreferences.getBoolean("yes", false) == true)
            {
                int rateValue = sharedpreferences.getInt("rate", 0);
                editor.putInt("rate", rateValue + 1);
                editor.commit();
                if (rateValue > 5)
                {
                    editor.putInt("rate", 0);
                    editor.commit();
                }
                if (rateValue == 0)
                {
                    showRatePrompt();
                }
                else
                {
                    Intent inten = new Intent(this, VILIKE_StartActivity.class);
                    inten.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(inten);
                    finish();
                }
            }
            else
            {
                showRatePrompt();
            }


        }
        else
        {

            // Without vid the screen returns to the creations list; CLEAR_TOP with SINGLE_TOP
            // reuses an existing instance of that screen and closes the ones above it.
            Intent inten = new Intent(this, VILIKE_MyCreationActivity.class);
            inten.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(inten);
            finish();
        }
    }

    /**
     * Pauses playback first so the video does not run behind the chooser, then sends the file
     * together with a text that names the app and links to its store page.
     */
    View.OnClickListener onclicksharevideo = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {

            if (vv != null)
            {
                if (vv.isPlaying())
                {
                    vv.pause();
                    btnPlayVideo.setImageResource(R.drawable.player_play);
                    isPlay = false;
                    handler.removeCallbacks(onEverySecond);
                }
            }

            File filePath = new File(VILIKE_Util_New.finalvideopath);
            // From API 23 the file is shared as a content URI built by FileProvider with the app's
            // provider authority; older versions share a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String shareBody = "Download " + getString(R.string.app_name) +
                        " using this link and make beautiful video: https://play.google.com/store/apps/details?id=" + getPackageName();
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                Uri fileWithinMyDir =
                        FileProvider.getUriForFile(VILIKE_VideoPreviewActivity.this,
                                "com.yusufolokoba.natcam.rendering.provider",
                                filePath);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileWithinMyDir);
                startActivity(Intent.createChooser(shareIntent, "Share video using"));
            }
            else
            {

                Intent share = new Intent(Intent.ACTION_SEND);
                String shareBody = "Download " + getString(R.string.app_name) +
                        " using this link and make beautiful video: https://play.google.com/store/apps/details?id=" + getPackageName();

                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                Uri fileWithinMyDir = Uri.fromFile(filePath);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_STREAM, fileWithinMyDir);
                startActivity(Intent.createChooser(share, "Share image using"));

            }
        }
    };
    ProgressDialog pd = null;
    /**
     * Pauses when isPlay is set, then asks for confirmation through the delete popup; the file is
     * removed only if the user confirms.
     */
    View.OnClickListener onclickdeletevideo = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {

            if (vv != null)
            {
                if (isPlay == true)
                {
                    vv.pause();
                    handler.removeCallbacks(onEverySecond);
                    btnPlayVideo.setImageResource(R.drawable.player_play);
                    isPlay = false;
                }

            }

            popup(v);
        }


    };


    /**
     * Runs every second only while the video plays: it copies the current position into the seek
     * bar and label, and reschedules itself through the seek bar only if playback is still going,
     * so a pause or completion ends the loop.
     */
    private Runnable onEverySecond = new Runnable()
    {
        public void run()
        {
            if (seekVideo != null)
            {
                seekVideo.setProgress(vv.getCurrentPosition());
                try
                {
                    // One millisecond is added before formatting; the label still shows whole
                    // seconds, so 4999 ms reads "00:04" and 5000 ms reads "00:05".
                    tvStartVideo.setText("" + formatTimeUnit(seekVideo.getProgress() + 1));


                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }

            }

            if (vv.isPlaying())
            {
                seekVideo.postDelayed(onEverySecond, 1000);
            }

        }
    };

    /**
     * Builds a full-screen confirmation popup anchored under the video view. Confirming deletes
     * the file, rescans the path, dismisses the popup and then leaves through onBackPressed.
     */
    public void popup(View v)
    {

        pwindow = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.vilike_delete_pop_window, null);

        pwindow.setContentView(view);

        RelativeLayout mainl = view.findViewById(R.id.main);

        LinearLayout ll = view.findViewById(R.id.popup);

        ImageView btnok = view.findViewById(R.id.ok);
        ImageView btnclose = view.findViewById(R.id.close);

        VILIKE_HelperResizer.setHeightWidthAsWidth(VILIKE_VideoPreviewActivity.this, btnok,
                370, 110);
        VILIKE_HelperResizer.setHeightWidthAsWidth(VILIKE_VideoPreviewActivity.this, btnclose,
                370, 110);

        VILIKE_HelperResizer.setHeightWidthAsWidth(VILIKE_VideoPreviewActivity.this, ll,
                980, 928);


        pwindow.setFocusable(true);
        // Each dimension is scaled by 1080/1080 and 1920/1920, which comes out as the full display
        // width and height in pixels.
        mainl.setLayoutParams(new LinearLayout.LayoutParams(1080 * getResources().getDisplayMetrics().widthPixels / 1080, 1920 * getResources().getDisplayMetrics().heightPixels / 1920));

        btnok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                File delfile = new File(VILIKE_Util_New.finalvideopath);
                // When the file is already gone, the confirm button does nothing and the popup
                // stays open.
                if (delfile.exists())
                {
                    if (delfile.exists())
                    {
                        delfile.delete();
                    }
                    // Scanning a path that no longer exists lets the media store drop its entry
                    // for the deleted video.
                    MediaScannerConnection.scanFile(VILIKE_VideoPreviewActivity.this,
                            new String[]{VILIKE_Util_New.finalvideopath}, null,
                            null);

                    handler.postDelayed(runnable, 500);

                    pwindow.dismiss();
                    // Leaving through onBackPressed runs the same navigation and rating logic as
                    // the back button.
                    VILIKE_VideoPreviewActivity.this.onBackPressed();
                }

            }
        });

        btnclose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                pwindow.dismiss();
            }
        });

        pwindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The check keeps the same popup from being shown twice.
        if (!pwindow.isShowing())
        {
            pwindow.showAsDropDown(findViewById(R.id.vv), 0, 0);
        }

        mainl.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return false;
            }
        });


    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    /**
     * Seeks to where the user let go and updates the elapsed label. Playback is then started, and
     * if the screen was paused it is paused again right away, so a drag never resumes a paused
     * video.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {

        int position = seekBar.getProgress();
        vv.seekTo(position);

        try
        {
            tvStartVideo.setText("" + formatTimeUnit(position + 1));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        vv.start();
        if (isPlay == false)
        {
            vv.pause();
            btnPlayVideo.setImageResource(R.drawable.player_play);
            isPlay = false;
        }


    }

    /**
     * Only the store page opened from the rating prompt uses this request code; when it returns,
     * the user is sent to the start screen and this screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_STORE_PAGE)
        {
            startActivity(new Intent(this, VILIKE_StartActivity.class));
            finish();
        }
    }

    /**
     * Shows a blocking progress dialog before the work starts. In the background it scans the
     * video path, sends scan broadcasts for the path and for the UnitedVideos folder, and scans
     * once more when done.
     */
    private class MediaScanTask extends AsyncTask<String, String, String>
    {

        private String resp;

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params)
        {

            MediaScannerConnection.scanFile(VILIKE_VideoPreviewActivity.this,
                    new String[]{VILIKE_Util_New.finalvideopath}, null,
                    new MediaScannerConnection.OnScanCompletedListener()
                    {

                        public void onScanCompleted(String path, Uri uri)
                        {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
            // Uri.parse on a bare path gives a URI with no scheme, which is then passed to the
            // scan broadcast.
            Uri contentUri = Uri.parse(VILIKE_Util_New.finalvideopath);
            refreshAndroidGallery(contentUri);
            MediaScannerConnection.scanFile(VILIKE_VideoPreviewActivity.this,
                    new String[]{VILIKE_Util_New.finalvideopath}, null,
                    null);
            File file = new File(Environment.getExternalStorageDirectory(), "UnitedVideos");
            // API 19 and up gets a scan request for the folder; older versions get a media-mounted
            // broadcast for the whole external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                sendBroadcast(intent);
            }
            else
            {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }

            return resp;

        }


        @Override
        protected void onPostExecute(String result)
        {
            // The dialog was created in onPreExecute, so it exists by the time this runs on the UI
            // thread.
            progressDialog.dismiss();

            MediaScannerConnection.scanFile(VILIKE_VideoPreviewActivity.this,
                    new String[]{VILIKE_Util_New.finalvideopath}, null,
                    null);
            Uri contentUri = Uri.parse(VILIKE_Util_New.finalvideopath);
            refreshAndroidGallery(contentUri);


        }


        @Override
        protected void onPreExecute()
        {

            progressDialog = ProgressDialog.show(VILIKE_VideoPreviewActivity.this,
                    "ProgressDialog", "Wait for  seconds");
        }
    }

    /**
     * Asks the system to index the given URI through a scan-file broadcast on API 19 and up; older
     * versions ignore the URI and broadcast a mount of the whole external storage root.
     */
    public void refreshAndroidGallery(Uri fileUri)
    {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(fileUri);
            sendBroadcast(mediaScanIntent);
        }
        else
        {
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory()))
            );
        }
    }

    /**
     * Both launchers set vid, so leaving the preview goes through the rating or start-screen
     * branch; they differ only in the value stored in fromreface. The video path is taken from
     * VILIKE_Util_New.finalvideopath, not from the path argument.
     */
    public static void PlayVideo(Activity activity, String path)
    {
        fromreface = true;
        VILIKE_Util_New.vid = true;
        Intent intent = new Intent(activity, VILIKE_VideoPreviewActivity.class);
        activity.startActivity(intent);

    }

    public static void PlayLiveVideo(Activity activity, String path)
    {
        fromreface = false;
        VILIKE_Util_New.vid = true;
        Intent intent = new Intent(activity, VILIKE_VideoPreviewActivity.class);
        activity.startActivity(intent);

    }

    /**
     * Shows the top bar, bottom bar and play button, then hides all three 3500 ms later. Calls
     * made during that window are ignored, so the timer is never restarted early.
     */
    public void hidelay()
    {
        if (animcomplete)
        {
            bottomBar.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.VISIBLE);
            btnPlayVideo.setVisibility(View.VISIBLE);


            animcomplete = false;
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    animcomplete = true;
                    topBar.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                    btnPlayVideo.setVisibility(View.GONE);
                }
            }, 3500);
        }
    }

    /**
     * Shows the rating prompt above the back button. Yes opens this package's store page for a
     * result and saves "yes" with "rate" set to 1, which starts the exit counter in onBackPressed.
     * No goes to the start screen and closes this one.
     */
    public void showRatePrompt()
    {
        pwindow = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.vilikecustom_delete, null);
        pwindow.setContentView(view);
        ImageView yesimg = view.findViewById(R.id.yes);
        ImageView noimg = view.findViewById(R.id.no);
        RelativeLayout mainl = view.findViewById(R.id.main);
        LinearLayout layout = view.findViewById(R.id.rl);
        VILIKE_HelperResizer.setHeightWidthAsWidth(this, layout,
                980, 938);
        VILIKE_HelperResizer.setHeightWidthAsWidth(VILIKE_VideoPreviewActivity.this, yesimg,
                370, 110);
        VILIKE_HelperResizer.setHeightWidthAsWidth(VILIKE_VideoPreviewActivity.this, noimg,
                370, 110);
        yesimg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Uri uri =
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivityForResult(intent, REQUEST_STORE_PAGE);
                editor.putBoolean("yes", true);
                editor.putInt("rate", 1);
                editor.commit();
                pwindow.dismiss();
            }
        });
        noimg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                pwindow.dismiss();
                Intent inten = new Intent(VILIKE_VideoPreviewActivity.this, VILIKE_StartActivity.class);
                startActivity(inten);
                finish();
            }
        });
        pwindow.setFocusable(true);
        pwindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pwindow.showAsDropDown(findViewById(R.id.btnBack), 0, 0);
        // Any touch on the popup's full-screen root dismisses it; returning false lets the touch
        // still reach child views.
        mainl.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                pwindow.dismiss();
                return false;
            }
        });
    }

}
