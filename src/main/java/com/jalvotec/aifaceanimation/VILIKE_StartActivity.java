/*
 * Runs the start screen. It sizes the buttons, loads an adaptive banner once the ad container has
 * a width, and sends the rate, share, privacy, start and creations taps to other screens. The
 * start and creations taps only go ahead after a storage and camera permission check. It also
 * stores the output folder path and two helper-file paths in static fields for other screens to
 * read. A set of static helpers takes the calling Activity, runs the consent check, loads a splash
 * interstitial and reports the consent result to the Unity player, then either shows that ad or
 * reopens this screen; the consent flag lives in the "prefunio" preferences and the interstitial
 * in a static field shared between loading and showing.
 */
package com.jalvotec.aifaceanimation;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VILIKE_StartActivity extends Activity{

    private FrameLayout adContainerView;

    private ImageView iv_rate,iv_share,start,iv_pp,logo,logotxt;
    private ImageView  creations;

    private FrameLayout flNativeAds;

    private PublisherAdView admobadView;

    static boolean isFirstTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vilikeactivity_start);

        // Fetched first because the layout listener below and getAdSize both read this container.
        adContainerView = findViewById(R.id.ad_view_container);
// Since we're loading the banner based on the adContainerView size, we need to wait until this
// view is laid out before we can get the width.
        adContainerView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every layout pass, so initialLayoutComplete lets only the
                // first pass load a banner; without it each later pass would rebuild the ad view.
                if (!initialLayoutComplete) {
                    initialLayoutComplete = true;

                    loadBanner(getAdSize());
                }
            }
        });

        MobileAds.initialize(this);


        iv_pp = findViewById(R.id.pp);
        iv_rate = findViewById(R.id.rate);
        iv_share = findViewById(R.id.share);
        start=findViewById(R.id.start);
        creations=findViewById(R.id.creation);

        iv_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mLastClickTime is shared by all five buttons, so a tap on any one blocks taps on
                // every button for a second: a tap at 5000 ms elapsed followed by one at 5600
                // gives 600, under 1000, and is dropped, while one at 6100 gives 1100 and goes
                // through.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The market URI opens the store app; if nothing handles it, startActivity throws
                // ActivityNotFoundException and the same listing opens through the web URL
                // instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + getPackageName())));
                }
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Shares the web store link for this package as plain text through the system
                // chooser, so the user picks the target app.
                Intent sendIntent = new Intent();
                String msg = "https://play.google.com/store/apps/details?id=" + getPackageName();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT,msg );
                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });
        iv_pp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Intent intent = new Intent(VILIKE_StartActivity.this, VILIKE_PrivacyPolicy.class);
                startActivity(intent);
            }
        });


        logo=findViewById(R.id.logo);
        logotxt=findViewById(R.id.logotxt);

        // APPDIRECTORY gets the absolute path even before the folder exists, and getAppDerectory
        // later returns this value.
        File parentfile = new File(Environment.getExternalStorageDirectory(), "SwepFace");
        VILIKE_Util_New.APPDIRECTORY = parentfile.getAbsolutePath();
        // Only paths are computed here; getFFmpeg and getFFprobe build File objects under the
        // app's private files directory and create nothing on disk.
        camfastPath = getFFmpeg(VILIKE_StartActivity.this).getAbsolutePath();
        camranderPath = getFFprobe(VILIKE_StartActivity.this).getAbsolutePath();

        // mkdirs also creates any missing parent directories, and an existing folder is left
        // untouched.
        if (!parentfile.exists()) {
            parentfile.mkdirs();
        }

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFirstTime is set before the debounce check, so even a tap dropped by the
                // one-second guard sets it.
                isFirstTime = true;
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Runs only after TedPermission has checked every entry of the permissions field.
                // On grant, the start flow clears the creation flag, opens the theme list and
                // finishes this screen so it does not stay on the back stack.
                PermissionListener permCall = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        VILIKE_Util_New.creation=false;
                        Intent n = new Intent(getApplicationContext(), VILIKE_VideoThemeListActivity.class);
                        startActivity(n);
                        finish();
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        // The toast appends the refused permission names, and the user stays on
                        // this screen.
                        Toast.makeText(VILIKE_StartActivity.this, "Permissions needed to use this application\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();

                    }

                };
                TedPermission.with(VILIKE_StartActivity.this)
                        .setPermissionListener(permCall)
                        .setRationaleTitle(R.string.per_title)
                        .setRationaleMessage(R.string.per_message)
                        .setDeniedTitle("\"Permissions needed to use this application")
                        .setDeniedMessage("If you do not allow permission, you can not use this application\n\n Allow permissions at 'Setting' > 'Permission'")
                        .setGotoSettingButtonText("")
                        .setPermissions(permissions)
                        .check();
            }
        });

        creations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Same permission check as the start button, but on grant it sets creation to true
                // and resets currentitem to 0 before opening the creations screen.
                PermissionListener permCall = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {

                        VILIKE_Util_New.creation=true;
                        VILIKE_Util_New.currentitem = 0;

                        Intent n = new Intent(getApplicationContext(), VILIKE_MyCreationActivity.class);
                        startActivity(n);
                        finish();
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        Toast.makeText(VILIKE_StartActivity.this, "Permissions needed to use this application\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();

                    }

                };
                TedPermission.with(VILIKE_StartActivity.this)
                        .setPermissionListener(permCall)
                        .setRationaleTitle(R.string.per_title)
                        .setRationaleMessage(R.string.per_message)
                        .setDeniedTitle("\"Permissions needed to use this application")
                        .setDeniedMessage("If you do not allow permission, you can not use this application\n\n Allow permissions at 'Setting' > 'Permission'")
                        .setGotoSettingButtonText("")
                        .setPermissions(permissions)
                        .check();
            }
        });







        // The rate, share and privacy buttons all get the same 100 by 100 arguments, and start and
        // creations below share 430 by 470, so each group is sized alike.
        VILIKE_HelperResizer.setHeightWidthAsWidth(VILIKE_StartActivity.this,iv_rate,100,100);
        VILIKE_HelperResizer.setHeightWidthAsWidth(VILIKE_StartActivity.this,iv_share,100,100);
        VILIKE_HelperResizer.setHeightWidthAsWidth(VILIKE_StartActivity.this,iv_pp,100,100);


        VILIKE_HelperResizer.setHeightWidth(VILIKE_StartActivity.this,start,430,470);
        VILIKE_HelperResizer.setHeightWidth(VILIKE_StartActivity.this,creations,430,470);


        VILIKE_HelperResizer.setHeightWidthAsWidth(VILIKE_StartActivity.this,logo,1080,1020);
        VILIKE_HelperResizer.setHeightWidth(VILIKE_StartActivity.this,logotxt,703,88);

        // The logo container gets the same 1080 by 1020 arguments as the logo image inside it.
        VILIKE_HelperResizer.setHeightWidth(VILIKE_StartActivity.this,findViewById(R.id.rrLogo),1080,1020);
        VILIKE_HelperResizer.setMargins(VILIKE_StartActivity.this,findViewById(R.id.rrLogo),0,0,0,30);
        VILIKE_HelperResizer.setMargins(VILIKE_StartActivity.this,findViewById(R.id.llBOttom),0,75,0,0);

        VILIKE_HelperResizer.setMargins(VILIKE_StartActivity.this,logotxt,0,0,0,50);



    }



    /**
     * Assigned in onCreate, so both stay empty until this activity has been created at least once.
     */
    public static String camfastPath = "";
    public static String camranderPath = "";

    /**
     * Elapsed-realtime timestamp of the last accepted tap on any button; it starts at 0, so the
     * first tap passes.
     */
    private long mLastClickTime = 0;

    /**
     * Builds the shared ConsentSDK instance from the privacy policy and publisher id strings, then
     * makes sure an interstitial load starts, either at once or after the consent form returns.
     */
    public static void CallConsent(Activity activity) {
        ConsentSDK.consentSDK = new ConsentSDK.Builder(activity)
                .addCustomLogTag("CUSTOM_TAG") // Add custom tag
                .addPrivacyPolicy(activity.getString(R.string.privacy)) // Add your privacy policy url
                .addPublisherId(activity.getString(R.string.admob_publisher))
                .build();

        // The consent form appears only when all three hold: no stored consent, an active
        // connection, and a location inside the EEA. Every other case skips straight to the
        // interstitial, so both branches end in loadInterstitialSplash.
        if (!isConsentDone(activity) && isNetworkAvailable(activity) && ConsentSDK.isUserLocationWithinEea(activity)) {
            ConsentSDK.consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    // Records that consent has been handled so later calls take the else branch;
                    // apply writes to disk asynchronously.
                    SharedPreferences.Editor editor = activity.getSharedPreferences("prefunio", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("isDone", true);
                    editor.apply();
                    ConsentSDK.Builder.dialog.dismiss();

                    loadInterstitialSplash(activity);
                }
            });
        } else {
            loadInterstitialSplash(activity);
        }
    }

    /**
     * Defaults to false, so a first run, or a run after the preferences are cleared, counts as not
     * done.
     */
    static boolean isConsentDone(Activity activity) {
        return activity.getSharedPreferences("prefunio", Context.MODE_PRIVATE).getBoolean("isDone", false);
    }

    /**
     * Shared between loadInterstitialSplash, which replaces it on every call, and Call, which
     * shows it; it stays null until the first load starts.
     */
    public static InterstitialAd interstitialAdSplash;

    /**
     * getActiveNetworkInfo returns null when there is no default network, and that counts as
     * unavailable.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The ad object and unit id are set on the caller's thread, while the listener and the load
     * request run on the UI thread through runOnUiThread.
     */
    public static void loadInterstitialSplash(final Activity activity) {
        Log.d("MyLG", "loadInterstitialSplash");
        interstitialAdSplash = new InterstitialAd(activity);
        Log.d("adload", "Obj");
        interstitialAdSplash.setAdUnitId(activity.getString(R.string.admob_interstitial_splash_screen));

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAdSplash.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                // Unity receives "0" when consent is personalized and "1"
                                // otherwise. The same message is sent on load, on failure and when
                                // loadAd throws, so the Unity side hears back however the load
                                // ends.
                                UnityPlayer.UnitySendMessage("Main Camera", "DoneConsentSDK",
                                        ConsentSDK.isConsentPersonalized(activity) ? "0" : "1");
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                Log.d("adload", "infail");
                                UnityPlayer.UnitySendMessage("Main Camera", "DoneConsentSDK",
                                        ConsentSDK.isConsentPersonalized(activity) ? "0" : "1");

                            }

                            @Override
                            public void onAdClosed() {
                                // Closing the ad opens the start screen, the same place Call goes
                                // when no ad is ready.
                                Intent i = new Intent(activity, VILIKE_StartActivity.class);
                                activity.startActivity(i);
                            }
                        }

                );

                try {
                    interstitialAdSplash.loadAd(ConsentSDK.getAdRequest(activity));
                } catch (Exception e) {
                    UnityPlayer.UnitySendMessage("Main Camera", "DoneConsentSDK",
                            ConsentSDK.isConsentPersonalized(activity) ? "0" : "1");
                }

            }
        });
    }
    /**
     * Resets openscene to 0, then shows the splash ad if one is ready; otherwise it opens the
     * start screen directly, so either path ends on this screen.
     */
    public static void Call(final Activity activity) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VILIKE_Util_New.openscene = 0;
                // isLoaded is false while an ad is still loading or after a failed load, and in
                // both cases no ad is shown.
                if (interstitialAdSplash != null && interstitialAdSplash.isLoaded()) {
                    interstitialAdSplash.show();
                } else {
                    Intent i = new Intent(activity, VILIKE_StartActivity.class);
                    activity.startActivity(i);
                }
            }
        });
    }



    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back does not finish this screen; it opens the
        // exit screen on top of it instead.
        startActivity(new Intent(getApplicationContext(), VILIKE_ExitActivity.class));

    }


    /**
     * Returns APPDIRECTORY as set in onCreate, or an empty string if onCreate has not run yet.
     */
    public static String getAppDerectory(Activity activity) {

        return VILIKE_Util_New.APPDIRECTORY;

    }

    /**
     * Returns the same fixed name whatever activity is passed in.
     */
    public static String getAppName(Activity activity) {
        return "facemask";

    }

    /**
     * Both helpers build a File in the app's internal files directory, named by the constants
     * below; they never check whether the file exists.
     */
    static File getFFmpeg(Context context) {
        return new File(context.getFilesDir(), FFMPEG_FILE_NAME);

    }
    static File getFFprobe(Context context) {
        return new File(context.getFilesDir(), FFPROBE_FILE_NAME);
    }

    private static final String FFMPEG_FILE_NAME = "NatCamFastRead.so";
    private static final String FFPROBE_FILE_NAME = "NatCamRenderDispatch.so";

    /**
     * Stores the given path in VILIKE_Util_New.finalvideopath and replaces any earlier value.
     */
    public static void setPath(Activity activity, String finalvideopath) {
        VILIKE_Util_New.finalvideopath = finalvideopath;
    }
    /**
     * Request code shared by checkAndRequestPermissions and onRequestPermissionsResult; results
     * that carry any other code are ignored.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 101;


    /**
     * Passed to TedPermission by both the start and creations buttons, so either flow needs read
     * storage, write storage and camera.
     */
    String[] permissions = new String[]{

            Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The check reads the current write-storage status instead of grantResults, so the toast
        // appears whenever write access is still missing after a request with code 101.
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), "FlagUp Requires Access to Your Storage.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the request list and asks for it with code 101, so the answer arrives in
     * onRequestPermissionsResult; a false return means a request was made.
     */
    public static boolean checkAndRequestPermissions(Activity activity) {
        int permissionReadExternal = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        // Storage access is requested through the write permission when read access is missing
        if (permissionReadExternal != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Record audio is added every time, even when it is already granted.
        listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }
    //==================Admob Banner


    private boolean initialLayoutComplete = false;
    private void loadBanner(AdSize adSize) {

        // Create a new ad view.
        admobadView = new PublisherAdView(this);
        // The unit id and colour are set before the view is attached and loaded.
        admobadView.setAdUnitId(getString(R.string.admob_banner_start_screen_id));
        admobadView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
        // Clearing the container first keeps only one banner in it if loadBanner runs again.
        adContainerView.removeAllViews();
        adContainerView.addView(admobadView);
        // The size from getAdSize must be set before loadAd is called below.
        admobadView.setAdSizes(adSize);

        // Start loading the ad in the background.
        PublisherAdRequest bannerRequest = new PublisherAdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        admobadView.loadAd(bannerRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // getWidth gives the container's laid-out width in pixels and is 0 before layout, which is
        // why this runs from the layout listener.
        float adWidthPixels = adContainerView.getWidth();


        // If the container still reports 0, the full screen width is used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp and drops the fraction: a width of 1080 px at density 2.625 gives
        // 411.4, stored as 411.
        int adWidth = (int) (adWidthPixels / density);

        // Return the AdSize.
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }

}
