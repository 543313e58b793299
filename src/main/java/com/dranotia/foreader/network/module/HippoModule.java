/*
 * Keeps the context passed to the constructor and returns that same reference from getContext.
 */
package com.dranotia.foreader.network.module;

import android.content.Context;

public class HippoModule {
    private Context context;

    public HippoModule(Context applicationContext) {
        context = applicationContext;
    }

    public Context getContext() {
        return context;
    }
}
