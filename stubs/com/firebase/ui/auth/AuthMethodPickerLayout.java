// Stand-in for FirebaseUI's AuthMethodPickerLayout (com.firebaseui:firebase-ui-auth needs firebase-auth, which is not served here).
package com.firebase.ui.auth;

import androidx.annotation.LayoutRes;

/** A custom layout for FirebaseUI's provider picker; the stand-in sign-in screen has no picker. */
public class AuthMethodPickerLayout {

    private AuthMethodPickerLayout() {
    }

    public static class Builder {

        /**
         * The layout id is dropped; FirebaseUI inflates it as its picker screen.
         */
        public Builder(@LayoutRes int mainLayout) {
        }

        public AuthMethodPickerLayout build() {
            return new AuthMethodPickerLayout();
        }
    }
}
