/*
 * Downloads a theme's audio, video and text files one after another into a freshly emptied offline
 * folder, on a background thread. While it runs, a caller-supplied dialog shows percent progress
 * and a partial wake lock keeps the CPU running. onPreExecute acquires the lock and fills the
 * dialog, and doInBackground calls downloadTask once per file, sharing a running byte count kept
 * in the model. onPostExecute releases the lock, reports through OnDownloadListener and deletes
 * the folder on failure; a cancelled task releases the lock in onCancelled instead.
 */
package com.jalvotec.aifaceanimation.Mission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotec.aifaceanimation.R;
import com.jalvotec.aifaceanimation.model.VILIKEBaseModel;
import com.jalvotec.aifaceanimation.utils.HelperResizer;
import com.jalvotec.aifaceanimation.utils.VILIKEUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VILIKEThemesDownloadTask extends AsyncTask<Void, Long, Boolean> {

    private final VILIKEBaseModel baseModel;
    /**
     * Only the value 2 makes onProgressUpdate also update the dialog's bar and percent label; the
     * listener is told the progress in every case.
     */
    private int type = 1;
    OnDownloadListener onDownloadListener;
    long countTotal = 0;
    private PowerManager.WakeLock mWakeLock;
    private ProgressBar progressSeekbar;
    /**
     * Parsed from the model's size string and used as the divisor for every percentage, so
     * progress is measured against the whole theme rather than against each file.
     */
    private double file_size = 0;
    private Dialog dailog;
    private TextView pd_tv1;
    private Context context;

    public VILIKEThemesDownloadTask(Context context, VILIKEBaseModel baseModel, int type, OnDownloadListener onDownloadListener, Dialog dailog) {
        this.context = context;
        this.onDownloadListener = onDownloadListener;
        this.type = type;
        this.baseModel = baseModel;
        this.dailog = dailog;
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        VILIKEUtility.getHideOutputPath(context);
        VILIKEUtility.getTemp_AudioPath(context);

        // The base folder is emptied and recreated on each run so that no file from an earlier,
        // possibly partial, download sits beside the new ones; mkdir creates only the last
        // directory, so its parent must already exist.
        if (!new File(baseModel.getOffline_baseFolder()).exists()) {
            new File(baseModel.getOffline_baseFolder()).mkdir();
        } else {
            VILIKEUtility.deleteRecursive(new File(baseModel.getOffline_baseFolder()));
            new File(baseModel.getOffline_baseFolder()).mkdir();
        }

        countTotal = 0;


        // A size string that is not a number throws NumberFormatException here, and this method
        // does not catch it.
        file_size = Double.parseDouble(baseModel.getFile_size());

        // sizedone carries the byte total across the three downloadTask calls, so the percentage
        // keeps rising from file to file instead of restarting at zero.
        baseModel.sizedone = 0;
        baseModel.size = file_size;

        // Download audio
        if (!downloadTask(baseModel, baseModel.getOnline_audioUrl(), baseModel.getOffline_audioPath(), false)) {
            // Each step ends the chain on failure, so a later file is never fetched after an
            // earlier one fails.
            return false;
        }

        // Download video
        if (!downloadTask(baseModel, baseModel.getOnline_videoUrl(), baseModel.getOffline_videoPath(), false)) {
            return false;
        }

        // Download text (no progress published)
        if (!downloadTask(baseModel, baseModel.getOnline_textUrl(), baseModel.getOffline_textPath(), true)) {
            return false;
        }

        return true;
    }


    /**
     * Streams one URL into fileDirectory, which is a full file path, and returns true only when
     * the whole body was written. Statuses other than 200 or 201, IOExceptions and cancellation
     * all return false. isLastStep only suppresses progress publishing.
     */
    private boolean downloadTask(VILIKEBaseModel baseModel,String fileUrl,String fileDirectory,boolean isLastStep){

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(fileUrl)
                .get()
                .build();
        Call call = client.newCall(request);

        try {
            Response response = call.execute();
            // Any other status falls through to the final return false; the response is closed
            // without reading the body.
            if (response.code() == HttpURLConnection.HTTP_OK || response.code() == HttpURLConnection.HTTP_CREATED) {
                InputStream inputStream = null;
                OutputStream outStream = null;
                try {
                    inputStream = response.body().byteStream();

                    byte data[] = new byte[1024 * 4];
                    long total = baseModel.sizedone;
                    int count;
                    // The theme's total size from the model, the denominator of the percentage
                    // below.
                    double totalSize = baseModel.size;


                    outStream = new FileOutputStream(new File(fileDirectory));

                    while ((count = inputStream.read(data)) != -1) {
                        if(!isLastStep) {
                            // Progress is computed before this chunk is added, so it reflects
                            // bytes already written: with a size of 2000 and 500 bytes so far,
                            // 500*100/2000 gives 25.
                            publishProgress((long) (total * 100 / totalSize));
                        }

                        // Cancellation is checked before and after each write, so cancel() stops
                        // the copy within one chunk.
                        if (isCancelled()) {
                            inputStream.close();
                            Log.d("cancel", "Stask Ends");
                            return false;
                        }
                        outStream.write(data, 0, count);
                        total += count;
                        if (isCancelled()) {
                            return false;
                        }
                    }
                    // Stored only after the whole body is read, so a failed or cancelled file does
                    // not advance the shared total.
                    baseModel.sizedone = total;
                    outStream.flush();
                    outStream.close();

                    return true;


                } catch (IOException e) {
                    Log.d("cancel", " " + e.toString());
                } finally {
                    // Both streams are closed whether the copy succeeds, is cancelled or throws.
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outStream != null) {
                        outStream.close();
                    }
                }
            }
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;

    }

    @Override
    public void onProgressUpdate(Long... progress) {
        // progressSeekbar and pd_tv1 are set by createPOP in onPreExecute, which runs on the UI
        // thread before any progress arrives.
        if (type == 2) {
            progressSeekbar.setProgress(progress[0].intValue());
            pd_tv1.setText(progress[0] + "%");
        }
        onDownloadListener.onDownloadCount(progress[0].intValue());
        super.onProgressUpdate(progress);
    }

    @Override
    protected void onCancelled(Boolean aBoolean) {
        super.onCancelled(aBoolean);
        // When the task is cancelled, AsyncTask calls this instead of onPostExecute, so the wake
        // lock is released and the dialog is dismissed here.
        mWakeLock.release();
        if (dailog != null && dailog.isShowing()) {
            dailog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running during the download even if the screen turns
        // off; onPostExecute, or onCancelled, releases it.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        mWakeLock.acquire();
        // The listener is told 0 before any bytes arrive, so its display starts from zero.
        onDownloadListener.onDownloadCount(0);
        createPOP();
    }

    /**
     * Looks up views in the supplied dialog, which must contain these ids, then resets the labels
     * to 0% and 100%, sizes the views and shows the dialog as non-cancelable so a back press
     * cannot close it mid-download.
     */
    private void createPOP() {
        LinearLayout lay_pop = dailog.findViewById(R.id.lay_pop);
        LinearLayout layTop = dailog.findViewById(R.id.layTop);
        RelativeLayout lay = dailog.findViewById(R.id.lay);
        TextView tv2 = dailog.findViewById(R.id.tv2);
        pd_tv1 = dailog.findViewById(R.id.tv1);
        progressSeekbar = dailog.findViewById(R.id.progressBar);
        pd_tv1.setText("0%");
        tv2.setText("100%");
        progressSeekbar.setProgress(0);
        HelperResizer.getInstance(context);
        HelperResizer.setSize(lay_pop, 720, 330, true);
        HelperResizer.setSize(layTop, 643, 102, true);
        HelperResizer.setWidth(context, lay, 552);
        HelperResizer.setSize(progressSeekbar, 552, 11, true);
        HelperResizer.setPadding(progressSeekbar, 0, 0, 0, 0);

        dailog.setCancelable(false);
        dailog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
            }
        });
        dailog.show();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        mWakeLock.release();
        if (result) {
            onDownloadListener.onDownload_Complete("Done");
        } else {
            // On failure the partly filled folder is deleted so that no incomplete theme stays on
            // disk.
            VILIKEUtility.deleteRecursive(new File(baseModel.getOffline_baseFolder()));
            onDownloadListener.onDownloadError("Something When Wrong, Please Retry Again ");
        }
        dailog.dismiss();
    }


    /**
     * All three callbacks run on the UI thread: counts come from onPreExecute and
     * onProgressUpdate, and completion or error comes from onPostExecute.
     */
    public interface OnDownloadListener {

        public void onDownloadCount(Integer count);

        public void onDownload_Complete(String result);

        public void onDownloadError(String msg);
    }

}
