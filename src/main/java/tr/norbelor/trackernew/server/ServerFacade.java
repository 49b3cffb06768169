/*
 * Talks to the app's server with one shared OkHttp client. Every request is a form POST to the
 * server URL plus a path, optionally with a Cookie header. login sends the API user id, the user
 * name and the session token. On a 2xx answer it parses the body into SLoginResponse, stores that
 * and the joined Set-Cookie values on the user info, saves the user info, and then hands the
 * caller a rebuilt response. requestWithCookie sends a purchase's details with the stored server
 * cookie.
 */
package tr.norbelor.trackernew.server;

import android.content.Context;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import tr.norbelor.trackernew.entities.InstaUserInfo;
import tr.norbelor.trackernew.image.JsonUtils;
import tr.norbelor.trackernew.server.response.SLoginResponse;
import tr.norbelor.trackernew.session.UserSessionManager;

/**
 * Client of the app's own server, whose address is the system property tracker.server.url.
 * Callbacks run on OkHttp's thread.
 */
public class ServerFacade {

    private static ServerFacade instance;

    /**
     * One client for every call, so connections and dispatcher threads are shared.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized ServerFacade getInstance() {
        if (instance == null) {
            instance = new ServerFacade();
        }
        return instance;
    }

    public static String getServerUrl() {
        // Paths are appended directly, so this value must end with "/".
        return System.getProperty("tracker.server.url", "http://localhost:8080/");
    }

    /**
     * The name=value parts of every Set-Cookie header, each followed by ';'.
     */
    public static String joinCookies(Headers headers) {
        StringBuilder cookie = new StringBuilder();
        for (String value : headers.values("Set-Cookie")) {
            // Keeps only the part before the first ";" of each header. Example: "sid=abc; Path=/"
            // and "csrf=x; Secure" give "sid=abc;csrf=x;".
            cookie.append(value.split(";", 2)[0]).append(';');
        }
        return cookie.toString();
    }

    /**
     * Has a purchase verified; the body is a PurchaseResponse.
     */
    public void requestWithCookie(Context context, String productId, String token, String orderId,
                                  String packageName, String signature, Callback callback) {
        // Reads the saved server cookie, so it needs saved user info, normally from an earlier
        // successful login.
        post("purchase/verify/", new FormBody.Builder().add("productId", productId).add("token", token)
                        .add("orderId", orderId).add("packageName", packageName).add("signature", signature).build(),
                UserSessionManager.getInstance().getUserInfo(context).getsCookie(), callback);
    }

    /**
     * Signs the account in; a 2xx answer's SLoginResponse and cookie are stored on userInfo, which
     * is saved before the callback hears of it.
     */
    public void login(final Context context, final InstaUserInfo userInfo, final Callback callback) {
        post("login/", new FormBody.Builder().add("userid", String.valueOf(userInfo.getUserid()))
                .add("userName", userInfo.getUserName()).add("sessionToken", userInfo.getSessionToken()).build(),
                null, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callback.onFailure(call, e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Non-2xx answers pass straight to the caller with their body unread.
                        if (response.isSuccessful()) {
                            ResponseBody body = response.body();
                            // A response body can be read only once, so the text is kept for
                            // parsing and for the rebuilt response.
                            String json = body.string();
                            userInfo.setData(JsonUtils.getGson().fromJson(json, SLoginResponse.class));
                            userInfo.setsCookie(joinCookies(response.headers()));
                            // Saved before the callback runs, so code reacting to the answer
                            // already sees the new session.
                            UserSessionManager.getInstance().saveUserInfo(context, userInfo);
                            // The caller gets a fresh body with the same text and content type,
                            // because the original body is already consumed.
                            response = response.newBuilder().body(ResponseBody.create(body.contentType(), json)).build();
                        }
                        callback.onResponse(call, response);
                    }
                });
    }

    private void post(String path, FormBody body, String cookie, Callback callback) {
        Request.Builder request = new Request.Builder().url(getServerUrl() + path).post(body);
        if (cookie != null) {
            request.header("Cookie", cookie);
        }
        client.newCall(request.build()).enqueue(callback);
    }
}
