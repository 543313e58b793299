// Stand-in for Firebase Storage's FirebaseStorage (com.google.firebase:firebase-storage is not served here).
package com.google.firebase.storage;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.io.File;

/** Keeps the stored files in the app's files, under "firebase_storage". */
public class FirebaseStorage {

    private final Context context;

    private FirebaseStorage(Context context) {
        this.context = context;
    }

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage(FirebaseApp.getInstance().getApplicationContext());
    }

    public StorageReference getReference() {
        return new StorageReference(context, new File(context.getFilesDir(), "firebase_storage"));
    }
}
