/*
 * Stand-in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceId). The token is
 * this install's id: a random UUID made on first use and kept in the app's SharedPreferences,
 * so every later call gives the same one. Without FirebaseApp.initializeApp the task fails
 * with an IllegalStateException, as the real service would.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS_NAME = "firebase_instance_id_stand_in";
    private static final String KEY_TOKEN = "token";

    private static FirebaseInstanceId instance;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** A finished task with this install's token, or failed when Firebase was not set up. */
    public Task<InstanceIdResult> getInstanceId() {
        FirebaseApp app;
        try {
            app = FirebaseApp.getInstance();
        } catch (IllegalStateException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(new InstanceIdResult(installToken(app.getApplicationContext())));
    }

    /** Reads the stored token, making and storing one on first use. */
    private static synchronized String installToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
