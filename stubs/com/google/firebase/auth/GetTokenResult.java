// Stand-in for firebase-auth's GetTokenResult (com.google.firebase:firebase-auth is not served here).
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public class GetTokenResult {

    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    /** The ID token, in the form FirebaseAuth describes. */
    @Nullable
    public String getToken() {
        return token;
    }
}
