// Stand-in for facebook-applinks' AppLinkData (its deferred-link lookup asks Facebook's server, which can't be reached here).
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * The deferred app link of an install. The lookup answers at once: with the link the system
 * property {@value #LINK_PROPERTY} names (a run that comes from an ad), else with none.
 */
public class AppLinkData {

    public static final String LINK_PROPERTY = "facebook.applink";

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        String link = System.getProperty(LINK_PROPERTY);
        // Calls the handler before returning, on the caller's thread, where the Facebook SDK calls
        // it later from a background thread.
        completionHandler.onDeferredAppLinkDataFetched(link == null ? null : new AppLinkData(Uri.parse(link)));
    }

    @Nullable
    public Uri getTargetUri() {
        return targetUri;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(@Nullable AppLinkData appLinkData);
    }
}
