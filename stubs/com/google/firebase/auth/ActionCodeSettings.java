// Stand-in for firebase-auth's ActionCodeSettings (com.google.firebase:firebase-auth is not served here).
package com.google.firebase.auth;

import androidx.annotation.Nullable;

/** Settings of an email sign-in link. The stand-in sends no emails, so nothing reads them. */
public class ActionCodeSettings {

    private ActionCodeSettings() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder setUrl(String url) {
            return this;
        }

        public Builder setAndroidPackageName(String packageName, boolean installIfNotAvailable,
                                             @Nullable String minimumVersion) {
            return this;
        }

        public Builder setHandleCodeInApp(boolean status) {
            return this;
        }

        public ActionCodeSettings build() {
            return new ActionCodeSettings();
        }
    }
}
