/*
 * Builds the OkHttpClient with fixed connect and read timeouts and one interceptor that looks up
 * the signed-in user on every request.
 */
package app.module;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Provides the HTTP client the ApiService is built on. While a user is signed in, each request
 * carries that user's ID token, by which the book server knows the user.
 */
public final class ClientProvider {

    private ClientProvider() {
    }

    public static OkHttpClient provideClient(DataModule dataModule) {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // Looked up on each request, so sign-in and sign-out apply from the next call
                    // without rebuilding the client.
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    if (user != null) {
                        try {
                            // Blocks the calling thread until the token task ends; false returns
                            // the cached token unless it has expired. Tasks.await throws on the
                            // main thread, and that too lands in the catch below.
                            String token = Tasks.await(user.getIdToken(false)).getToken();
                            // header replaces any Authorization value the request already carried.
                            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                        } catch (Exception e) {
                            // Without a token the request goes out as a signed-out one.
                        }
                    }
                    return chain.proceed(request);
                })
                .build();
    }
}
