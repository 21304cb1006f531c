/*
 * Shows the picture at VILIKE_Help.path in a square crop view, lets the user rotate it in quarter
 * turns, and on save writes the cropped result as a JPEG and hands its path to the Unity scene.
 * onCreate sizes the crop area and buttons from the screen metrics, loads the image, reads its
 * EXIF orientation and wires the cancel, rotate and save listeners. The save listener branches
 * three ways on the shared static VILIKE_Util_New.actfrom, which picks the output size, the target
 * folder and the '#'-separated message sent to Unity. The activity is opened through Call and
 * always leaves by finishing, either after the Unity message or by going back to
 * VILIKE_MaskListActivity.
 */
package com.jalvotec.aifaceanimation.croper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotec.aifaceanimation.R;
import com.jalvotec.aifaceanimation.VILIKE_Help;
import com.jalvotec.aifaceanimation.VILIKE_HelperResizer;
import com.jalvotec.aifaceanimation.VILIKE_MaskListActivity;
import com.jalvotec.aifaceanimation.VILIKE_Util_New;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VILIKE_CropPhotoActivity extends Activity {
    /**
     * Static list replaced with a new empty list on every onCreate, so it never carries entries
     * from an earlier crop screen.
     */
    public static ArrayList<String> temimaglist;
    public static final String TAG = "QTELLO_CropActivity";
    private ImageView titel;
    private VILIKEPictureCropView imageCropView;
    /**
     * Passed back to the crop view by onClickRestoreButton; nothing in this class assigns it.
     */
    private float[] positionInfo;
    private ImageView tvSave;
    ImageView tvCancel;
    private boolean isPause = false;
    private FrameLayout adContainerView;
    public boolean initialLayoutComplete = false;
    /**
     * Set from the EXIF orientation tag in onCreate: value 6 gives 90, 3 gives 180, 8 gives 270,
     * and anything else, or a missing tag, leaves 0.
     */
    int rotationAngle = 0;
    /**
     * The JPEG written by the save listener; the Unity message built right after the write reads
     * its absolute path, so it must be set before that step.
     */
    File savedFile = null;
    ImageView crop;
    ImageView gif;
    LinearLayout rll;
    RelativeLayout rlmainpop;
    ImageView rotate;
    PopupWindow pwindow;
    private ImageView count;
    TextView total;
    File imgDir;

    /**
     * Index used by bitmapConvertToFile(Bitmap, String) to number its output files.
     */
    public int postion = 0;
    public int anglepo = 0;
    int angle[] = {0, 90, 180, 360};

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vilike_activity_crop2);

        imageCropView = findViewById(R.id.image);
        tvSave = findViewById(R.id.save);
        tvCancel = findViewById(R.id.cancel);
        // Cancel and save buttons and the top bar are resized and given side margins by
        // VILIKE_HelperResizer using fixed width and height numbers.
        VILIKE_HelperResizer.setHeightWidthAsWidth(this, tvCancel, 60, 50);
        VILIKE_HelperResizer.setHeightWidthAsWidth(this, tvSave, 90, 90);
        VILIKE_HelperResizer.setHeightWidthAsWidth(this, findViewById(R.id.ilTop), 1080, 150);

        VILIKE_HelperResizer.setMargins(this, tvCancel, 35, 0, 0, 0);
        VILIKE_HelperResizer.setMargins(this, tvSave, 0, 0, 35, 0);

        crop = findViewById(R.id.crop);
        rotate = findViewById(R.id.rotate);
        rll = findViewById(R.id.rl);
        rlmainpop = findViewById(R.id.rlmainpop);
        // Holds the same view as rll (both are R.id.rl), so the sizing below and the later block
        // for rll set one view's size.
        final LinearLayout cropFrame = findViewById(R.id.rl);

        // The check holds only for screens 1080 or 1081 pixels wide, where integer division gives
        // exactly 800; those get a fixed height of 796. Other screens scale the height by
        // height/1920, minus 60 pixels first when taller than 1280. Example: 720x1600 gives width
        // 720*800/1080 = 533 and height (1600-60)*796/1920 = 638.
        if ((getResources().getDisplayMetrics().widthPixels * 800 / 1080) == 800) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 800 / 1080, 796);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            cropFrame.setLayoutParams(layoutParams);
        } else {
            if (getResources().getDisplayMetrics().heightPixels > 1280) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 800 / 1080, (getResources().getDisplayMetrics().heightPixels - 60) * 796 / 1920);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                cropFrame.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 800 / 1080, (getResources().getDisplayMetrics().heightPixels) * 796 / 1920);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                cropFrame.setLayoutParams(layoutParams);
            }
        }


        gif = findViewById(R.id.gif);

        // Same scheme for the crop and rotate icons, which share one LayoutParams object: on
        // 720x1600 the size is 100 wide by (1540*136/1920) = 109 high.
        if ((getResources().getDisplayMetrics().widthPixels * 150 / 1080) == 150) {

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 150 / 1080, 136);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            crop.setLayoutParams(layoutParams);
            rotate.setLayoutParams(layoutParams);
        } else {
            if (getResources().getDisplayMetrics().heightPixels > 1280) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 150 / 1080, (getResources().getDisplayMetrics().heightPixels - 60) * 136 / 1920);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                crop.setLayoutParams(layoutParams);
                rotate.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 150 / 1080, (getResources().getDisplayMetrics().heightPixels) * 136 / 1920);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                crop.setLayoutParams(layoutParams);
                rotate.setLayoutParams(layoutParams);
            }
        }
        // Same scheme for the gif view with 500/210 design numbers: on 720x1600 it becomes 333 by
        // 168.
        if ((getResources().getDisplayMetrics().widthPixels * 500 / 1080) == 500) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 500 / 1080, 210);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            gif.setLayoutParams(layoutParams);
        } else {
            if (getResources().getDisplayMetrics().heightPixels > 1280) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 500 / 1080, (getResources().getDisplayMetrics().heightPixels - 60) * 210 / 1920);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                gif.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 500 / 1080, (getResources().getDisplayMetrics().heightPixels) * 210 / 1920);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                gif.setLayoutParams(layoutParams);
            }
        }
        if ((getResources().getDisplayMetrics().widthPixels * 800 / 1080) == 800) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 800 / 1080, 796);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            rll.setLayoutParams(layoutParams);
        } else {
            if (getResources().getDisplayMetrics().heightPixels > 1280) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 800 / 1080, (getResources().getDisplayMetrics().heightPixels - 60) * 796 / 1920);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                rll.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 800 / 1080, (getResources().getDisplayMetrics().heightPixels) * 796 / 1920);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                rll.setLayoutParams(layoutParams);
            }
        }


        temimaglist = new ArrayList<String>();
        // With no image path the screen closes at once.
        try {
            imageCropView.setImageFilePath(this, VILIKE_Help.path);
            // A 1:1 ratio keeps the crop square, which the actfrom 0 branch of the save listener
            // also assumes when it forces the height to the width.
            imageCropView.setAspectRatio(1, 1);
        } catch (NullPointerException e) {
            e.printStackTrace();
            finish();
            return;
        }
        try {
            ExifInterface ei = new ExifInterface(VILIKE_Help.path);
            String orientString = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
            // Orientation is parsed as an int; a missing tag becomes 0 and matches none of the
            // cases below.
            int orientation = orientString != null ? Integer.parseInt(orientString) : 0;

            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotationAngle = 90;
            }
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotationAngle = 180;
            }
            if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotationAngle = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel goes through onBackPressed, so it returns to the mask list rather than to
                // whatever screen opened this one.
                onBackPressed();
            }
        });


        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float rotation = imageCropView.getRotation();
                if ((rotation+90) == 360) {
                    imageCropView.setRotation(0);
                } else {
                    rotation += 90;
                    imageCropView.setRotation(rotation);
                }

            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a second tap starting another save while this one runs.
                VILIKECommonUtility.disableDoubleClick(v);
                // A save while the crop view is still scaling is ignored; the user must tap again
                // once it settles.
                if (imageCropView.isChangingScale()) {
                    return;
                }
                Bitmap croppedBitmap = imageCropView.getCroppedImage();
                Bitmap scaledBitmap = null;
                // Output size depends on actfrom: 0 keeps the cropped width and forces the height
                // to match it (a 640x640 crop stays 640x640), while 1 and every other value scale
                // to 300x300.
                if (croppedBitmap == null) {
                    // Nothing to scale; the toast below reports it.
                } else if (VILIKE_Util_New.actfrom == 0) {
                    scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, croppedBitmap.getWidth(), croppedBitmap.getWidth(), false);

                } else if (VILIKE_Util_New.actfrom == 1) {
                    scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, 300, 300, false);
                } else {
                    scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, 300, 300, false);
                }

                if (croppedBitmap != null) {

                    FileOutputStream fos = null;
                    try {
                        // actfrom 0 and the default case reuse one fixed file, picture_temp.jpg in
                        // the Temp_Dir folder, deleting the old one first so each save replaces
                        // it. actfrom 1 writes a new file named from the current time, such as
                        // picture_20240101_10_05_30.jpg, into WALLPAPER_DIR so earlier results are
                        // kept.
                        if (VILIKE_Util_New.actfrom == 0) {

                            savedFile = new File(VILIKE_Help.createDirs(getApplicationContext(), VILIKE_Help.ROOT_DIR, VILIKE_Help.Temp_Dir) + File.separator + "picture_temp.jpg");
                            if (savedFile.exists()) {
                                savedFile.delete();
                            }
                        } else if (VILIKE_Util_New.actfrom == 1) {
                            String timeStamp = new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date());
                            savedFile = new File(VILIKE_Help.createDirs(getApplicationContext(), VILIKE_Help.ROOT_DIR, VILIKE_Help.WALLPAPER_DIR) + File.separator + "picture_" + timeStamp + ".jpg");
                            if (savedFile.exists()) {
                                savedFile.delete();
                            }

                        } else {
                            savedFile = new File(VILIKE_Help.createDirs(getApplicationContext(), VILIKE_Help.ROOT_DIR, VILIKE_Help.Temp_Dir) + File.separator + "picture_temp.jpg");
                            if (savedFile.exists()) {
                                savedFile.delete();
                            }

                        }
                        fos = new FileOutputStream(savedFile);
                        if (fos != null) {
                            // Written at JPEG quality 100, then passed to the media scanner; the
                            // scan callback does no work, so nothing waits for it.
                            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{savedFile.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {

                                public void onMediaScannerConnected() {

                                }

                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {


                                        }
                                    });
                                }


                            });
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(VILIKE_CropPhotoActivity.this, "Saving failed !!", Toast.LENGTH_SHORT).show();
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Flush and close run whatever happens in the write; any error while
                        // closing is dropped.
                        try {
                            if (fos != null) {
                                fos.flush();
                                fos.close();
                            }
                        } catch (Exception e) {
                        }
                    }

                    try {
                        if (VILIKE_Util_New.actfrom == 0) {
                            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                            String height = "" + displayMetrics.heightPixels;
                            String width = "" + displayMetrics.widthPixels;
                            UnityPlayer.UnitySendMessage("Quad", "fromandroidmain", savedFile.getAbsolutePath()
                                    + "#" + width + "#" + height
                            );


                            finish();
                        } else if (VILIKE_Util_New.actfrom == 1) {
                            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

                            String height = "" + displayMetrics.heightPixels;
                            String width = "" + displayMetrics.widthPixels;

                            UnityPlayer.UnitySendMessage("Quad", "fromandroidmain", VILIKE_Util_New.slidevideopath + "#" + savedFile.getAbsolutePath()
                                    + "#" + VILIKE_Util_New.videolength
                                    + "#" + "file://" + VILIKE_Util_New.slideaudiopath
                                    + "#1" + "#" + width + "#" + height
                            );
                            finish();
                        } else {
                            UnityPlayer.UnitySendMessage("Quad", "fromandroidmain", savedFile.getAbsolutePath());
                            finish();
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        finish();
                    }


                } else {
                    // Reached when getCroppedImage returns null; the activity stays open so the
                    // user can retry.
                    Toast.makeText(VILIKE_CropPhotoActivity.this, "Cropping failed !!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Writes the bitmap as img followed by the three-digit zero-padded postion, for example
     * postion 7 gives img007.jpg, into the folder from getHideOutputPath2. The outputFile argument
     * is replaced by that folder before use, so the passed value has no effect. On failure the
     * error is logged and the File is still returned, which may not exist or be complete.
     */
    public File bitmapConvertToFile(Bitmap bitmap, String outputFile) {
        FileOutputStream fos = null;
        // create a file to write bitmap data
        File f = null;
        try {
            outputFile = getHideOutputPath2(this);
            f = new File(outputFile + File.separator + String.format("img%03d.jpg", postion));
            fos = new FileOutputStream(f);
            if (fos != null) {

                // Quality 100, then a media scan whose callback does nothing.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                MediaScannerConnection.scanFile(this, new String[]{f.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {

                    public void onMediaScannerConnected() {

                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }


                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (Exception e) {
            }
        }

        return f;
    }

    /**
     * Builds the path of a "picture_temp" folder at the root of external storage and tries to
     * create it; the path is returned whether or not creation worked, and context is not used.
     */
    public String getHideOutputPath2(Context context) {

        String outputPath = Environment.getExternalStorageDirectory() + File.separator + "picture_temp";
        File outputDir1 = new File(outputPath);
        outputDir1.mkdirs();

        if (!outputDir1.exists()) {
            outputDir1.mkdir();
        }
        return outputPath;
    }

    /**
     * True when either side of the crop view's bitmap reaches the requested size, not both.
     * Example: a 500x300 bitmap with w=400, h=400 returns true because 500 >= 400.
     */
    private boolean isPossibleCrop(int w, int h) {
        Bitmap b = imageCropView.getViewBitmap();
        int originalWidth = b.getWidth();
        int originalHeight = b.getHeight();

        if (originalWidth >= w || originalHeight >= h) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes pic_crop.jpg into the app's external files folder at JPEG quality 40, replacing any
     * earlier copy. Unlike the other writer, the scan callback ends the activity: once the media
     * scanner reports the URI, the UI thread sets RESULT_OK with that URI as data and calls
     * finish, so the caller receives the result only after the scan completes.
     */
    public File bitmapConvertToFile(Bitmap bitmap) {
        FileOutputStream fos = null;
        // create a file to write bitmap data
        File f = null;
        try {
            f = new File(getExternalFilesDir(null), "pic_crop.jpg");
            // A missing file is only logged; FileOutputStream creates it on the next step.
            if (!f.exists()) {
                Log.i(TAG, "bitmapConvertToFile: file not exist");
            }
            fos = new FileOutputStream(f);
            if (fos != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fos);
                MediaScannerConnection.scanFile(this, new String[]{f.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {

                    public void onMediaScannerConnected() {

                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.setData(uri);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        });
                    }


                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return f;
    }

    /**
     * Looks up the file path for a content URI by reading the MediaStore DATA column of the first
     * row returned. The cursor is closed before returning, and the path is logged only when it is
     * non-empty.
     */
    private String uriToPath(Uri selectedImage) {
        // get path
        final String[] filePathColumn = {MediaStore.Images.Media.DATA};
        final Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        cursor.moveToFirst();
        final int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        final String picturePath = cursor.getString(columnIndex);
        cursor.close();

        if (!TextUtils.isEmpty(picturePath)) {
            Log.v(TAG, "SELECT_PICTURE... " + picturePath);
        }
        return picturePath;
    }

    public void onClickRestoreButton(View view) {
        // Hands the stored positionInfo array back to the crop view to restore a saved position.
        imageCropView.applyPositionInfo(positionInfo);
    }

    public void onClickSaveButton(View view) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), VILIKE_MaskListActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Sets VILIKE_Util_New.openscene to 1 before starting this activity from the given one.
     */
    public static void Call(Activity context) {
        VILIKE_Util_New.openscene = 1;
        Intent intent = new Intent(context, VILIKE_CropPhotoActivity.class);
        context.startActivity(intent);
    }

}
