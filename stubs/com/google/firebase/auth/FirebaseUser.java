// Stand-in for firebase-auth's FirebaseUser (com.google.firebase:firebase-auth is not served here).
package com.google.firebase.auth;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import network.ApiClient;

/**
 * The signed-in user that FirebaseAuth keeps. Its ID token has the form FirebaseAuth describes:
 * {@code uid:<uid>} followed by the email, name and photo it has.
 */
public class FirebaseUser implements UserInfo {

    private final String uid;
    @Nullable
    private final String email;
    @Nullable
    private volatile String displayName;
    @Nullable
    private volatile String photoUrl;

    FirebaseUser(String uid, @Nullable String email, @Nullable String displayName, @Nullable String photoUrl) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    /** The stand-in signs users in only by token, never anonymously. */
    public boolean isAnonymous() {
        return false;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    /** As in Firebase, the "firebase" entry comes first; a user with an email also has "password". */
    public List<? extends UserInfo> getProviderData() {
        UserInfo password = () -> "password";
        return email == null ? Collections.singletonList(this) : Arrays.asList(this, password);
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // forceRefresh is ignored, and the token is built from the fields held now, whereas
        // Firebase may fetch a new token from its servers.
        String token = "uid:" + uid;
        if (email != null) {
            token += "&email=" + Uri.encode(email);
        }
        if (displayName != null) {
            token += "&name=" + Uri.encode(displayName);
        }
        if (photoUrl != null) {
            token += "&photo=" + Uri.encode(photoUrl);
        }
        return Tasks.forResult(new GetTokenResult(token));
    }

    /**
     * Takes the saved name and photo from the sign-in service's user record, which the app's server
     * writes. Here the book-server stand-in holds it, at the app's API base URL (ApiClient's
     * setting): POST /v1/accounts:lookup as this user answers {"users": [{displayName, photoUrl}]}.
     */
    public Task<Void> reload() {
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        String idToken = getIdToken(false).getResult().getToken();
        new Thread(() -> {
            try {
                URL base = new URL(System.getProperty(ApiClient.BASE_URL_PROPERTY, "https://books.example/"));
                HttpURLConnection c = (HttpURLConnection) new URL(base, "/v1/accounts:lookup").openConnection();
                c.setRequestMethod("POST");
                c.setRequestProperty("Authorization", "Bearer " + idToken);
                try (InputStream in = c.getInputStream()) {
                    JSONObject record = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                            .getJSONArray("users").getJSONObject(0);
                    displayName = record.optString("displayName", null);
                    photoUrl = record.optString("photoUrl", null);
                }
                FirebaseAuth.getInstance().keep(this);
                done.setResult(null);
            } catch (Exception e) {
                done.setException(e);
            }
        }).start();
        return done.getTask();
    }
}
