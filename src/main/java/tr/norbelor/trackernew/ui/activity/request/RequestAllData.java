/*
 * Runs one full data refresh for the signed-in account: start() sends requests for the profile,
 * followers, following, posts, tagged posts and the story tray, and each reply lands in a callback
 * that stores the page as JSON and then asks for the next page. Most steps stamp their rows with
 * one insert time per run and rotate that table's new, ago and yesterday times in three preference
 * stores, putting the times back and deleting the run's rows if the step gives up after two
 * failures in a row. When post paging ends, fetchLikersAndComments starts one callback per post.
 * When tray paging ends, saveStories fetches each story over OkHttp. Each step sets finish flags
 * on shared event objects and posts them on the default EventBus.
 */
package tr.norbelor.trackernew.ui.activity.request;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import tr.norbelor.trackernew.base.BaseResponseCallback;
import tr.norbelor.trackernew.analysis.MmkvPreferences;
import tr.norbelor.trackernew.cache.CommentTaskStore;
import tr.norbelor.trackernew.cache.FollowerTaskStore;
import tr.norbelor.trackernew.cache.FollowingTaskStore;
import tr.norbelor.trackernew.cache.LikeDao;
import tr.norbelor.trackernew.cache.MediaDao;
import tr.norbelor.trackernew.cache.StoryDao;
import tr.norbelor.trackernew.cache.TagCache;
import tr.norbelor.trackernew.cache.UserInfoDao;
import tr.norbelor.trackernew.entities.MessageEvent;
import tr.norbelor.trackernew.entities.MessageEventFollowersOP;
import tr.norbelor.trackernew.entities.MessageEventPost;
import tr.norbelor.trackernew.entities.MessageEventStorys;
import tr.norbelor.trackernew.entities.Post;
import tr.norbelor.trackernew.entities.StoryBean;
import tr.norbelor.trackernew.instagram.InstagramService;
import tr.norbelor.trackernew.instagram.client.ApiClientFactory;
import tr.norbelor.trackernew.instagram.response.CommentsResponse;
import tr.norbelor.trackernew.instagram.response.FollowResponse;
import tr.norbelor.trackernew.instagram.response.LikersResponse;
import tr.norbelor.trackernew.instagram.response.PostsResponse;
import tr.norbelor.trackernew.instagram.response.StoryFirstResponse;
import tr.norbelor.trackernew.instagram.response.UserDetailResponse;
import tr.norbelor.trackernew.instagram.response.UserTagsResponse;
import tr.norbelor.trackernew.session.UserSessionManager;
import tr.norbelor.trackernew.ui.activity.MainActivity;
import tr.norbelor.trackernew.util.ToastUtils;

/**
 * Must be built on a thread that has a Looper, because the handler field uses the no-argument
 * Handler constructor. start() must run before any callback fires, because the stores the
 * callbacks write to are assigned there.
 */
public class RequestAllData {
    private Context context;
    /**
     * May be null; the profile callback checks it before showing the user detail.
     */
    private MainActivity mainActivity;
    /**
     * Created once and reused across runs. Every step sets its own flag on this object and posts
     * it again, so each post carries all flags set so far. The three event objects below work the
     * same way.
     */
    private MessageEvent messageEvent;
    private MessageEventFollowersOP followersEvent;
    private MessageEventPost postEvent;
    private MessageEventStorys storyEvent;
    /**
     * Account id read from the session in start(). It is the request id for the profile, follower,
     * following, post and tag fetches.
     */
    private Long userId;
    /**
     * Bound to the Looper of the thread that builds this object. Retries and the delayed posts
     * request run through it, so they run on that thread even when an OkHttp thread schedules
     * them.
     */
    private Handler handler = new Handler();
    /**
     * These stay null until start() assigns them. The callbacks write and delete rows through
     * them.
     */
    private UserInfoDao userInfoStore;
    private FollowerTaskStore followerStore;
    private FollowingTaskStore followingStore;
    private MediaDao postStore;
    private LikeDao likeStore;
    private CommentTaskStore commentStore;
    private TagCache tagStore;
    private StoryDao storyStore;
    /**
     * Three stores of per-table times, with keys such as "<table>_table_new_insert_time_<id>". new
     * holds the latest run's insert time, ago holds the run before it, and yesterday holds the
     * last run from another day. get returns an Object, hence the (Long) casts with a default of
     * 0.
     */
    private MmkvPreferences newInsertTimePrefs, agoInsertTimePrefs, yesterdayInsertTimePrefs;
    /**
     * Every item from a non-empty post page of a run is appended here.
     */
    private List<Post> posts = new ArrayList<>();
    /**
     * Latest story tray page. Each tray reply overwrites it, so saveStories works from the last
     * page received.
     */
    private StoryFirstResponse storyResponse;
    /**
     * Ids of posts whose likers are still being fetched. It is null until fetchLikersAndComments
     * finds a post with likes, and the likers finish flag is posted when it becomes empty.
     */
    private Set<String> pendingLikePostIds;
    private Set<String> pendingCommentPostIds;
    /**
     * Story ids not yet stored or given up. OkHttp threads change it, so removals happen under the
     * lock on this object.
     */
    private Set<String> pendingStoryIds;
    /**
     * Count of story ids stored. It is read when the last id fails, to decide whether the story
     * times go back.
     */
    private int storedStories;

    /**
     * Only creates the events and preference stores; no request is made until start().
     */
    public RequestAllData(Context context, MainActivity mainActivity) {
        this.context = context;
        this.mainActivity = mainActivity;
        messageEvent = new MessageEvent();
        followersEvent = new MessageEventFollowersOP();
        postEvent = new MessageEventPost();
        storyEvent = new MessageEventStorys();
        // Each store is opened under its own name, so the same key text can be used in all three.
        newInsertTimePrefs = new MmkvPreferences(context, "new_insert_time_tag");
        agoInsertTimePrefs = new MmkvPreferences(context, "ago_inset_time_tag");
        yesterdayInsertTimePrefs = new MmkvPreferences(context, "yesterday_inset_time_tag");
    }

    // Collects items and hands them to the listener once batchSize items are gathered.
    public static class BatchBuffer<E> {
        /**
         * Gets a full list from add and, on flush, whatever is left. The buffer starts a new list
         * right after each hand-off, so the list handed over is not touched again by the buffer.
         */
        interface BatchListener<E> {
            void onFull(ArrayList<E> batch);

            void onFlush(ArrayList<E> leftover);
        }

        /**
         * Current partial batch. It is replaced after each hand-off, not cleared, so a listener
         * may keep the list it received.
         */
        public ArrayList<E> items = new ArrayList<>();
        /**
         * add compares the size with ==, so a size of 0 or less never fills; items then leave only
         * through flush.
         */
        public int batchSize;
        public BatchListener listener;

        public BatchBuffer(int batchSize, BatchListener listener) {
            this.batchSize = batchSize;
            this.listener = listener;
        }

        /**
         * Hands over leftovers only when there are some, so an empty buffer never calls onFlush;
         * the list is replaced either way. Every callback here uses a size of 1, so add has
         * already handed each item over and flush finds nothing.
         */
        public void flush() {
            if (items.size() > 0) {
                listener.onFlush(items);
            }
            items = new ArrayList<>();
        }

        /**
         * Returns false when this item completed a batch and was handed over, and true while it is
         * still waiting. Example with batchSize 3: adding a and b returns true twice; adding c
         * calls onFull with [a, b, c] and returns false.
         */
        public boolean add(E item) {
            items.add(item);
            if (items.size() == batchSize) {
                listener.onFull(items);
                items = new ArrayList<>();
                return false;
            }
            return true;
        }
    }

    /**
     * Stores one profile snapshot per successful reply. While insertTime is 0, the first success
     * stamps the time and rotates the userinfo times. A failure is retried once after 1.5 s, and a
     * second failure in a row undoes the rotation.
     */
    private retrofit2.Callback<UserDetailResponse> userDetailCallback = new BaseResponseCallback<UserDetailResponse>() {
        // Failures in a row. With retryLimit 2, the first failure schedules a retry and the second
        // ends the step.
        private int errorCount = 0;
        private final int retryLimit = 2;
        private final int retryDelayMs = 1500;
        // 0 means nothing has been stored yet. It is set on the first success and serves both as
        // the row's time and as the key for deleting the row.
        private long insertTime = 0;
        // Values read before the rotation, kept so a failed run can put them back.
        private long newInsertTime;
        private long agoInsertTime;

        // Clears only the failure count; insertTime and the saved times keep their values.
        void reset() {
            errorCount = 0;
        }

        @Override
        public void onError(String message) {
            errorCount++;
            if (errorCount == retryLimit) {
                long selfId = UserSessionManager.getInstance().getUserInfo(context).getUserid();
                // Puts back the times read before this run moved them, so a failed run leaves the
                // stored history as it was.
                // A run that stored nothing moved no times, so there is nothing to put back.
                if (insertTime != 0) {
                    newInsertTimePrefs.put("userinfo_table_new_insert_time_" + selfId, newInsertTime);
                    agoInsertTimePrefs.put("userinfo_table_ago_insert_time_" + selfId, agoInsertTime);
                    userInfoStore.deleteUserInfo(insertTime);
                }

                // The finish flag is set whether the step stored a row or gave up.
                messageEvent.setUserInfoOPFinish(true);
                EventBus.getDefault().post(messageEvent);
                reset();
                return;
            }
            // postAtTime at uptimeMillis plus 1500 waits 1.5 s of uptime, which does not advance
            // while the device is in deep sleep. The retry reuses this same callback, so the
            // failure count carries over.
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    InstagramService
                            .getInstance(context)
                            .fetchUserDetail(userId, userDetailCallback);
                }
            }, SystemClock.uptimeMillis() + retryDelayMs);
        }

        @Override
        public void onSuccess(UserDetailResponse data) {
            // A success clears the count, so only two failures in a row end the step.
            errorCount = 0;
            // Gson writes the parsed response object back to JSON, so the row holds the fields the
            // response class keeps, not the raw reply text.
            String json = new Gson().toJson(data);
            // Only the first success while insertTime is 0 rotates the times.
            if (insertTime == 0) {
                insertTime = System.currentTimeMillis();
                // Read before the overwrite below so onError can restore them.
                newInsertTime = (Long) newInsertTimePrefs.get("userinfo_table_new_insert_time_" + userId, (long) 0);
                agoInsertTime = (Long) agoInsertTimePrefs.get("userinfo_table_ago_insert_time_" + userId, (long) 0);

                long selfId = UserSessionManager.getInstance().getUserInfo(context).getUserid();
                long currentNewInsertTime = (Long) newInsertTimePrefs.get("userinfo_table_new_insert_time_" + selfId, (long) 0);
                // Rotation example: with stored new = T1 and ago = T0, a run at T2 leaves new = T2
                // and ago = T1. Meanwhile newInsertTime and agoInsertTime keep T1 and T0 for a
                // rollback.
                newInsertTimePrefs.put("userinfo_table_new_insert_time_" + selfId, insertTime);
                agoInsertTimePrefs.put("userinfo_table_ago_insert_time_" + selfId, currentNewInsertTime);

                // If the day has changed since last fetch, save previous day's value
                Date today = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // format accepts a long of milliseconds. A stored 0 formats as the epoch day,
                // which never matches today, so a first run writes 0 as yesterday. Otherwise
                // yesterday moves only when the previous run fell on another calendar day in the
                // device's time zone.
                if (!dateFormat.format(today).equals(dateFormat.format(currentNewInsertTime))) {
                    yesterdayInsertTimePrefs.put("userinfo_table_yesterday_insert_time_" + selfId, currentNewInsertTime);
                }
            }

            userInfoStore.insertUserInfo(json, insertTime, 0, 1);
            if (mainActivity != null) {
                mainActivity.showUserDetail(data);
            }
            // The count is cleared before posting, so a later request starts with no failures
            // counted.
            reset();
            messageEvent.setUserInfoOPFinish(true);
            EventBus.getDefault().post(messageEvent);
        }
    };

    /**
     * Pages through the follower list with one stored row per page, up to five pages per run.
     * nextMaxId holds the cursor so a retry asks again for the page that failed.
     */
    private retrofit2.Callback<FollowResponse> followersCallback = new BaseResponseCallback<FollowResponse>() {
        // With one item per batch, each page is saved as soon as it is added, so batchIndex counts
        // stored pages: 1 after the first page, 2 after the second, and so on.
        private final int batchSize = 1;
        // Once five pages are stored and the fifth still offers a cursor, paging stops and the
        // step is reported finished.
        private final int maxBatches = 5;
        private final int maxErrors = 2;
        private final int retryDelayMs = 1500;
        // Stored with each row. onFull sets it to 1 before each save, so every page saved there
        // carries 1.
        private int newFlag = 0;
        private int batchIndex = 0;
        private long insertTime = 0;
        private BatchBuffer<String> buffer;
        private long newInsertTime;
        private long agoInsertTime;
        private int errorCount = 0;
        // An empty string asks for the first page. It is updated just before each next-page
        // request.
        private String nextMaxId = "";

        // Returns the callback to its starting state, so the next run stamps a new insert time and
        // builds a new buffer.
        void reset() {
            buffer = null;
            newFlag = 0;
            batchIndex = 0;
            insertTime = 0;
            errorCount = 0;
            nextMaxId = "";
        }

        @Override
        public void onError(String message) {
            // The message is shown on every failure, including one that is then retried.
            ToastUtils.show(context, message);
            errorCount++;
            // On the second failure in a row, this run's time rotation and rows are undone, and
            // the followers step is reported finished on all three events that track it.
            if (errorCount == maxErrors) {
                long selfId = UserSessionManager.getInstance().getUserInfo(context).getUserid();
                // A run that stored nothing moved no times, so there is nothing to put back.
                if (insertTime != 0) {
                    newInsertTimePrefs.put("follower_table_new_insert_time_" + selfId, newInsertTime);
                    agoInsertTimePrefs.put("follower_table_ago_insert_time_" + selfId, agoInsertTime);
                    followerStore.deleteByInitTime(insertTime);
                }

                followersEvent.setFollowerOPFinish(true);
                EventBus.getDefault().post(followersEvent);
                postEvent.setFollowerOPFinish(true);
                EventBus.getDefault().post(postEvent);
                messageEvent.setFollowerOPFinish(true);
                EventBus.getDefault().post(messageEvent);
                reset();
                return;
            }
            // After 1.5 s on the handler's thread, asks again for the page that failed, using the
            // saved cursor.
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    InstagramService.getInstance(context).fetchFollowers(userId, nextMaxId, followersCallback);
                }
            }, SystemClock.uptimeMillis() + retryDelayMs);
        }

        @Override
        public void onSuccess(FollowResponse data) {
            // A success clears the count, so failures separated by a success each get their own
            // retry.
            errorCount = 0;
            if (insertTime == 0) {
                insertTime = System.currentTimeMillis();
                long selfId = UserSessionManager.getInstance().getUserInfo(context).getUserid();
                // Read before the overwrite below so a rollback can restore them.
                newInsertTime = (Long) newInsertTimePrefs.get("follower_table_new_insert_time_" + selfId, (long) 0);
                agoInsertTime = (Long) agoInsertTimePrefs.get("follower_table_ago_insert_time_" + selfId, (long) 0);

                // Same value as newInsertTime; it becomes the new ago time.
                long currentNewInsertTime = (Long) newInsertTimePrefs.get("follower_table_new_insert_time_" + selfId, (long) 0);
                newInsertTimePrefs.put("follower_table_new_insert_time_" + selfId, insertTime);
                agoInsertTimePrefs.put("follower_table_ago_insert_time_" + selfId, currentNewInsertTime);

                Date today = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                if (!dateFormat.format(today).equals(dateFormat.format(currentNewInsertTime))) {
                    yesterdayInsertTimePrefs.put("follower_table_yesterday_insert_time_" + selfId, currentNewInsertTime);
                }
            }

            // Created once per run. The listener reads insertTime, newFlag and batchIndex from
            // this callback at the moment it saves.
            if (buffer == null) {
                buffer = new BatchBuffer<>(batchSize, new BatchBuffer.BatchListener<String>() {
                    @Override
                    public void onFull(ArrayList<String> batch) {
                        batchIndex++;
                        newFlag = 1;
                        save(batch);
                    }

                    // Stores the page's JSON with the run's insert time, the flag and the page
                    // number. batch.get(0) is the only item, since batches hold one.
                    public void save(ArrayList<String> batch) {
                        followerStore.saveTask(batch.get(0), insertTime, newFlag, batchIndex);
                    }

                    @Override
                    public void onFlush(ArrayList<String> flushed) {
                        // With one-item batches this is not reached, because add hands each item
                        // over. It would number and store a leftover the same way a full batch is
                        // stored.
                        batchIndex++;
                        save(flushed);
                    }
                });
            }
            String json = new Gson().toJson(data);
            // With batchSize 1 this add saves the page at once, before the paging check below
            // reads batchIndex.
            buffer.add(json);
            // isExistMaxId tells whether another page can be requested; the last page takes the
            // else branch.
            if (data.isExistMaxId()) {
                // Example: after the fifth page is stored, batchIndex is 5, so if that page still
                // offers a cursor no sixth request is made.
                if (batchIndex == maxBatches) {
                    messageEvent.setFollowerOPFinish(true);
                    EventBus.getDefault().post(messageEvent);
                    followersEvent.setFollowerOPFinish(true);
                    EventBus.getDefault().post(followersEvent);
                    postEvent.setFollowerOPFinish(true);
                    EventBus.getDefault().post(postEvent);
                    return;
                } else {
                    // Saved before the request so a retry from onError asks for this same page.
                    nextMaxId = data.getNext_max_id();
                    InstagramService
                            .getInstance(context)
                            .fetchFollowers(userId, data.getNext_max_id(), followersCallback);
                }
            } else {
                // Nothing is left in a one-item buffer, so this stores nothing more; the step then
                // reports finished and resets for the next run.
                buffer.flush();
                followersEvent.setFollowerOPFinish(true);
                EventBus.getDefault().post(followersEvent);
                messageEvent.setFollowerOPFinish(true);
                EventBus.getDefault().post(messageEvent);
                postEvent.setFollowerOPFinish(true);
                EventBus.getDefault().post(postEvent);
                reset();
            }
        }
    };

    /**
     * Uses the same paging, five-page cap, single retry and rollback as the followers callback,
     * but against the following table, with finish flags on two events instead of three.
     */
    private retrofit2.Callback<FollowResponse> followingCallback = new BaseResponseCallback<FollowResponse>() {
        private final int batchSize = 1;
        private final int maxBatches = 5;
        private final int maxErrors = 2;
        private final int retryDelayMs = 1500;
        private int newFlag = 0;
        private int batchIndex = 0;
        private long insertTime = 0;
        private BatchBuffer<String> buffer;

        private long newInsertTime;
        private long agoInsertTime;
        private int errorCount = 0;
        private String nextMaxId = "";

        void reset() {
            buffer = null;
            newFlag = 0;
            batchIndex = 0;
            insertTime = 0;
            errorCount = 0;
            nextMaxId = "";
        }

        @Override
        public void onError(String message) {
            ToastUtils.show(context, message);
            errorCount++;
            // The second failure in a row restores the following times and deletes the rows
            // stamped with this run's insertTime.
            if (errorCount == maxErrors) {
                long selfId = UserSessionManager.getInstance().getUserInfo(context).getUserid();
                // A run that stored nothing moved no times, so there is nothing to put back.
                if (insertTime != 0) {
                    newInsertTimePrefs.put("following_table_new_insert_time_" + selfId, newInsertTime);
                    agoInsertTimePrefs.put("following_table_ago_insert_time_" + selfId, agoInsertTime);
                    followingStore.deleteByInitTime(insertTime);
                }

                followersEvent.setFollowingOPFinish(true);
                EventBus.getDefault().post(followersEvent);
                messageEvent.setFollowingOPFinish(true);
                EventBus.getDefault().post(messageEvent);
                reset();
                return;
            }
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    InstagramService
                            .getInstance(context)
                            .fetchFollowing(userId, nextMaxId, followingCallback);
                }
            }, SystemClock.uptimeMillis() + retryDelayMs);
        }

        @Override
        public void onSuccess(FollowResponse data) {
            errorCount = 0;
            // Only the first success of a run rotates the following times, so a run of several
            // pages moves them once.
            if (insertTime == 0) {
                insertTime = System.currentTimeMillis();
                long selfId = UserSessionManager.getInstance().getUserInfo(context).getUserid();
                newInsertTime = (Long) newInsertTimePrefs.get("following_table_new_insert_time_" + selfId, (long) 0);
                agoInsertTime = (Long) agoInsertTimePrefs.get("following_table_ago_insert_time_" + selfId, (long) 0);

                long currentNewInsertTime = (Long) newInsertTimePrefs.get("following_table_new_insert_time_" + selfId, (long) 0);
                newInsertTimePrefs.put("following_table_new_insert_time_" + selfId, insertTime);
                agoInsertTimePrefs.put("following_table_ago_insert_time_" + selfId, currentNewInsertTime);

                Date today = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                if (!dateFormat.format(today).equals(dateFormat.format(currentNewInsertTime))) {
                    yesterdayInsertTimePrefs.put("following_table_yesterday_insert_time_" + selfId, currentNewInsertTime);
                }
            }

            if (buffer == null) {
                buffer = new BatchBuffer<>(batchSize, new BatchBuffer.BatchListener<String>() {
                    @Override
                    public void onFull(ArrayList<String> batch) {
                        batchIndex++;
                        newFlag = 1;
                        save(batch);
                    }

                    public void save(ArrayList<String> batch) {
                        // Each stored page carries the run time, the flag and its page number.
                        followingStore.saveTask(batch.get(0), insertTime, newFlag, batchIndex);
                    }

                    @Override
                    public void onFlush(ArrayList<String> flushed) {
                        batchIndex++;
                        save(flushed);
                    }
                });
            }
            String json = new Gson().toJson(data);
            buffer.add(json);
            if (data.isExistMaxId()) {
                // Capped at five stored pages, as with followers.
                if (batchIndex == maxBatches) {
                    followersEvent.setFollowingOPFinish(true);
                    EventBus.getDefault().post(followersEvent);
                    messageEvent.setFollowingOPFinish(true);
                    EventBus.getDefault().post(messageEvent);
                } else {
                    nextMaxId = data.getNext_max_id();
                    InstagramService
                            .getInstance(context)
                            .fetchFollowing(userId, data.getNext_max_id(), followingCallback);
                }
            } else {
                // Last page reached: the step reports finished and resets for the next run.
                buffer.flush();
                followersEvent.setFollowingOPFinish(true);
                EventBus.getDefault().post(followersEvent);
                messageEvent.setFollowingOPFinish(true);
                EventBus.getDefault().post(messageEvent);
                reset();
            }
        }
    };

    /**
     * Pages through the account's posts with the same five-page cap and single retry. When media
     * paging ends, either by the cap or on the last page, it starts fetchLikersAndComments.
     */
    private retrofit2.Callback<PostsResponse> postsCallback = new BaseResponseCallback<PostsResponse>() {
        private final int batchSize = 1;
        private final int maxBatches = 5;
        private final int maxErrors = 2;
        private final int retryDelayMs = 1500;
        private int newFlag = 0;
        private int batchIndex = 0;
        private long insertTime = 0;
        private BatchBuffer<String> buffer;
        private long newInsertTime;
        private long agoInsertTime;
        private int errorCount = 0;
        private String nextMaxId = "";

        void reset() {
            buffer = null;
            newFlag = 0;
            batchIndex = 0;
            insertTime = 0;
            errorCount = 0;
            nextMaxId = "";
        }

        @Override
        public void onError(String message) {
            ToastUtils.show(context, message);
            errorCount++;
            if (errorCount == maxErrors) {
                long selfId = UserSessionManager.getInstance().getUserInfo(context).getUserid();
                // A run that stored nothing moved no times, so there is nothing to put back.
                if (insertTime != 0) {
                    // Restores the post times saved at the run's first success, then deletes the
                    // pages stamped with this run's time.
                    newInsertTimePrefs.put("post_table_new_insert_time_" + selfId, newInsertTime);
                    agoInsertTimePrefs.put("post_table_ago_insert_time_" + selfId, agoInsertTime);
                    postStore.deletePosts(insertTime);
                }

                postEvent.setMediaOPFinish(true);
                EventBus.getDefault().post(postEvent);
                messageEvent.setMediaOPFinish(true);
                EventBus.getDefault().post(messageEvent);
                reset();
                return;
            }
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    InstagramService.getInstance(context).fetchUserPosts(userId, nextMaxId, postsCallback);
                }
            }, SystemClock.uptimeMillis() + retryDelayMs);
        }

        @Override
        public void onSuccess(PostsResponse data) {
            errorCount = 0;
            if (insertTime == 0) {
                insertTime = System.currentTimeMillis();
                long selfId = UserSessionManager.getInstance().getUserInfo(context).getUserid();
                // Both reads give the same value: one becomes the new ago time, the other is kept
                // for rollback.
                long currentNewInsertTime = (Long) newInsertTimePrefs.get("post_table_new_insert_time_" + selfId, (long) 0);
                newInsertTime = (Long) newInsertTimePrefs.get("post_table_new_insert_time_" + selfId, (long) 0);
                agoInsertTime = (Long) agoInsertTimePrefs.get("post_table_ago_insert_time_" + selfId, (long) 0);
                newInsertTimePrefs.put("post_table_new_insert_time_" + selfId, insertTime);
                agoInsertTimePrefs.put("post_table_ago_insert_time_" + selfId, currentNewInsertTime);

                Date today = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                if (!dateFormat.format(today).equals(dateFormat.format(currentNewInsertTime))) {
                    yesterdayInsertTimePrefs.put("post_table_yesterday_insert_time_" + selfId, currentNewInsertTime);
                }
            }

            if (buffer == null) {
                buffer = new BatchBuffer<>(batchSize, new BatchBuffer.BatchListener<String>() {
                    @Override
                    public void onFull(ArrayList<String> batch) {
                        batchIndex++;
                        newFlag = 1;
                        save(batch);
                    }

                    public void save(ArrayList<String> batch) {
                        // Each stored post page keeps the run time, so deletePosts can remove
                        // exactly this run's pages.
                        postStore.insertPost(batch.get(0), insertTime, newFlag, batchIndex);
                    }

                    @Override
                    public void onFlush(ArrayList<String> flushed) {
                        batchIndex++;
                        save(flushed);
                    }
                });
            }
            // A page with no results ends the media step here. It also marks likers and commenters
            // finished, since no posts means nothing to fetch for them, on both events.
            if (data.getNum_results() > 0) {
                ArrayList<Post> items = data.getItems();
                // Items are kept in memory in posts as well as in the stored page.
                posts.addAll(items);
                String json = new Gson().toJson(data);
                buffer.add(json);
                // For posts, isMore_available decides paging, where the other lists use
                // isExistMaxId.
                if (data.isMore_available()) {
                    // Once the cap is reached, the media step ends and likers and comments start
                    // from the stored post pages.
                    if (batchIndex == maxBatches) {
                        postEvent.setMediaOPFinish(true);
                        EventBus.getDefault().post(postEvent);
                        messageEvent.setMediaOPFinish(true);
                        EventBus.getDefault().post(messageEvent);
                        fetchLikersAndComments();
                        return;
                    }
                    // Saved before the request so a retry asks for this same page.
                    nextMaxId = data.getNext_max_id();
                    InstagramService.getInstance(context).fetchUserPosts(userId, data.getNext_max_id(), postsCallback);
                } else {
                    // Last page: the media step is reported finished and liker and comment
                    // fetching begins.
                    buffer.flush();
                    postEvent.setMediaOPFinish(true);
                    EventBus.getDefault().post(postEvent);
                    messageEvent.setMediaOPFinish(true);
                    EventBus.getDefault().post(messageEvent);
                    fetchLikersAndComments();
                }
            } else {
                postEvent.setMediaOPFinish(true);
                postEvent.setLikerOPFinish(true);
                postEvent.setCommenterOPFinish(true);
                EventBus.getDefault().post(postEvent);
                messageEvent.setMediaOPFinish(true);
                EventBus.getDefault().post(messageEvent);
                messageEvent.setLikerOPFinish(true);
                EventBus.getDefault().post(messageEvent);
                messageEvent.setCommenterOPFinish(true);
                EventBus.getDefault().post(messageEvent);
            }
        }
    };

    /**
     * Pages through tagged posts like followers do, up to five pages. It reports only the tags
     * flag on messageEvent and shows no message on failure.
     */
    private retrofit2.Callback<UserTagsResponse> userTagsCallback = new BaseResponseCallback<UserTagsResponse>() {
        private final int batchSize = 1;
        private final int maxBatches = 5;
        private final int maxErrors = 2;
        private final int retryDelayMs = 1500;
        private int newFlag = 0;
        private int batchIndex = 0;
        private long insertTime = 0;
        private BatchBuffer<String> buffer;
        private long newInsertTime;
        private long agoInsertTime;
        private int errorCount = 0;
        private String nextMaxId = "";

        void reset() {
            buffer = null;
            newFlag = 0;
            batchIndex = 0;
            insertTime = 0;
            errorCount = 0;
            nextMaxId = "";
        }

        @Override
        public void onError(String message) {
            errorCount++;
            if (errorCount == maxErrors) {
                long selfId = UserSessionManager.getInstance().getUserInfo(context).getUserid();
                // A run that stored nothing moved no times, so there is nothing to put back.
                if (insertTime != 0) {
                    newInsertTimePrefs.put("tag_table_new_insert_time_" + selfId, newInsertTime);
                    agoInsertTimePrefs.put("tag_table_ago_insert_time_" + selfId, agoInsertTime);
                    // deleteTag removes the rows stamped with this run's insertTime.
                    tagStore.deleteTag(insertTime);
                }

                messageEvent.setUserTags(true);
                EventBus.getDefault().post(messageEvent);
                reset();
                return;
            }
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    InstagramService.getInstance(context).fetchUserTags(userId, nextMaxId, userTagsCallback);
                }
            }, SystemClock.uptimeMillis() + retryDelayMs);
        }

        @Override
        public void onSuccess(UserTagsResponse data) {
            errorCount = 0;
            // Only the first success of a run rotates the tag times.
            if (insertTime == 0) {
                insertTime = System.currentTimeMillis();
                long selfId = UserSessionManager.getInstance().getUserInfo(context).getUserid();
                long currentNewInsertTime = (Long) newInsertTimePrefs.get("tag_table_new_insert_time_" + selfId, (long) 0);
                newInsertTime = (Long) newInsertTimePrefs.get("tag_table_new_insert_time_" + selfId, (long) 0);
                agoInsertTime = (Long) agoInsertTimePrefs.get("tag_table_ago_insert_time_" + selfId, (long) 0);
                newInsertTimePrefs.put("tag_table_new_insert_time_" + selfId, insertTime);
                agoInsertTimePrefs.put("tag_table_ago_insert_time_" + selfId, currentNewInsertTime);

                Date today = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                if (!dateFormat.format(today).equals(dateFormat.format(currentNewInsertTime))) {
                    yesterdayInsertTimePrefs.put("tag_table_yesterday_insert_time_" + selfId, currentNewInsertTime);
                }
            }

            if (buffer == null) {
                buffer = new BatchBuffer<>(batchSize, new BatchBuffer.BatchListener<String>() {
                    @Override
                    public void onFull(ArrayList<String> batch) {
                        newFlag = 1;
                        batchIndex++;
                        save(batch);
                    }

                    public void save(ArrayList<String> batch) {
                        tagStore.saveTag(batch.get(0), insertTime, newFlag, batchIndex);
                    }

                    @Override
                    public void onFlush(ArrayList<String> flushed) {
                        batchIndex++;
                        save(flushed);
                    }
                });
            }
            String json = new Gson().toJson(data);
            buffer.add(json);
            if (data.isExistMaxId()) {
                // Five tag pages are stored; the tags flag is set without a further request.
                if (batchIndex == maxBatches) {
                    messageEvent.setUserTags(true);
                    EventBus.getDefault().post(messageEvent);
                } else {
                    nextMaxId = data.getNext_max_id();
                    InstagramService.getInstance(context).fetchUserTags(userId, data.getNext_max_id(), userTagsCallback);
                }
            } else {
                // Last page: the tags flag is set on messageEvent.
                buffer.flush();
                messageEvent.setUserTags(true);
                EventBus.getDefault().post(messageEvent);
            }
        }
    };

    /**
     * One instance is created per post with likes in fetchLikersAndComments. The insert time and prior
     * stored times are shared by every post of the run, so a failure on any post restores the like
     * times and deletes that run's likes for all posts.
     */
    private class LikersCallback extends BaseResponseCallback<LikersResponse> {
        private final int batchSize = 1;
        private final int maxBatches = 5;
        private final int maxErrors = 2;
        private final int retryDelayMs = 1500;
        /**
         * Post whose likers this instance pages through. The same id is removed from
         * pendingLikePostIds when the instance ends.
         */
        String mediaId;
        private int newFlag = 0;
        private int batchIndex = 0;
        private long insertTime;
        private BatchBuffer<String> buffer;
        private long newInsertTime;
        private long agoInsertTime;
        private int errorCount = 0;
        private String nextMaxId = "";

        /**
         * Takes the run's times instead of rotating them itself, so the like times move once per
         * run however many posts have likes.
         */
        LikersCallback(String mediaId, long insertTime, long newInsertTime, long agoInsertTime) {
            this.mediaId = mediaId;
            this.insertTime = insertTime;
            this.newInsertTime = newInsertTime;
            this.agoInsertTime = agoInsertTime;
        }

        /**
         * Clears the paging state once this post is done.
         */
        void reset() {
            buffer = null;
            newFlag = 0;
            batchIndex = 0;
            insertTime = 0;
            errorCount = 0;
            nextMaxId = "";
        }

        @Override
        public void onError(String message) {
            ToastUtils.show(context, message);
            errorCount++;
            // Giving up on one post still removes it from the pending set, so the likers flag is
            // posted once every post has either finished or failed.
            if (errorCount == maxErrors) {
                long selfId = UserSessionManager.getInstance().getUserInfo(context).getUserid();
                newInsertTimePrefs.put("like_table_new_insert_time_" + selfId, newInsertTime);
                agoInsertTimePrefs.put("like_table_ago_insert_time_" + selfId, agoInsertTime);
                likeStore.deleteLikes(insertTime);

                if (pendingLikePostIds != null) {
                    pendingLikePostIds.remove(mediaId);
                    if (pendingLikePostIds.size() == 0) {
                        postEvent.setLikerOPFinish(true);
                        EventBus.getDefault().post(postEvent);
                        messageEvent.setLikerOPFinish(true);
                        EventBus.getDefault().post(messageEvent);
                    }
                }
                reset();
                return;
            }
            // LikersCallback.this is needed inside the Runnable, where this refers to the
            // Runnable.
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    InstagramService.getInstance(context).fetchLikers(mediaId, nextMaxId, LikersCallback.this);
                }
            }, SystemClock.uptimeMillis() + retryDelayMs);
        }

        @Override
        public void onSuccess(LikersResponse data) {
            errorCount = 0;
            // Built on the first page for this post; the buffer and page count belong to this post
            // alone.
            if (buffer == null) {
                buffer = new BatchBuffer<String>(batchSize, new BatchBuffer.BatchListener<String>() {
                    @Override
                    public void onFull(ArrayList<String> batch) {
                        newFlag = 1;
                        batchIndex++;
                        save(batch);
                    }

                    public void save(ArrayList<String> batch) {
                        // Rows are keyed by the post id as well as the run time.
                        likeStore.insertLike(mediaId, batch.get(0), insertTime, newFlag, batchIndex);
                    }

                    @Override
                    public void onFlush(ArrayList<String> flushed) {
                        batchIndex++;
                        save(flushed);
                    }
                });
            }
            String likersJson = new Gson().toJson(data);
            buffer.add(likersJson);
            if (data.isExistMaxId()) {
                // Once five pages of likers are stored for this post, the post leaves the pending
                // set without a further request.
                if (batchIndex == maxBatches) {
                    pendingLikePostIds.remove(mediaId);
                    if (pendingLikePostIds.size() == 0) {
                        postEvent.setLikerOPFinish(true);
                        EventBus.getDefault().post(postEvent);
                        messageEvent.setLikerOPFinish(true);
                        EventBus.getDefault().post(messageEvent);
                    }
                    return;
                }
                nextMaxId = data.getNext_max_id();
                // Passing this keeps the same instance, so batchIndex and the cursor carry on
                // across pages.
                InstagramService.getInstance(context).fetchLikers(mediaId, data.getNext_max_id(), this);
            } else {
                buffer.flush();
                // Last page for this post; the likers flag goes up only when no post is left
                // pending.
                pendingLikePostIds.remove(mediaId);
                if (pendingLikePostIds.size() == 0) {
                    postEvent.setLikerOPFinish(true);
                    EventBus.getDefault().post(postEvent);
                    messageEvent.setLikerOPFinish(true);
                    EventBus.getDefault().post(messageEvent);
                }
                reset();
            }
        }
    }

    /**
     * Fetches each story id in the kept tray page over OkHttp. The pending set is made new on
     * every call. If storyResponse or its items are null, no request is made and no event is
     * posted.
     */
    private void saveStories() {
        pendingStoryIds = new HashSet<>();
        if (storyResponse != null) {
            if (storyResponse.getItems() != null) {
                // A tray with results rotates the story times once, before any request, and hands
                // the old values to every StoryCallback for rollback.
                if (storyResponse.getNum_results() > 0) {
                    long selfId = UserSessionManager.getInstance().getUserInfo(context).getUserid();
                    long currentTimeMillis = System.currentTimeMillis();
                    // Both reads give the same value: the first becomes the ago time, the second
                    // is kept for rollback.
                    long currentNewTime = (Long) newInsertTimePrefs.get("story_table_new_insert_time_" + selfId, (long) 0);
                    long storyNewInsertTime = (Long) newInsertTimePrefs.get("story_table_new_insert_time_" + selfId, (long) 0);
                    long storyAgoInsertTime = (Long) agoInsertTimePrefs.get("story_table_ago_insert_time_" + selfId, (long) 0);
                    newInsertTimePrefs.put("story_table_new_insert_time_" + selfId, currentTimeMillis);
                    agoInsertTimePrefs.put("story_table_ago_insert_time_" + selfId, currentNewTime);

                    Date today = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    if (!dateFormat.format(today).equals(dateFormat.format(currentNewTime))) {
                        yesterdayInsertTimePrefs.put("story_table_yesterday_insert_time_" + selfId, currentNewTime);
                    }

                    // All ids go into the set before any call is enqueued, so a reply on an OkHttp
                    // thread cannot empty the set while other ids are still waiting to be
                    // requested.
                    for (StoryBean item : storyResponse.getItems()) {
                        pendingStoryIds.add(item.getId());
                    }

                    for (StoryBean item : storyResponse.getItems()) {
                        String storyId = item.getId();
                        // The story id is the user_ids query value, appended to the base URL from
                        // ApiClientFactory.
                        String storyUrl = ApiClientFactory.getApiUrl() + "feed/reels_media/?user_ids=" + storyId;
                        // Each id gets its own call from the client ApiClientFactory builds for
                        // this context. enqueue runs it on OkHttp's threads and reports to a new
                        // StoryCallback for that id.
                        Call call = ApiClientFactory
                                .createClient(context)
                                .newCall(new Request.Builder().url(storyUrl).build());
                        if (!call.isExecuted()) {
                            call.enqueue(new StoryCallback(storyId, currentTimeMillis, storyNewInsertTime, storyAgoInsertTime));
                        }
                    }
                } else {
                    // An empty tray has no story to fetch, so the story step is done at once.
                    storyEvent.setStoryOPFinish(true);
                    EventBus.getDefault().post(storyEvent);
                }
            }
        }
    }

    /**
     * Starts liker and comment fetches for every post in the pages returned by
     * postStore.getPosts(). A first pass fills the pending sets. A second pass rotates the like
     * and comment times once each and starts one callback per post with likes or comments.
     */
    private void fetchLikersAndComments() {
        List<Post> allPosts = new ArrayList<>();
        Iterator<PostsResponse> iterator = postStore.getPosts().iterator();
        while (iterator.hasNext()) {
            allPosts.addAll(iterator.next().getItems());
        }

        // The sets are filled before any request goes out, so no reply can find a set empty while
        // posts are still to be started. A HashSet keeps each post id once.
        for (Post post : allPosts) {
            if (post.getLike_count() > 0) {
                if (pendingLikePostIds == null) {
                    pendingLikePostIds = new HashSet<>();
                }
                pendingLikePostIds.add(post.getId());
            }
            if (post.getComment_count() > 0) {
                if (pendingCommentPostIds == null) {
                    pendingCommentPostIds = new HashSet<>();
                }
                pendingCommentPostIds.add(post.getId());
            }
        }

        // 0 marks that a table's times have not been rotated in this call yet.
        long likeInsertTime = 0;
        long likeNewInsertTime = 0;
        long likeAgoInsertTime = 0;
        long commentInsertTime = 0;
        long commentNewInsertTime = 0;
        long commentAgoInsertTime = 0;

        // One formatter serves both day checks below.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        for (Post post : allPosts) {
            if (post.getLike_count() > 0) {
                // Only the first post with likes rotates the like times; later posts reuse
                // likeInsertTime and the saved values. Example: posts A with 5 likes and B with 2
                // start two LikersCallbacks with the same insert time.
                if (likeInsertTime == 0) {
                    likeInsertTime = System.currentTimeMillis();
                    long selfId = UserSessionManager.getInstance().getUserInfo(context).getUserid();
                    long currentNewInsertTime = (Long) newInsertTimePrefs.get("like_table_new_insert_time_" + selfId, (long) 0);
                    likeNewInsertTime = (Long) newInsertTimePrefs.get("like_table_new_insert_time_" + selfId, (long) 0);
                    likeAgoInsertTime = (Long) agoInsertTimePrefs.get("like_table_ago_insert_time_" + selfId, (long) 0);
                    newInsertTimePrefs.put("like_table_new_insert_time_" + selfId, likeInsertTime);
                    agoInsertTimePrefs.put("like_table_ago_insert_time_" + selfId, currentNewInsertTime);

                    Date syncDate = new Date();
                    if (!dateFormat.format(syncDate).equals(dateFormat.format(currentNewInsertTime))) {
                        yesterdayInsertTimePrefs.put("like_table_yesterday_insert_time_" + selfId, currentNewInsertTime);
                    }
                }
                // Each request starts at an empty cursor, with its own callback holding its own
                // paging state.
                InstagramService
                        .getInstance(context)
                        .fetchLikers(post.getId(), "", new LikersCallback(post.getId(), likeInsertTime, likeNewInsertTime, likeAgoInsertTime));
            }
            if (post.getComment_count() > 0) {
                // Comment times rotate once, on the first post with comments, in the same way as
                // the like times.
                if (commentInsertTime == 0) {
                    commentInsertTime = System.currentTimeMillis();
                    long selfId = UserSessionManager.getInstance().getUserInfo(context).getUserid();
                    long currentNewInsertTime = (Long) newInsertTimePrefs.get("comment_table_new_insert_time_" + selfId, (long) 0);
                    commentNewInsertTime = (Long) newInsertTimePrefs.get("comment_table_new_insert_time_" + selfId, (long) 0);
                    commentAgoInsertTime = (Long) agoInsertTimePrefs.get("comment_table_ago_insert_time_" + selfId, (long) 0);
                    newInsertTimePrefs.put("comment_table_new_insert_time_" + selfId, commentInsertTime);
                    agoInsertTimePrefs.put("comment_table_ago_insert_time_" + selfId, currentNewInsertTime);

                    Date syncDate = new Date();
                    if (!dateFormat.format(syncDate).equals(dateFormat.format(currentNewInsertTime))) {
                        yesterdayInsertTimePrefs.put("comment_table_yesterday_insert_time_" + selfId, currentNewInsertTime);
                    }
                }
                // Every CommentsCallback of this call gets the same comment insert time and the
                // same saved times.
                InstagramService
                        .getInstance(context)
                        .fetchComments(post.getId(), "", new CommentsCallback(post.getId(), commentInsertTime, commentNewInsertTime, commentAgoInsertTime));
            }
        }
        // With no post to ask about, the likers or commenters step is done at once.
        if (pendingLikePostIds == null) {
            postEvent.setLikerOPFinish(true);
            EventBus.getDefault().post(postEvent);
            messageEvent.setLikerOPFinish(true);
            EventBus.getDefault().post(messageEvent);
        }
        if (pendingCommentPostIds == null) {
            postEvent.setCommenterOPFinish(true);
            EventBus.getDefault().post(postEvent);
            messageEvent.setCommenterOPFinish(true);
            EventBus.getDefault().post(messageEvent);
        }
    }

    /**
     * Fetches one story id's content. A failed id stored nothing; the story times go back only
     * when the last id fails and no id of this run stored its story.
     */
    private class StoryCallback implements Callback {
        private final int maxErrors = 2;
        private final int retryDelayMs = 1500;
        /**
         * Counts failures for this id. An unsuccessful HTTP status also counts, since onResponse
         * routes it here.
         */
        private int failCount = 0;
        private String storyId;
        /**
         * Run time from saveStories, shared by all ids of the run; this id's row is stored under
         * it.
         */
        private long insertTime;
        private long newInsertTime;
        private long agoInsertTime;

        StoryCallback(String storyId, long insertTime, long newInsertTime, long agoInsertTime) {
            this.storyId = storyId;
            this.insertTime = insertTime;
            this.newInsertTime = newInsertTime;
            this.agoInsertTime = agoInsertTime;
        }

        @Override
        public void onFailure(final Call call, IOException e) {
            failCount++;
            // On the second failure for this id, the id leaves the pending set with no row stored
            // for it.
            if (failCount == maxErrors) {
                // Replies come on the HTTP client's threads, so the pending set is changed under a
                // lock, and only the thread that empties it posts the finish.
                synchronized (RequestAllData.this) {
                    // The size check stops a late failure from posting the finish a second time
                    // once the set is already empty.
                    if (pendingStoryIds != null && pendingStoryIds.size() > 0) {
                        pendingStoryIds.remove(storyId);
                        if (pendingStoryIds.size() == 0) {
                            // Example: three ids, two of which failed earlier, and the third now
                            // fails. If none were stored, storedStories is 0 and the times go
                            // back; if one was stored, they stay.
                            if (storedStories == 0) {
                                long selfId = UserSessionManager.getInstance().getUserInfo(context).getUserid();
                                newInsertTimePrefs.put("story_table_new_insert_time_" + selfId, newInsertTime);
                                agoInsertTimePrefs.put("story_table_ago_insert_time_" + selfId, agoInsertTime);
                            }
                            storyEvent.setStoryOPFinish(true);
                            EventBus.getDefault().post(storyEvent);
                        }
                    }
                }
            } else {
                // Enqueues a copy of the call after a delay, since a call runs only once
                handler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        call.clone().enqueue(StoryCallback.this);
                    }
                }, SystemClock.uptimeMillis() + retryDelayMs);
            }
        }

        @Override
        public void onResponse(Call call, Response res) throws IOException {
            if (!res.isSuccessful()) {
                onFailure(call, new IOException(res.message()));
                return;
            }
            failCount = 0;
            // string() reads the whole body. The reply text is stored as it came, unlike the
            // Gson-written rows of other steps.
            String data = res.body().string();
            // Stored outside the lock; only the counter and the pending set change under it.
            storyStore.insertStory(storyId, data, insertTime, 0, 1);
            synchronized (RequestAllData.this) {
                storedStories++;
                // storyId comes from the constructor, so this branch runs whenever the id passed
                // in was not null.
                if (storyId != null) {
                    pendingStoryIds.remove(storyId);
                    if (pendingStoryIds.size() == 0) {
                        storyEvent.setStoryOPFinish(true);
                        EventBus.getDefault().post(storyEvent);
                    }
                }
            }
        }
    }

    /**
     * Pages through one post's comments by the same rules as LikersCallback: run times are handed
     * in, at most five pages are stored, and a failure is retried once. On giving up, the comment
     * times go back and every comment row of the run is deleted, for all posts.
     */
    private class CommentsCallback extends BaseResponseCallback<CommentsResponse> {
        private final int batchSize = 1;
        private final int maxBatches = 5;
        private final int maxErrors = 2;
        private final int retryDelayMs = 1500;
        /**
         * Post whose comments this instance pages through. The same id is removed from
         * pendingCommentPostIds when the instance ends.
         */
        String mediaId;
        private int newFlag = 0;
        private int batchIndex = 0;
        private long insertTime;
        private BatchBuffer<String> buffer;
        private long newInsertTime;
        private long agoInsertTime;
        private int errorCount = 0;
        private String nextMaxId = "";

        CommentsCallback(String mediaId, long insertTime, long newInsertTime, long agoInsertTime) {
            this.mediaId = mediaId;
            this.insertTime = insertTime;
            this.newInsertTime = newInsertTime;
            this.agoInsertTime = agoInsertTime;
        }

        void reset() {
            buffer = null;
            newFlag = 0;
            batchIndex = 0;
            insertTime = 0;
            errorCount = 0;
            nextMaxId = "";
        }

        @Override
        public void onError(String message) {
            ToastUtils.show(context, message);
            errorCount++;
            if (errorCount == maxErrors) {
                long selfId = UserSessionManager.getInstance().getUserInfo(context).getUserid();
                newInsertTimePrefs.put("comment_table_new_insert_time_" + selfId, newInsertTime);
                agoInsertTimePrefs.put("comment_table_ago_insert_time_" + selfId, agoInsertTime);
                // Rows of every post share this run time, so this delete removes the whole run's
                // comments.
                commentStore.deleteByInitTime(insertTime);

                if (pendingCommentPostIds != null) {
                    pendingCommentPostIds.remove(mediaId);
                    if (pendingCommentPostIds.size() == 0) {
                        postEvent.setCommenterOPFinish(true);
                        EventBus.getDefault().post(postEvent);
                        messageEvent.setCommenterOPFinish(true);
                        EventBus.getDefault().post(messageEvent);
                    }
                }
                reset();
                return;
            }
            // The retry asks again for the page that failed, using the saved cursor, after 1.5 s.
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    InstagramService.getInstance(context).fetchComments(mediaId, nextMaxId, CommentsCallback.this);
                }
            }, SystemClock.uptimeMillis() + retryDelayMs);
        }

        @Override
        public void onSuccess(CommentsResponse data) {
            errorCount = 0;
            if (buffer == null) {
                buffer = new BatchBuffer<>(batchSize, new BatchBuffer.BatchListener<String>() {
                    @Override
                    public void onFull(ArrayList<String> batch) {
                        newFlag = 1;
                        batchIndex++;
                        save(batch);
                    }

                    public void save(ArrayList<String> batch) {
                        // Rows are keyed by the post id as well as the run time.
                        commentStore.saveTask(mediaId, batch.get(0), insertTime, newFlag, batchIndex);
                    }

                    @Override
                    public void onFlush(ArrayList<String> flushed) {
                        batchIndex++;
                        save(flushed);
                    }
                });
            }
            String json = new Gson().toJson(data);
            buffer.add(json);
            // For comments, isHas_more_comments decides paging.
            if (data.isHas_more_comments()) {
                // Once five comment pages are stored for this post, it leaves the pending set
                // without a further request.
                if (batchIndex == maxBatches) {
                    pendingCommentPostIds.remove(mediaId);
                    if (pendingCommentPostIds.size() == 0) {
                        postEvent.setCommenterOPFinish(true);
                        EventBus.getDefault().post(postEvent);
                        messageEvent.setCommenterOPFinish(true);
                        EventBus.getDefault().post(messageEvent);
                    }
                    return;
                }
                nextMaxId = data.getNext_max_id();
                InstagramService.getInstance(context).fetchComments(mediaId, data.getNext_max_id(), this);
            } else {
                buffer.flush();
                // Last page for this post; the commenter flag goes up only when no post is left
                // pending.
                pendingCommentPostIds.remove(mediaId);
                if (pendingCommentPostIds.size() == 0) {
                    postEvent.setCommenterOPFinish(true);
                    EventBus.getDefault().post(postEvent);
                    messageEvent.setCommenterOPFinish(true);
                    EventBus.getDefault().post(messageEvent);
                }
                reset();
            }
        }
    }

    /**
     * Reads the story tray. Each page is counted and kept in storyResponse. When paging ends,
     * either by the cap or on a page with no max id, saveStories fetches each story in the last
     * page kept.
     */
    private retrofit2.Callback<StoryFirstResponse> storyFirstCallback = new BaseResponseCallback<StoryFirstResponse>() {
        private final int batchSize = 1;
        private final int maxBatches = 5;
        private final int maxErrors = 2;
        private final int retryDelayMs = 1500;
        // Number of tray pages counted; the save step stores nothing.
        private int batchCount = 0;
        private long insertTime = 0;
        private BatchBuffer<String> buffer;
        private int errorCount = 0;

        void reset() {
            buffer = null;
            batchCount = 0;
            insertTime = 0;
            errorCount = 0;
        }

        @Override
        public void onError(String message) {
            // A success clears the count, so only two failures in a row end tray paging.
            errorCount++;
            // Two failures in a row end paging without calling saveStories; the story step is
            // still reported done, with the stored stories left as they were.
            if (errorCount == maxErrors) {
                if (buffer != null) {
                    buffer.flush();
                }
                storyEvent.setStoryOPFinish(true);
                EventBus.getDefault().post(storyEvent);
                reset();
                return;
            }
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    InstagramService.getInstance(context).fetchStoryShells(storyFirstCallback);
                }
            }, SystemClock.uptimeMillis() + retryDelayMs);
        }

        @Override
        public void onSuccess(StoryFirstResponse data) {
            // A reply with null items ends the step at once: the story flag is set on
            // messageEvent, and nothing is kept or fetched.
            if (data.getItems() == null) {
                messageEvent.setStoryOPFinish(true);
                EventBus.getDefault().post(messageEvent);
                return;
            }
            errorCount = 0;
            if (insertTime == 0) {
                insertTime = System.currentTimeMillis();
            }

            if (buffer == null) {
                buffer = new BatchBuffer<>(batchSize, new BatchBuffer.BatchListener<String>() {
                    @Override
                    public void onFull(ArrayList<String> batch) {
                        batchCount++;
                        save(batch);
                    }

                    // Pages are only counted here; the stories are fetched in saveStories()
                    public void save(ArrayList<String> batch) {
                    }

                    @Override
                    public void onFlush(ArrayList<String> flushed) {
                        batchCount++;
                        save(flushed);
                    }
                });
            }
            String json = new Gson().toJson(data);
            // Overwritten on every page, so only the latest tray page reaches saveStories.
            storyResponse = data;
            buffer.add(json);
            if (data.isExistMaxId()) {
                // With five tray pages counted, paging stops and the stories of the kept page are
                // fetched.
                if (batchCount == maxBatches) {
                    saveStories();
                } else {
                    // The next request uses this same callback and takes no cursor argument.
                    InstagramService.getInstance(context).fetchStoryShells(this);
                }
            } else {
                buffer.flush();
                saveStories();
            }
        }
    };

    /**
     * Begins one refresh. Stores are opened first, then five requests go out at once and the posts
     * request follows 1 s later on the handler. The six requests run independently, and their
     * replies may arrive in any order.
     */
    public void start() {
        // Read on each start, so a later call uses the account signed in at that time.
        userId = UserSessionManager.getInstance().getUserInfo(context).getUserid();

        // Stores are created anew on every start; callbacks read these fields, so they use the
        // newest stores once these are replaced.
        userInfoStore = new UserInfoDao(context);
        followerStore = new FollowerTaskStore(context);
        followingStore = new FollowingTaskStore(context);
        postStore = new MediaDao(context);
        likeStore = new LikeDao(context);
        commentStore = new CommentTaskStore(context);
        tagStore = new TagCache(context);
        storyStore = new StoryDao(context);

        InstagramService.getInstance(context).fetchUserDetail(userId, userDetailCallback);
        InstagramService.getInstance(context).fetchFollowers(userId, "", followersCallback);
        InstagramService.getInstance(context).fetchFollowing(userId, "", followingCallback);
        // Posts are requested after a 1000 ms delay on the handler. Liker and comment fetching
        // follows only from the posts callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InstagramService.getInstance(context).fetchUserPosts(userId, "", postsCallback);
            }
        }, 1000);
        InstagramService.getInstance(context).fetchUserTags(userId, "", userTagsCallback);
        InstagramService.getInstance(context).fetchStoryShells(storyFirstCallback);
    }
}
