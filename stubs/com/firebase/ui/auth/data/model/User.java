// Stand-in for FirebaseUI's User model (com.firebaseui:firebase-ui-auth needs firebase-auth, which is not served here).
package com.firebase.ui.auth.data.model;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Unlike FirebaseUI's User, which also has getName and getPhotoUri, only the provider id and email
 * can be read back here.
 */
public class User {

    private final String providerId;
    private final String email;
    private final String name;
    private final Uri photoUri;

    private User(Builder builder) {
        providerId = builder.providerId;
        email = builder.email;
        name = builder.name;
        photoUri = builder.photoUri;
    }

    public String getProviderId() {
        return providerId;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    public static class Builder {

        private final String providerId;
        private final String email;
        private String name;
        private Uri photoUri;

        public Builder(@NonNull String providerId, @Nullable String email) {
            this.providerId = providerId;
            this.email = email;
        }

        public Builder setName(@Nullable String name) {
            this.name = name;
            return this;
        }

        public Builder setPhotoUri(@Nullable Uri photoUri) {
            this.photoUri = photoUri;
            return this;
        }

        public User build() {
            return new User(this);
        }
    }
}
