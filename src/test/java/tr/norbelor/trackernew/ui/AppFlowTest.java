/*
 * Drives the app's activities end to end under Robolectric, against a stub server started fresh
 * for each test. logIn fills and submits the login screen, signIn follows it to the MainActivity
 * it starts, and dashboard waits until the fetch has filled its counters. Started activities are
 * read from Robolectric's queue of started intents and built by hand, so each step asserts which
 * screen came next before building it. await and settle advance the main looper's fake clock while
 * the server's answers arrive on other threads.
 */
package tr.norbelor.trackernew.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.norbelor.trackernew.TestSupport.await;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import sw.pro.tracker.R;
import tr.norbelor.trackernew.ServerTestSupport;
import tr.norbelor.trackernew.TestSupport;
import tr.norbelor.trackernew.analysis.MmkvPreferences;
import tr.norbelor.trackernew.session.UserSessionManager;
import tr.norbelor.trackernew.ui.activity.BlockerActivity;
import tr.norbelor.trackernew.ui.activity.EditCodeActivity;
import tr.norbelor.trackernew.ui.activity.FollowerActivity;
import tr.norbelor.trackernew.ui.activity.LoginActivity;
import tr.norbelor.trackernew.ui.activity.MainActivity;
import tr.norbelor.trackernew.ui.activity.SubscribeActivity;
import tr.norbelor.trackernew.ui.activity.TaggedMeActivity;
import tr.norbelor.trackernew.view.ChartWebView;

/**
 * The start: sign-in against the stand-in, the dashboard filled by its fetch, and its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    private Context context;
    private ServerTestSupport server;

    @Before
    public void setUp() throws Exception {
        // Statics are cleared before the server starts, so the database helpers and event bus of
        // an earlier test are not reused.
        TestSupport.resetStatics();
        context = RuntimeEnvironment.getApplication();
        server = ServerTestSupport.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Intent nextStarted() {
        // Removes and returns the oldest intent started from the application, or null when none is
        // queued; each call consumes one intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Returns right after the click while sign-in is still running; callers then wait on
     * isFinishing or on a toast.
     */
    public static LoginActivity logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Signs in as the owner through the login screen and opens the dashboard it starts. */
    public static ActivityController<MainActivity> dashboard() {
        ActivityController<MainActivity> controller = signIn();
        MainActivity main = controller.get();
        // Waits on the ghost, blocker and viewer counters; the tests read the other fields only
        // after these show text.
        await(() -> !text(main, R.id.tv_ghsot).isEmpty() && !text(main, R.id.tv_blocker_num).isEmpty()
                && !text(main, R.id.tv_viewernum).isEmpty());
        return controller;
    }

    private static ActivityController<MainActivity> signIn() {
        LoginActivity login = logIn("owner", "owner-pass");
        await(login::isFinishing);
        Intent started = nextStarted();
        // Fails here if sign-in opened any other screen, such as the code screen.
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, started).setup();
    }

    @Test
    public void signInReachesTheDashboardFilledFromTheStandIn() {
        MainActivity main = dashboard().get();
        assertEquals("owner", text(main, R.id.tv_name));
        assertEquals("Free", text(main, R.id.tv_vip));
        assertEquals("7 4 5 5", text(main, R.id.tv_followersnum) + " " + text(main, R.id.tv_followingnum) + " "
                + text(main, R.id.tv_total_media) + " " + text(main, R.id.tv_tags));
        assertEquals("7 100.0% 3 1 4 0", text(main, R.id.tv_followernew) + " " + text(main, R.id.tv_follower_percent)
                + " " + text(main, R.id.tv_mutual_follow) + " " + text(main, R.id.tv_followme_back) + " "
                + text(main, R.id.tv_taggedme_post) + " " + text(main, R.id.tv_blocker_num));
        // The best post has 4 likes and 4 comments, taken on a Tuesday at 22:13 UTC.
        assertEquals("4 4 10pm\r\nTuesday", text(main, R.id.tv_likernum) + " " + text(main, R.id.tv_commenternum)
                + " " + text(main, R.id.tv_best_time));
        // All four story days are read: the best story is on the last.
        assertEquals("88", text(main, R.id.tv_viewernum));
        // The chart is a WebView page. The HTML passed to loadDataWithBaseURL is read back and
        // must hold a data point of 7, the follower count.
        String chart = shadowOf((WebView) main.findViewById(R.id.chart_followers)).getLastLoadDataWithBaseURL().data;
        assertTrue(chart, chart.contains(",7],"));
        // The saved session now opens the dashboard straight away.
        assertTrue(Robolectric.buildActivity(LoginActivity.class).setup().get().isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aDashboardWithNoStoredAccountPostOrStoryStillFillsTheRest() throws Exception {
        // These failures make the account info, feed and story requests fail for this run, so
        // those parts of the dashboard get no data.
        server.server.failNext("/api/v1/users/100/info/", 2);
        server.server.failNext("/api/v1/feed/user/", 2);
        server.server.failNext("/api/v1/feed/reels_media/", 8);
        MainActivity main = signIn().get();
        // The tag count falls to 0 without the feed. settle then gives the remaining requests time
        // to finish before the follower count and the empty-state view are checked.
        await(() -> "0".equals(text(main, R.id.tv_tags)));
        settle();
        assertEquals("7", text(main, R.id.tv_followernew));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_data).getVisibility());
    }

    @Test
    public void anAccountWithoutPostsStillGetsItsGhostSecretAndTagFigures() throws Exception {
        // String.replace changes every post written with exactly this spacing, so no post stays
        // owned by account 100.
        server.edit(data -> data.replace("\"owner\": 100, \"media_type\"", "\"owner\": 101, \"media_type\""));
        MainActivity main = dashboard().get();
        assertEquals("7 0 0", text(main, R.id.tv_ghsot) + " " + text(main, R.id.tv_secret_follower_num) + " "
                + text(main, R.id.tv_tags));
        // The test also requires the progress dialog to close, showing that the fetch ends even
        // without posts.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aWeekOfPostsIsChartedOldestDayFirst() throws Exception {
        // Two extra posts are prepended to the posts array, and the media chart's date axis must
        // then run over seven consecutive days, oldest first.
        server.edit(data -> data.replace("\"posts\": [", "\"posts\": ["
                + "{\"pk\": 1006, \"owner\": 100, \"media_type\": 1, \"caption\": \"\", \"taken_at\": 1700432000,"
                + " \"pic\": \"p1006.jpg\", \"likers\": [], \"comments\": []},"
                + "{\"pk\": 1007, \"owner\": 100, \"media_type\": 1, \"caption\": \"\", \"taken_at\": 1700518400,"
                + " \"pic\": \"p1007.jpg\", \"likers\": [], \"comments\": []},"));
        MainActivity main = dashboard().get();
        String chart = shadowOf((WebView) main.findViewById(R.id.chart_media)).getLastLoadDataWithBaseURL().data;
        assertTrue(chart, chart.contains("['2023.11.14', '2023.11.15', '2023.11.16', '2023.11.17', '2023.11.18',"
                + " '2023.11.19', '2023.11.20']"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        logIn("owner", "nope");
        // The toast appears only after the server answers, so the looper is pumped until one
        // exists.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The username or password you entered is incorrect.", ShadowToast.getTextOfLatestToast());
        // A rejected password must leave no session behind.
        assertTrue(UserSessionManager.getInstance().isLoggedOut(context));
    }

    @Test
    public void challengeCodeFinishesTheSignIn() {
        // This account answers with a code challenge, so sign-in opens EditCodeActivity instead of
        // the dashboard.
        logIn("checked", "checked-pass");
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent code = nextStarted();
        assertEquals(EditCodeActivity.class.getName(), code.getComponent().getClassName());
        EditCodeActivity edit = Robolectric.buildActivity(EditCodeActivity.class, code).setup().get();
        EditText digits = edit.findViewById(R.id.icv);
        // A wrong code must show an error and keep the screen open; the same screen then accepts
        // the right code.
        digits.setText("111111");
        edit.findViewById(R.id.btn_login).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Please check the code"));
        digits.setText("482913");
        edit.findViewById(R.id.btn_login).performClick();
        await(edit::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The saved session is the one the challenge answer returned: user id 200 with three Iap
        // entries.
        assertEquals(3, UserSessionManager.getInstance().getUserInfo(context).getData().getAppinfo().getIap().size());
        assertEquals(Long.valueOf(200), UserSessionManager.getInstance().getUserInfo(context).getUserid());
    }

    /** Taps refresh, which shows a new progress dialog at once. */
    public static void refresh(MainActivity main) {
        // Counting dialogs before and after a single idle checks that the new dialog appears as
        // part of the click itself, without the clock moving on for any server answer.
        int shown = ShadowDialog.getShownDialogs().size();
        main.findViewById(R.id.iv_refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    /** Lets twenty seconds of the main looper's clock pass while the answers arrive. */
    static void settle() throws InterruptedException {
        // 200 passes of 100 ms give 20 s of looper time. The 10 ms real sleep on each pass, about
        // 2 s in all, lets network threads deliver results that the looper then runs.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void rowsOpenTheirScreensAndLockedOnesTheSubscriptionUntilTheRateGrant() {
        ActivityController<MainActivity> controller = dashboard();
        MainActivity main = controller.get();
        // Drops the intents queued during sign-in and the dashboard's start, so each row click
        // below is matched with the one intent it starts.
        nextStartedClear();
        main.findViewById(R.id.rl_followers).performClick();
        assertEquals(FollowerActivity.class.getName(), nextStarted().getComponent().getClassName());
        ((ChartWebView) main.findViewById(R.id.chart_tagged_me)).getOnClick().onClick();
        assertEquals(TaggedMeActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.rl_blockers).performClick();
        Intent locked = nextStarted();
        assertEquals(SubscribeActivity.class.getName(), locked.getComponent().getClassName());
        // A locked row opens the subscription screen instead of its own screen, and activity_tag
        // tells that screen which row sent the user.
        assertEquals("blocker", locked.getStringExtra("activity_tag"));
        // The rate dialog shows at start; rating and coming back later grants access.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.tv_rate_us) != null) {
                dialog.findViewById(R.id.tv_rate_us).performClick();
            }
        }
        // Tapping rate starts an ACTION_VIEW intent; consuming it here makes the blocker chart's
        // intent the next one in the queue.
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        // Pausing before the edit and resuming after it mirrors leaving the app and coming back,
        // so the changed time is in place when the dashboard returns to the foreground.
        controller.pause();
        // Eleven seconds pass in the store: the stored rating time moves back by that much.
        MmkvPreferences prefs = new MmkvPreferences(context, "userinfo");
        // The key ends in the owner id 100; subtracting 11000 ms makes the rating look that much
        // older without waiting.
        prefs.put("rateus_time_100", (Long) prefs.get("rateus_time_100", 0L) - 11000);
        controller.resume();
        ((ChartWebView) main.findViewById(R.id.chart_blocker)).getOnClick().onClick();
        assertEquals(BlockerActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Empty loop body: each nextStarted call removes one queued intent until none is left.
     */
    private void nextStartedClear() {
        while (nextStarted() != null) {
        }
    }
}
