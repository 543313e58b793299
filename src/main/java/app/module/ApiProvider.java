/*
 * Static factory that cannot be instantiated; it hands the given OkHttpClient to
 * ApiClient.getInstance and returns that instance's ApiService.
 */
package app.module;

import network.ApiClient;
import network.ApiService;
import okhttp3.OkHttpClient;

/**
 * Provides the ApiService, built once by ApiClient.
 */
public final class ApiProvider {

    private ApiProvider() {
    }

    public static ApiService provideApiService(DataModule dataModule, OkHttpClient client) {
        return ApiClient.getInstance(client).getApi();
    }
}
