/*
 * Receives Firebase Cloud Messaging pushes and turns those with a notification payload into a
 * system notification that opens UnityPlayerActivity. onMessageReceived logs the sender and
 * payloads, filters by title, and passes the title and body to showNotification. showNotification
 * builds a channel-aware notification and posts it under an id derived from the current time. The
 * other two helpers stand alone: a random integer in a range and a blocking image download.
 */
package com.jalvotec.aifaceanimation.firebasepush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.jalvotec.aifaceanimation.R;
import com.jalvotec.aifaceanimation.UnityPlayerActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VILIKEMBMyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseMessageService";
    Bitmap bitmap;
    String channel_id;
    /**
     * Overwritten on every message with that message's notification title, or with null when the
     * message carries only data.
     */
    private String title;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

        }


        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        // Data-only messages have no notification, so title is null and nothing is shown; a title
        // equal to FROM_SERVER, ignoring case, is suppressed as well.
        title = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getTitle() : null;
        if (title != null && !title.equalsIgnoreCase("FROM_SERVER")) {

            String description = remoteMessage.getNotification().getBody();

            showNotification(VILIKEMBMyFirebaseMessagingService.this, title, description);

        }


    }


    public void showNotification(Context context, String title, String body) {
        try {
            Intent intent = new Intent(context, UnityPlayerActivity.class);
            intent.putExtra("NotificationMessage", "notificationMessage");
            // Concatenation would turn a null title into the text null, though onMessageReceived
            // only calls this with a non-null title.
            intent.putExtra("msg", "" + title);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Log.d("StartNew", "notifi");

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Notification.Builder builder;
            // From Android O a notification must belong to a channel, so the channel is created
            // and named on the builder. Creating a channel whose id already exists does not add a
            // second one. Older versions set the priority on the builder instead.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("baby_profile_2", "Baby Profile2",
                        NotificationManager.IMPORTANCE_HIGH);

                builder = new Notification.Builder(context, "baby_profile_2")
                        .setSmallIcon(R.mipmap.ic_launcher_round)
                        .setChannelId("baby_profile_2")
                        .setContentIntent(pendingIntent)
                        .setContentTitle(title)
                        .setAutoCancel(true)
                        .setContentText(body);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);

                }
            } else {
                builder = new Notification.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher_round)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(title)
                        .setAutoCancel(true)
                        .setContentText(body);
            }
            if (notificationManager != null) {
                Notification notification = builder.build();
                notification.flags |= Notification.FLAG_AUTO_CANCEL;

                // The id is the low 32 bits of the current time, so each call normally posts a new
                // notification rather than replacing the previous one.
                notificationManager.notify((int) System.currentTimeMillis(), builder.build());
            }
        } catch (Exception e) {
            // Any failure while building or posting is only logged, so the caller never sees an
            // exception.
            Log.d("HHH", e.toString());
        }
    }


    /**
     * Returns a value from minimum up to, but not including, maximum. For example, maximum 10 and
     * minimum 5: Math.random() times 5 lies in [0,5), truncates to 0 to 4, and adding 5 gives 5 to
     * 9. If maximum equals minimum, the result is always minimum.
     */
    public int getRandomInteger(int maximum, int minimum) {
        return ((int) (Math.random() * (maximum - minimum))) + minimum;
    }

    /*
     *To get a Bitmap image from the URL received
     * */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        // The network read blocks, so Android refuses it on the main thread. Any exception, such
        // as a malformed URL or an I/O error, yields null, and decodeStream also returns null when
        // the bytes are not an image.
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }

}
