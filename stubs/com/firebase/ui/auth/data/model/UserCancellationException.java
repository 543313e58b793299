// Stand-in for FirebaseUI's UserCancellationException (com.firebaseui:firebase-ui-auth needs firebase-auth, which is not served here).
package com.firebase.ui.auth.data.model;

import com.firebase.ui.auth.FirebaseUiException;

/** The user left the sign-in flow. */
public class UserCancellationException extends FirebaseUiException {

    public UserCancellationException() {
        super(0, "User cancelled the sign-in flow.");
    }
}
