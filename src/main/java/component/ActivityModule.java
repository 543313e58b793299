/*
 * Wraps the AppBindings given at construction and hands its API client to AppComponent, which
 * passes it into every presenter it builds.
 */
package component;

import app.injection.AppBindings;
import network.ApiService;

/**
 * Module of the older screens' DI: hands AppComponent the app's API client to build their
 * presenters from.
 */
public class ActivityModule {

    private final AppBindings bindings;

    public ActivityModule(AppBindings bindings) {
        this.bindings = bindings;
    }

    /**
     * This method is package-private, so only code in this package can call it. Each call asks the
     * bindings again rather than keeping a client.
     */
    ApiService provideApiService() {
        return bindings.getClient();
    }
}
