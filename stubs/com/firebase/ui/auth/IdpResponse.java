// Stand-in for FirebaseUI's IdpResponse (com.firebaseui:firebase-ui-auth needs firebase-auth, which is not served here).
package com.firebase.ui.auth;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.firebase.ui.auth.data.model.User;

/** The result of a sign-in, carried in the result Intent of the sign-in screen. */
public class IdpResponse {

    private static final String EXTRA_PROVIDER = "extra_idp_provider";
    private static final String EXTRA_EMAIL = "extra_idp_email";

    private final User user;

    private IdpResponse(User user) {
        this.user = user;
    }

    @Nullable
    public static IdpResponse fromResultIntent(@Nullable Intent resultIntent) {
        String provider = resultIntent == null ? null : resultIntent.getStringExtra(EXTRA_PROVIDER);
        return provider == null ? null
                : new IdpResponse(new User.Builder(provider, resultIntent.getStringExtra(EXTRA_EMAIL)).build());
    }

    public Intent toIntent() {
        return new Intent().putExtra(EXTRA_PROVIDER, user.getProviderId()).putExtra(EXTRA_EMAIL, user.getEmail());
    }

    public String getProviderType() {
        return user.getProviderId();
    }

    /** Every response of the stand-in screen is a completed sign-in, which has no error. */
    @Nullable
    public FirebaseUiException getError() {
        return null;
    }

    public static class Builder {

        private final User user;

        public Builder(@NonNull User user) {
            this.user = user;
        }

        public IdpResponse build() {
            return new IdpResponse(user);
        }
    }
}
