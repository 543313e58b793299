// Stand-in for firebase-auth's FirebaseAuth (com.google.firebase:firebase-auth is not served here).
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;

/**
 * Keeps the signed-in user on the device (SharedPreferences "firebase_auth").
 * <p>
 * Tokens, custom and ID alike, read {@code uid:<uid>[&email=<email>][&name=<name>][&photo=<url>]}
 * with URL-encoded values. signInWithCustomToken signs in the user such a token names, and
 * FirebaseUser.getIdToken gives the current user in this form: the book server knows the user by
 * the text between "uid:" and the first "&".
 */
public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final FirebaseApp app;
    private final SharedPreferences prefs;
    @Nullable
    private FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
        prefs = app.getApplicationContext().getSharedPreferences("firebase_auth", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        currentUser = uid == null ? null : new FirebaseUser(uid, prefs.getString("email", null),
                prefs.getString("name", null), prefs.getString("photo", null));
    }

    /** One instance per FirebaseApp, as in the real library. */
    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    @Nullable
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        Uri fields = token == null || !token.startsWith("uid:") ? null : Uri.parse("token://user?uid=" + token.substring(4));
        String uid = fields == null ? null : fields.getQueryParameter("uid");
        if (uid == null || uid.isEmpty()) {
            return Tasks.forException(new FirebaseException("The custom token format is incorrect."));
        }
        FirebaseUser user = new FirebaseUser(uid, fields.getQueryParameter("email"),
                fields.getQueryParameter("name"), fields.getQueryParameter("photo"));
        currentUser = user;
        keep(user);
        return Tasks.forResult(() -> user);
    }

    /** Saves the user's record on the device while that user is signed in. */
    synchronized void keep(FirebaseUser user) {
        if (user == currentUser) {
            prefs.edit().putString("uid", user.getUid()).putString("email", user.getEmail()).putString("name", user.getDisplayName())
                    .putString("photo", user.getPhotoUrl() == null ? null : user.getPhotoUrl().toString()).apply();
        }
    }

    public void signOut() {
        prefs.edit().clear().apply();
        currentUser = null;
    }
}
