/*
 * Builds one Retrofit client on the first call and returns that same instance afterwards. The
 * method is synchronized, so two threads cannot each build a client. The base URL is read only
 * once, so a later change to ServerConfig is not picked up.
 */
package unnamed;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's Retrofit client for its server (ServerConfig.getBaseUrl).
 */
public final class ApiClient {

    private static Retrofit retrofit;

    private ApiClient() {
    }

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            // A slash is added to the end because Retrofit rejects a base URL whose path does not
            // end in "/".
            retrofit = new Retrofit.Builder()
                    .baseUrl(ServerConfig.INSTANCE.getBaseUrl() + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
