/*
 * Read-only holder filled from the sign-in answer; nothing here checks the token.
 */
package com.dranotia.foreader.data;

/**
 * Answer to a LINE sign-in: the custom token for Firebase.
 */
public class PLoginLineBean {

    private String firebaseToken;

    public String getFirebaseToken() {
        return firebaseToken;
    }
}
