// Stand-in for firebase-messaging's FirebaseMessaging (the served one asks Firebase's servers for the token, which can't be reached here).
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

/**
 * The device's registration token: made on the first call after an install and kept in
 * SharedPreferences "firebase_messaging" from then on.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final FirebaseApp app;

    private FirebaseMessaging(FirebaseApp app) {
        this.app = app;
    }

    /** One instance per FirebaseApp, as in the real library. */
    public static synchronized FirebaseMessaging getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    public synchronized Task<String> getToken() {
        SharedPreferences prefs = app.getApplicationContext().getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            // The token is never refreshed or deleted, and FirebaseMessagingService.onNewToken is
            // never called for it, unlike FCM.
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).commit();
        }
        return Tasks.forResult(token);
    }
}
