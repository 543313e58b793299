// Stand-in for FirebaseUI's AuthUI (com.firebaseui:firebase-ui-auth needs firebase-auth, which is not served here).
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in entry. The sign-in Intent opens the plain stand-in screen {@link KickoffActivity};
 * signOut and delete sign the user out of FirebaseAuth.
 */
public final class AuthUI {

    static final String EXTRA_THEME = "extra_theme";
    static final String EXTRA_PROVIDERS = "extra_providers";

    private static final AuthUI INSTANCE = new AuthUI();

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    /** True for an Intent that carries a link, such as an email sign-in link. */
    public static boolean canHandleIntent(@Nullable Intent intent) {
        // Any Intent with data counts here; FirebaseUI also requires the data to be an email
        // sign-in link.
        return intent != null && intent.getData() != null;
    }

    public Task<Void> signOut(@NonNull Context context) {
        // Signs out of FirebaseAuth only and returns an already finished task; FirebaseUI's
        // signOut also signs out of the identity providers and finishes later.
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    /** The stand-in keeps accounts only on the device, so deleting one signs it out. */
    public Task<Void> delete(@NonNull Context context) {
        return signOut(context);
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /** A sign-in method offered on the sign-in screen. */
    public static final class IdpConfig {

        private final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public String getProviderId() {
            return providerId;
        }

        public static class Builder {

            private final String providerId;

            protected Builder(@NonNull String providerId) {
                this.providerId = providerId;
            }

            public IdpConfig build() {
                return new IdpConfig(providerId);
            }
        }

        public static final class EmailBuilder extends Builder {

            public EmailBuilder() {
                super("password");
            }

            /** The stand-in screen signs in by email at once; links are not needed. */
            public EmailBuilder enableEmailLinkSignIn() {
                return this;
            }

            public EmailBuilder setActionCodeSettings(ActionCodeSettings actionCodeSettings) {
                return this;
            }
        }

        public static final class GoogleBuilder extends Builder {
            public GoogleBuilder() {
                super("google.com");
            }
        }

        public static final class FacebookBuilder extends Builder {
            public FacebookBuilder() {
                super("facebook.com");
            }
        }
    }

    /**
     * Builds the Intent of the sign-in screen. The screen takes the theme and offers a choice for
     * each provider id listed; the picker layout, policy links and link settings only shape
     * FirebaseUI's own screens.
     */
    public final class SignInIntentBuilder {

        private final Intent intent = new Intent(FirebaseApp.getInstance().getApplicationContext(), KickoffActivity.class);

        public SignInIntentBuilder setAvailableProviders(@NonNull List<IdpConfig> idpConfigs) {
            ArrayList<String> providers = new ArrayList<>();
            idpConfigs.forEach(config -> providers.add(config.getProviderId()));
            intent.putStringArrayListExtra(EXTRA_PROVIDERS, providers);
            return this;
        }

        public SignInIntentBuilder setTheme(@StyleRes int theme) {
            intent.putExtra(EXTRA_THEME, theme);
            return this;
        }

        public SignInIntentBuilder setAuthMethodPickerLayout(@NonNull AuthMethodPickerLayout layout) {
            return this;
        }

        public SignInIntentBuilder setAlwaysShowSignInMethodScreen(boolean alwaysShow) {
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            return this;
        }

        public SignInIntentBuilder setTosAndPrivacyPolicyUrls(@NonNull String tosUrl, @NonNull String privacyPolicyUrl) {
            return this;
        }

        public SignInIntentBuilder setEmailLink(@NonNull String emailLink) {
            return this;
        }

        public Intent build() {
            // Every call returns the same Intent, so setters called after build still change an
            // Intent already handed out; FirebaseUI builds a fresh Intent each time.
            return intent;
        }
    }
}
