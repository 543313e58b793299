// Stand-in for Firebase Dynamic Links' FirebaseDynamicLinks (com.google.firebase:firebase-dynamic-links is not served here).
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    /** The link is the Intent's data; an Intent without data gives null, as in the real library. */
    public Task<PendingDynamicLinkData> getDynamicLink(@Nullable Intent intent) {
        // Any data Uri counts as a link here, whereas Firebase gives data only for its own links.
        return Tasks.forResult(intent == null || intent.getData() == null ? null : new PendingDynamicLinkData(intent.getData()));
    }
}
