/*
 * Shows the saved .jpg mask images as a three-column grid. When a mask is tapped, it hands that
 * mask, the current video and audio paths and the screen size to the Unity scene, then closes. The
 * add button opens a full-screen popup that offers camera capture, behind a runtime
 * camera-permission check, or a gallery pick; a gallery result is routed into the crop screen.
 * mFiles is the list the adapter reads, so getImages must fill it before the adapter is built. The
 * adapter reports taps back through the Adapterclick callback this activity implements, and
 * leaving by back, camera or crop finishes this screen.
 */
package com.jalvotec.aifaceanimation;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvotec.aifaceanimation.camera.VILIKEVIlikeCameraScreenActivity;
import com.jalvotec.aifaceanimation.croper.VILIKE_CropPhotoActivity;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class VILIKE_MaskListActivity extends Activity implements VILIKE_MaskListRecyclerAdapter.Adapterclick {
    RecyclerView maskGrid;
    public static Bitmap bmp = null;
    VILIKE_MaskListRecyclerAdapter maskListAdapter;
    /**
     * Filled with the default display's size in pixels during onCreate.
     */
    private Point mSize;
    private PublisherAdView admobadView;
    RelativeLayout noImageAndText;
    ImageView noimag;
    /**
     * Backing list for the grid; the adapter is given this same list object, so changing its
     * contents and calling notifyDataSetChanged is how the grid updates.
     */
    private ArrayList<File> mFiles = new ArrayList<>();
    Cursor ecursor = null;
    private boolean initialLayoutComplete = false;
    private static final int REQUEST_CAMERA = 10;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only on this code
     * and hands every other code to the default handling.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 12;
    /**
     * Request code for the gallery chooser; onActivityResult treats it as a picked image to crop,
     * and treats any other code that comes with data as a reload of the list.
     */
    public static final int PICK_IMAGE = 1;
    public static final int PICK_VID_IMAGE = 11;
    /**
     * Position of the last tapped mask, set in recyclerviewclick.
     */
    int clickedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vilikeactivity_face_mask_list);
        maskGrid = findViewById(R.id.rl);
        ImageView addmask = findViewById(R.id.addmask);
        noimag = findViewById(R.id.noimag);
        Display display = getWindowManager().getDefaultDisplay();
        mSize = new Point();
        display.getSize(mSize);
        VILIKE_HelperResizer.setHeightWidth(VILIKE_MaskListActivity.this, addmask, 520, 120);
        VILIKE_HelperResizer.setHeightWidth(VILIKE_MaskListActivity.this, noimag, 479, 688);
        ImageView cancel = findViewById(R.id.cancel);
        VILIKE_HelperResizer.setHeightWidthAsWidth(VILIKE_MaskListActivity.this, cancel, 60, 50);
        VILIKE_HelperResizer.setMargins(VILIKE_MaskListActivity.this, cancel, 35, 0, 0, 0);
        View topBar = findViewById(R.id.rltop);
        VILIKE_HelperResizer.setHeightWidthAsWidth(VILIKE_MaskListActivity.this, topBar, 1080, 150);

        VILIKE_HelperResizer.setMargins(VILIKE_MaskListActivity.this, maskGrid, 14, 25, 14, 25);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the same path as the hardware back button: finishes and opens the theme
                // list.
                onBackPressed();
            }
        });
        addmask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup(view);
            }
        });

        try {
            mFiles.clear();
        } catch (NullPointerException e){
        }

        // Must run before the adapter is created, because it fills mFiles, which the adapter keeps
        // by reference.
        getImages(new File(getExternalFilesDir(null) + "/FaceSwapInVideo/MaskImages"));
        maskGrid.setHasFixedSize(true);
        maskGrid.setLayoutManager(new GridLayoutManager(this, 3));
        maskListAdapter = new VILIKE_MaskListRecyclerAdapter(this, mFiles);
        maskGrid.setAdapter(maskListAdapter);
        maskListAdapter.notifyDataSetChanged();
    }


    /**
     * Queries the MediaStore DATA column for the uri and returns the first row's value, or null
     * when the query yields no rows; the cursor is closed in both cases.
     */
    public String getRealPathFromURI(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        String path = null;
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            path = cursor.getString(column_index);
        }
        cursor.close();
        return path;
    }


    /**
     * Creates the directory and any missing parents if needed, then returns every entry in it,
     * files and subdirectories alike, with no extension filter.
     */
    public ArrayList<File> getFiles(String DirectoryPath) {
        File f = new File(DirectoryPath);
        if (!f.exists()) {
            f.mkdirs();
        }
        File[] files = f.listFiles();
        return new ArrayList<>(Arrays.asList(files));
    }

    /**
     * Scales dp by the display density and rounds to whole pixels: at density 2.0, 8 dp gives 16
     * px; at 1.5, 7 dp gives 10.5, which rounds to 11 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Item decoration that splits a fixed spacing across the columns so every cell keeps the same
     * width; includeEdge decides whether the outer left, right and top edges also get spacing.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // The column is the position modulo spanCount, so position 4 in a three-column grid is
            // column 1.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Integer math multiplies before it divides. With spanCount 3 and spacing 30,
                // columns 0, 1 and 2 get left/right of 30/10, 20/20 and 10/30, so each cell gives
                // up 40 px in total and the outer edges get the full 30.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing; later rows are separated by the bottom
                // spacing of the row above.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges and with spacing 30, columns 0, 1 and 2 get 0/20, 10/10 and 20/0,
                // so each inner gap adds up to 30 and the outer edges get nothing.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /	spanCount) * spacing)
                // Rows after the first get top spacing; the first row sits flush.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    @Override
    public void recyclerviewclick(int position) {
        File f = new File(VILIKE_Util_New.slidevideopath);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        clickedPosition = position;
        UnityPlayer.UnitySendMessage("Quad", "fromandroidmain", VILIKE_Util_New.slidevideopath + "#" + mFiles.get(clickedPosition).getAbsolutePath() + "#" + VILIKE_Util_New.videolength + "#file://" + VILIKE_Util_New.slideaudiopath + "#1" + "#" + metrics.widthPixels + "#" + metrics.heightPixels);

        finish();
    }

    /**
     * Rebuilds mFiles from the directory's direct children, keeping only names whose text from the
     * last dot is exactly .jpg, case-sensitively. So photo.jpg is kept, while photo.JPG and
     * photo.jpeg are not. A missing directory leaves the list empty.
     */
    private void getImages(File fileName) {
        mFiles.clear();
        if (fileName.exists()) {
            for (File subFileName : fileName.listFiles()) {
                String filePath = subFileName.getPath();
                Log.e("Apath", filePath);
                String extension = filePath.substring(filePath.lastIndexOf("."));
                if (extension.equals(".jpg")) {
                    mFiles.add(subFileName);
                }
            }
        }
        // On API levels above 29 the collected order is reversed before display; on 29 and lower
        // the listFiles order is kept.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            Collections.reverse(mFiles);
        }
    }


    /**
     * call when activity call its child activity
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d("Camera", "onActivityResult");
        // Results that come without an Intent are ignored entirely.
        if (data != null) {
            Log.d("Camera", "data");
            if (requestCode == PICK_IMAGE) {
                File file = null;
                Uri path = data.getData();
                try {
                    // VILIKE_Help.from turns the content uri into a File. The crop Intent carries
                    // no extras; the chosen file is exposed through the static VILIKE_Help.path
                    // instead.
                    file = VILIKE_Help.from(this, path);
                    maskListAdapter.notifyDataSetChanged();

                } catch (IOException e) {
                    // Without a copy there is nothing to crop; the list stays open.
                    e.printStackTrace();
                    return;
                }
                VILIKE_Help.path = file.getAbsolutePath();
                Intent cropIntent = new Intent(getApplicationContext(), VILIKE_CropPhotoActivity.class);
                startActivityForResult(cropIntent, PICK_VID_IMAGE);
                // Finishes right after launching the crop screen, so the crop screen replaces this
                // one.
                finish();
                maskListAdapter.notifyDataSetChanged();

            } else {
                Log.d("Camera", "else");
                mFiles.clear();
                // Any other request code reloads from the directory that VILIKE_Help.createDirs
                // returns; getFiles keeps every entry there, not only .jpg files.
                mFiles.addAll(getFiles(VILIKE_Help.createDirs(getApplicationContext(), VILIKE_Help.ROOT_DIR, VILIKE_Help.WALLPAPER_DIR)));
                Log.d("Camera", "" + mFiles.size());
                maskListAdapter.notifyDataSetChanged();
            }
        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Launches the camera only when exactly one result came back and it is a grant; a denial
        // does nothing further.
        if (grantResults.length == 1 && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED) {
            launch();
        }
    }

    /**
     * Static entry point: sets VILIKE_Util_New.openscene to 2, then starts this screen from the
     * given activity.
     */
    public static void Call(Activity context) {
        VILIKE_Util_New.openscene = 2;
        Intent intent = new Intent(context, VILIKE_MaskListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(getApplicationContext(), VILIKE_VideoThemeListActivity.class));
    }

    /**
     * Builds a full-screen popup and shows it centred on R.id.vv. The ok image takes the camera
     * route, the close image opens the gallery chooser, and cancel only dismisses; every choice
     * dismisses the popup. pwindow is reassigned on each call, and the listeners dismiss whichever
     * popup that field holds when tapped.
     */
    public void popup(View vv) {
        final View popupView = getLayoutInflater().inflate(R.layout.vilike_camera_select_pop_window, null);
        pwindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ImageView ok = popupView.findViewById(R.id.ok);
        final ImageView close = popupView.findViewById(R.id.close);
        VILIKE_HelperResizer.setHeightWidth(VILIKE_MaskListActivity.this, ok, 430, 420);
        VILIKE_HelperResizer.setHeightWidth(VILIKE_MaskListActivity.this, close, 430, 420);
        VILIKE_HelperResizer.setHeightWidthAsWidth(VILIKE_MaskListActivity.this, popupView.findViewById(R.id.rltop), 1080, 150);
        VILIKE_HelperResizer.setHeightWidthAsWidth(VILIKE_MaskListActivity.this, popupView.findViewById(R.id.cancel), 60, 50);
        VILIKE_HelperResizer.setMargins(VILIKE_MaskListActivity.this, popupView.findViewById(R.id.rlmiddle), 0, 0, 0, 120);
        VILIKE_HelperResizer.setMargins(VILIKE_MaskListActivity.this, popupView.findViewById(R.id.rlBottom), 0, 110, 0, 0);
        VILIKE_HelperResizer.setHeightWidth(VILIKE_MaskListActivity.this, popupView.findViewById(R.id.imginfo), 862, 934);
        VILIKE_HelperResizer.setHeightWidth(VILIKE_MaskListActivity.this, popupView.findViewById(R.id.imginfo2), 873, 34);

        // Focusable so the popup takes touch and key input, letting back dismiss it instead of
        // reaching the activity.
        pwindow.setFocusable(true);
        popupView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwindow.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera route: with permission already granted it launches directly. Otherwise it
                // shows the rationale dialog when the system suggests one, or requests the
                // permission outright, and a grant continues in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(VILIKE_MaskListActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(VILIKE_MaskListActivity.this, Manifest.permission.CAMERA)) {
                        showPermissionRationaleDialog("Test", Manifest.permission.CAMERA);

                    } else {
                        requestForPermission(Manifest.permission.CAMERA);
                    }
                } else {
                    launch();
                }

                pwindow.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), VILIKE_MaskListActivity.PICK_IMAGE);
                pwindow.dismiss();
            }
        });

        pwindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Shown only when not already visible; since a fresh PopupWindow was just built, this
        // check passes on every call.
        if (!pwindow.isShowing()) {
            pwindow.showAtLocation((View) findViewById(R.id.vv), Gravity.CENTER, 0, 0);
        }

    }

    /**
     * Shared by popup and its click listeners so that any of them can dismiss the current popup.
     */
    PopupWindow pwindow;

    /**
     * Runs the same permission flow as the popup's ok button and takes a View so it can serve as a
     * click handler.
     */
    public void requestForCameraPermission(View view) {
        if (ContextCompat.checkSelfPermission(VILIKE_MaskListActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(VILIKE_MaskListActivity.this, Manifest.permission.CAMERA)) {
                showPermissionRationaleDialog("Test", Manifest.permission.CAMERA);

            } else {
                requestForPermission(Manifest.permission.CAMERA);
            }
        } else {
            launch();
        }
    }

    /**
     * Ok re-issues the permission request; Cancel closes the dialog and leaves the camera
     * unopened.
     */
    private void showPermissionRationaleDialog(String message, final String permission) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        requestForPermission(permission);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .create()
                .show();
    }

    private void requestForPermission(final String permission) {
        // Every request uses REQUEST_CAMERA_PERMISSION whatever permission is passed, so
        // onRequestPermissionsResult always treats it as the camera request.
        ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_CAMERA_PERMISSION);
    }

    /**
     * Finishes this screen before opening the camera screen, so the mask list is no longer on the
     * back stack under the camera.
     */
    private void launch() {
        finish();
        startActivity(new Intent(this, VILIKEVIlikeCameraScreenActivity.class));
    }
}
