// Stand-in for Firebase Storage's UploadTask (com.google.firebase:firebase-storage is not served here).
package com.google.firebase.storage;

/** Holds the snapshot type; StorageReference.putFile copies at once and gives the finished task. */
public class UploadTask {

    private UploadTask() {
    }

    /** A finished upload. */
    public static class TaskSnapshot {
        /**
         * This snapshot carries nothing here, unlike Firebase's, which gives the byte counts and
         * the stored file's metadata.
         */
        TaskSnapshot() {
        }
    }
}
