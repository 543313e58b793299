// Stand-in for firebase-auth's FirebaseUser (com.google.firebase:firebase-auth is not served here).
package com.google.firebase.auth;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The signed-in user that FirebaseAuth keeps. Its ID token has the form FirebaseAuth describes:
 * {@code uid:<uid>} followed by the email, name and photo it has.
 */
public class FirebaseUser implements UserInfo {

    private final String uid;
    @Nullable
    private final String email;
    @Nullable
    private final String displayName;
    @Nullable
    private final String photoUrl;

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

    /** The profile lives only on the device, so it is always current. */
    public Task<Void> reload() {
        return Tasks.forResult(null);
    }
}
