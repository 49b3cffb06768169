/*
 * Supplies the API base URL and an OkHttp client whose interceptor copies the saved session cookie
 * onto every outgoing request. The session is read per request, so signing in or out takes effect
 * without rebuilding the client.
 */
package tr.norbelor.trackernew.instagram.client;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import tr.norbelor.trackernew.entities.InstaUserInfo;
import tr.norbelor.trackernew.session.UserSessionManager;

/**
 * Makes the HTTP client for the API: each request carries the saved session's cookie. The API's
 * address is the system property tracker.api.url.
 */
public class ApiClientFactory {

    public static String getApiUrl() {
        // Falls back to the default address when the property is unset. InstagramService compares
        // this string to decide whether to rebuild.
        return System.getProperty("tracker.api.url", "https://i.instagram.com/api/v1/");
    }

    public static OkHttpClient createClient(final Context context) {
        return new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder request = chain.request().newBuilder();
                // Looked up on every request using the captured context. With no user or no
                // cookie, the request goes out unchanged.
                InstaUserInfo userInfo = UserSessionManager.getInstance().getUserInfo(context);
                if (userInfo != null && userInfo.getCookie() != null) {
                    request.header("Cookie", userInfo.getCookie());
                }
                return chain.proceed(request.build());
            }
        }).build();
    }
}
