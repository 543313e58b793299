// Stand-in for Firebase Crashlytics' FirebaseCrashlytics (com.google.firebase:firebase-crashlytics is not served here).
package com.google.firebase.crashlytics;

/** Keeps the collection flag; the stand-in sends no reports. */
public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        // The flag is held in memory only, whereas Crashlytics keeps this setting across app
        // restarts.
        collectionEnabled = enabled;
    }
}
