// Stand-in for FirebaseUI's IdpResponse (com.firebaseui:firebase-ui-auth needs firebase-auth, which is not served here).
package com.firebase.ui.auth;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.firebase.ui.auth.data.model.User;

/** The result of a sign-in, carried in the result Intent of the sign-in screen: its user, or its error. */
public class IdpResponse {

    private static final String EXTRA_PROVIDER = "extra_idp_provider";
    private static final String EXTRA_EMAIL = "extra_idp_email";
    private static final String EXTRA_ERROR = "extra_idp_error";

    @Nullable
    private final User user;
    @Nullable
    private final FirebaseUiException error;

    private IdpResponse(@Nullable User user, @Nullable FirebaseUiException error) {
        this.user = user;
        this.error = error;
    }

    /** A failed sign-in; an error other than a FirebaseUiException has code 0, FirebaseUI's UNKNOWN_ERROR. */
    public static IdpResponse from(@NonNull Exception e) {
        return new IdpResponse(null, e instanceof FirebaseUiException ? (FirebaseUiException) e : new FirebaseUiException(0, e.getMessage()));
    }

    @Nullable
    public static IdpResponse fromResultIntent(@Nullable Intent resultIntent) {
        if (resultIntent != null && resultIntent.hasExtra(EXTRA_ERROR)) {
            return new IdpResponse(null, (FirebaseUiException) resultIntent.getSerializableExtra(EXTRA_ERROR));
        }
        String provider = resultIntent == null ? null : resultIntent.getStringExtra(EXTRA_PROVIDER);
        return provider == null ? null
                : new IdpResponse(new User.Builder(provider, resultIntent.getStringExtra(EXTRA_EMAIL)).build(), null);
    }

    /**
     * Only provider and email, or the error, survive the Intent round trip here, where FirebaseUI
     * parcels the whole response.
     */
    public Intent toIntent() {
        return user == null ? new Intent().putExtra(EXTRA_ERROR, error)
                : new Intent().putExtra(EXTRA_PROVIDER, user.getProviderId()).putExtra(EXTRA_EMAIL, user.getEmail());
    }

    @Nullable
    public String getProviderType() {
        return user == null ? null : user.getProviderId();
    }

    @Nullable
    public FirebaseUiException getError() {
        return error;
    }

    public static class Builder {

        private final User user;

        public Builder(@NonNull User user) {
            this.user = user;
        }

        public IdpResponse build() {
            return new IdpResponse(user, null);
        }
    }
}
