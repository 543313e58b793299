/*
 * Supplies the shared ApiService and Context that presenters are built from.
 */
package app.injection;

import android.content.Context;

import network.ApiService;

public interface AppBindings {
    ApiService getClient();
    Context getContext();
}
