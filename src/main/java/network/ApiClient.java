package network;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static final String BASE_URL_PROPERTY = "foreader.api.url";

    private ApiService api;

    private static volatile ApiClient instance;

    private ApiClient(OkHttpClient okHttpClient) {
        // ApiService paths start with "/", so Retrofit resolves them from the host root, not under
        // any path in this base URL. The system property BASE_URL_PROPERTY points it at another server.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "https://books.example/"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        if (this.api == null) {
            synchronized (ApiService.class) {
                this.api = retrofit.create(ApiService.class);
            }
        }
    }

    /**
     * Only the first caller's client is used. Later calls return the existing instance and ignore
     * their argument.
     */
    public static ApiClient getInstance(OkHttpClient okHttpClient) {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient(okHttpClient);
                }
            }
        }

        return instance;
    }

    public ApiService getApi() {
        return api;
    }
}
