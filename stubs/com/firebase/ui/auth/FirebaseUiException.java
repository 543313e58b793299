// Stand-in for FirebaseUI's FirebaseUiException (com.firebaseui:firebase-ui-auth needs firebase-auth, which is not served here).
package com.firebase.ui.auth;

public class FirebaseUiException extends Exception {

    private final int errorCode;

    public FirebaseUiException(int code, String message) {
        super(message);
        errorCode = code;
    }

    public final int getErrorCode() {
        return errorCode;
    }
}
