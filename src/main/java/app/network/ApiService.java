/*
 * Builds and caches one Retrofit TeacherApi under a class-wide lock. getHost resolves the address
 * once, setHost replaces it and drops the cached instance, and getInstance builds a new one on
 * first use after either. The token is read on each request, so signing in again needs no rebuild.
 */
package app.network;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.app.TeacherApplication;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import utils.SpUtils;

/**
 * Hands out the Retrofit TeacherApi. The server's address is the one setting R.string.server_url, which the
 * system property "teacher.server" overrides; every request carries the stored token as its Authorization header.
 */
public class ApiService {
    private static String host;
    private static TeacherApi api;

    public static synchronized String getHost() {
        if (host == null) {
            host = System.getProperty("teacher.server", TeacherApplication.getContext().getString(R.string.server_url));
        }
        return host;
    }

    public static synchronized void setHost(String serverUrl) {
        host = serverUrl;
        // Clearing api makes the next getInstance build against the new host; an instance already
        // handed out keeps the old one.
        api = null;
    }

    public static synchronized TeacherApi getInstance() {
        if (api == null) {
            // The header is set on every request, with "" as the default asked for when
            // access_token is missing.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .header("Authorization", SpUtils.getString("access_token", "")).build()))
                    .build();
            api = new Retrofit.Builder()
                    .baseUrl(getHost())
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(TeacherApi.class);
        }
        return api;
    }

    public static TeacherApi getApi() {
        return getInstance();
    }
}
