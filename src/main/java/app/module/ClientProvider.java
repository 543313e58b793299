package app.module;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Provides the HTTP client the ApiService is built on.
 */
public final class ClientProvider {

    private ClientProvider() {
    }

    public static OkHttpClient provideClient(DataModule dataModule) {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }
}
