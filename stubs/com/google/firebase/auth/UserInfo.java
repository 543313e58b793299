// Stand-in for firebase-auth's UserInfo (com.google.firebase:firebase-auth is not served here).
package com.google.firebase.auth;

public interface UserInfo {
    /**
     * Firebase's UserInfo also has getUid, getEmail and more; only getProviderId is here.
     */
    String getProviderId();
}
