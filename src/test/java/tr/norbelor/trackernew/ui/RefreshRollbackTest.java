package tr.norbelor.trackernew.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static tr.norbelor.trackernew.ui.AppFlowTest.dashboard;
import static tr.norbelor.trackernew.ui.AppFlowTest.refresh;
import static tr.norbelor.trackernew.ui.AppFlowTest.settle;
import static tr.norbelor.trackernew.ui.AppFlowTest.text;

import android.content.Context;
import android.database.Cursor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import sw.pro.tracker.R;
import tr.norbelor.trackernew.ServerTestSupport;
import tr.norbelor.trackernew.TestSupport;
import tr.norbelor.trackernew.analysis.AnalyzeHelper;
import tr.norbelor.trackernew.analysis.FollowerDatabaseHelper;
import tr.norbelor.trackernew.analysis.MmkvPreferences;
import tr.norbelor.trackernew.cache.CommentTaskStore;
import tr.norbelor.trackernew.cache.FollowerTaskStore;
import tr.norbelor.trackernew.cache.FollowingTaskStore;
import tr.norbelor.trackernew.cache.LikeDao;
import tr.norbelor.trackernew.cache.MediaDao;
import tr.norbelor.trackernew.cache.StoryDao;
import tr.norbelor.trackernew.cache.TagCache;
import tr.norbelor.trackernew.cache.UserInfoDao;
import tr.norbelor.trackernew.entities.MessageEventStorys;
import tr.norbelor.trackernew.instagram.response.FollowResponse;
import tr.norbelor.trackernew.ui.activity.MainActivity;

/**
 * A refresh that meets server failures after one good refresh keeps the last good run.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshRollbackTest {

    private Context context;
    private ServerTestSupport server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
        context = RuntimeEnvironment.getApplication();
        server = ServerTestSupport.start();
        main = dashboard().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static int users(List<FollowResponse> pages) {
        int count = 0;
        for (FollowResponse page : pages) {
            count += page.getUsers().size();
        }
        return count;
    }

    private int rows(String table) {
        try (Cursor cursor = FollowerDatabaseHelper.getInstance(context).getReadableDatabase()
                .rawQuery("SELECT count(*) FROM " + table, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void aStepFailingBeforeItsFirstPageLeavesTheTimesAlone() throws Exception {
        for (String path : new String[]{"/api/v1/users/100/info/", "/api/v1/friendships/100/followers/",
                "/api/v1/friendships/100/following/", "/api/v1/feed/user/100/", "/api/v1/usertags/100/feed/"}) {
            server.server.failNext(path, 2);
        }
        refresh(main);
        settle();
        assertEquals(7, new UserInfoDao(context).getUserInfo().getUser().getFollower_count());
        assertEquals(7, users(new FollowerTaskStore(context).loadNewFollowers()));
        assertEquals(4, users(new FollowingTaskStore(context).loadNewFollowings()));
        assertEquals(5, AnalyzeHelper.getInstance().sortPostsByTakenAt(new MediaDao(context).getPosts()).size());
        assertEquals(2, new TagCache(context).loadNewTags().size());
        assertEquals("7 7 3", text(main, R.id.tv_followersnum) + " " + text(main, R.id.tv_followernew) + " "
                + text(main, R.id.tv_mutual_follow));
    }

    @Test
    public void aStepFailingAfterSomePagesDeletesThemAndPointsBackAtTheLastRun() throws Exception {
        server.server.failNext("/api/v1/friendships/100/following/?max_id=3", 2);
        server.server.failNext("/api/v1/usertags/100/feed/?max_id=3", 2);
        refresh(main);
        settle();
        assertEquals(4, users(new FollowingTaskStore(context).loadNewFollowings()));
        assertEquals(2, rows("KFollowingTask"));
        assertEquals(2, new TagCache(context).loadNewTags().size());
    }

    @Test
    public void engagementAndStoryFailuresPutBackTheTimesReadBeforeTheRun() throws Exception {
        server.server.failNext("/api/v1/media/1002_100/likers/", 2);
        server.server.failNext("/api/v1/media/1002_100/comments/", 2);
        server.server.failNext("/api/v1/feed/reels_media/", 8);
        refresh(main);
        settle();
        assertTrue(new LikeDao(context).getLikers().containsKey("1002_100"));
        assertTrue(new CommentTaskStore(context).loadNewComments().containsKey("1002_100"));
        assertEquals(4, new StoryDao(context).getStories().size());
    }

    /** Listens on the app's bus ahead of the dashboard, which clears the flag it reads. */
    public static class StoryStep {
        boolean done;

        @Subscribe(priority = 1)
        public void onEvent(MessageEventStorys event) {
            done |= event.isStoryOPFinish();
        }
    }

    @Test
    public void aStoryTrayFailingTwiceOrEmptyStillEndsTheStoryStep() throws Exception {
        StoryStep step = new StoryStep();
        EventBus.getDefault().register(step);
        server.server.failNext("/api/v1/archive/reel/day_shells/", 2);
        refresh(main);
        settle();
        assertTrue(step.done);
        assertEquals(4, new StoryDao(context).getStories().size());

        step.done = false;
        server.edit(data -> data.replace("\"owner\": 100, \"items\"", "\"owner\": 101, \"items\""));
        refresh(main);
        settle();
        assertTrue(step.done);
    }

    @Test
    public void aSingleFailureIsRetriedAndTheRunCompletes() throws Exception {
        MmkvPreferences times = new MmkvPreferences(context, "new_insert_time_tag");
        Object before = times.get("follower_table_new_insert_time_100", 0L);
        server.server.failNext("/api/v1/friendships/100/followers/", 1);
        refresh(main);
        settle();
        assertNotEquals(before, times.get("follower_table_new_insert_time_100", 0L));
        assertEquals(7, users(new FollowerTaskStore(context).loadNewFollowers()));
    }
}
