/*
 * Wraps a Retrofit interface over the API. Each public method builds one call and enqueues it, and
 * the result reaches the caller's Callback through an executor that posts to the main looper. One
 * instance is shared until the base URL from ApiClientFactory changes. Requests go through
 * ApiClientFactory's OkHttp client, which adds the saved session cookie. Bodies are parsed with
 * JsonUtils' Gson. For paged calls, a null max_id leaves the query parameter out.
 */
package tr.norbelor.trackernew.instagram;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;
import tr.norbelor.trackernew.image.JsonUtils;
import tr.norbelor.trackernew.instagram.client.ApiClientFactory;
import tr.norbelor.trackernew.instagram.response.CommentsResponse;
import tr.norbelor.trackernew.instagram.response.FollowResponse;
import tr.norbelor.trackernew.instagram.response.LikersResponse;
import tr.norbelor.trackernew.instagram.response.LoginResponse;
import tr.norbelor.trackernew.instagram.response.PostsResponse;
import tr.norbelor.trackernew.instagram.response.StoryFirstResponse;
import tr.norbelor.trackernew.instagram.response.UserDetailResponse;
import tr.norbelor.trackernew.instagram.response.UserTagsResponse;

/**
 * The private API's calls. Each answer reaches its callback on the main thread.
 */
public class InstagramService {

    /**
     * Read and replaced only inside the synchronized getInstance.
     */
    private static InstagramService instance;

    /**
     * Remembered so getInstance can tell whether the configured address has changed since this
     * instance was built.
     */
    private final String baseUrl;
    private final Api api;

    /**
     * Paths are relative and resolve against baseUrl; Retrofit rejects a baseUrl that does not end
     * in "/".
     */
    interface Api {
        @FormUrlEncoded
        @POST("accounts/login/")
        Call<LoginResponse> login(@Field("username") String username, @Field("password") String password,
                                  @Field("device_id") String deviceId);

        @FormUrlEncoded
        @POST
        Call<LoginResponse> verifyChallenge(@Url String url, @Field("security_code") String code);

        @GET("users/{pk}/info/")
        Call<UserDetailResponse> userDetail(@Path("pk") long pk);

        @GET("friendships/{pk}/followers/")
        Call<FollowResponse> followers(@Path("pk") long pk, @Query("max_id") String maxId);

        @GET("friendships/{pk}/following/")
        Call<FollowResponse> following(@Path("pk") long pk, @Query("max_id") String maxId);

        @GET("feed/user/{pk}/")
        Call<PostsResponse> userPosts(@Path("pk") long pk, @Query("max_id") String maxId);

        @GET("usertags/{pk}/feed/")
        Call<UserTagsResponse> userTags(@Path("pk") long pk, @Query("max_id") String maxId);

        @GET("media/{id}/likers/")
        Call<LikersResponse> likers(@Path("id") String mediaId, @Query("max_id") String maxId);

        @GET("media/{id}/comments/")
        Call<CommentsResponse> comments(@Path("id") String mediaId, @Query("max_id") String maxId);

        @GET("archive/reel/day_shells/")
        Call<StoryFirstResponse> storyShells();
    }

    private InstagramService(Context context, String baseUrl) {
        this.baseUrl = baseUrl;
        // Used by the callback executor below, so every Callback passed to this class runs on the
        // UI thread and can touch views.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(ApiClientFactory.createClient(context))
                .addConverterFactory(GsonConverterFactory.create(JsonUtils.getGson()))
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build()
                .create(Api.class);
    }

    /**
     * A changed API address setting gives a new instance.
     */
    public static synchronized InstagramService getInstance(Context context) {
        // Read on every call, so a changed tracker.api.url property takes effect on the next
        // getInstance.
        String baseUrl = ApiClientFactory.getApiUrl();
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            // The application context keeps the long-lived singleton from holding on to an
            // activity. The old instance is simply replaced.
            instance = new InstagramService(context.getApplicationContext(), baseUrl);
        }
        return instance;
    }

    public void login(String username, String password, String deviceId, Callback<LoginResponse> callback) {
        // Enqueued rather than executed, so this returns at once and the answer arrives later on
        // the main thread.
        api.login(username, password, deviceId).enqueue(callback);
    }

    public void verifyChallenge(String url, String code, Callback<LoginResponse> callback) {
        api.verifyChallenge(url, code).enqueue(callback);
    }

    public void fetchUserDetail(long pk, Callback<UserDetailResponse> callback) {
        api.userDetail(pk).enqueue(callback);
    }

    public void fetchFollowers(long pk, String maxId, Callback<FollowResponse> callback) {
        api.followers(pk, maxId).enqueue(callback);
    }

    public void fetchFollowing(long pk, String maxId, Callback<FollowResponse> callback) {
        api.following(pk, maxId).enqueue(callback);
    }

    public void fetchUserPosts(long pk, String maxId, Callback<PostsResponse> callback) {
        api.userPosts(pk, maxId).enqueue(callback);
    }

    public void fetchUserTags(long pk, String maxId, Callback<UserTagsResponse> callback) {
        api.userTags(pk, maxId).enqueue(callback);
    }

    public void fetchLikers(String mediaId, String maxId, Callback<LikersResponse> callback) {
        api.likers(mediaId, maxId).enqueue(callback);
    }

    public void fetchComments(String mediaId, String maxId, Callback<CommentsResponse> callback) {
        api.comments(mediaId, maxId).enqueue(callback);
    }

    public void fetchStoryShells(Callback<StoryFirstResponse> callback) {
        api.storyShells().enqueue(callback);
    }
}
