/*
 * Static and cannot be instantiated, like the other providers; it reads the context from the
 * HippoModule it is given.
 */
package app.module;

import android.content.Context;

import com.dranotia.foreader.network.module.HippoModule;

/**
 * Provides the application context held by HippoModule.
 */
public final class ContextProvider {

    private ContextProvider() {
    }

    public static Context provideContext(HippoModule hippoModule) {
        return hippoModule.getContext();
    }
}
