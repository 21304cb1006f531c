/*
 * Push: a message with a notification posts one that opens UnityPlayerActivity; a
 * data-only message and the title FROM_SERVER (any case) post none.
 */
package com.jalvotec.aifaceanimation.firebasepush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.jalvotec.aifaceanimation.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/**
 * One service gets three messages through direct onMessageReceived calls, and the notification
 * manager's shadow records what was posted. The count is checked after the first two messages,
 * before the third is sent, so the single notification found afterwards belongs to the third.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void notificationOpensLauncherUnlessDataOnlyOrFromServer() {
        VILIKEMBMyFirebaseMessagingService service =
                Robolectric.buildService(VILIKEMBMyFirebaseMessagingService.class).create().get();
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        // With a null title and body this message carries no notification.
        service.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("k", "v"), null, null));
        // The mixed-case "From_Server" shows the title check ignores case.
        service.onMessageReceived(new RemoteMessage("sender", null, "From_Server", "hidden"));
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        service.onMessageReceived(new RemoteMessage("sender", null, "New themes", "Come and see"));
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("New themes", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come and see", n.extras.getString(Notification.EXTRA_TEXT));
        // The shadow exposes the intent inside the PendingIntent, so the activity a tap would open
        // can be checked.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(UnityPlayerActivity.class.getName(), open.getComponent().getClassName());
    }
}
