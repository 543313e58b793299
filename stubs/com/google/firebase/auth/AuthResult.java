// Stand-in for firebase-auth's AuthResult (com.google.firebase:firebase-auth is not served here).
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public interface AuthResult {
    @Nullable
    FirebaseUser getUser();
}
