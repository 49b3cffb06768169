/*
 * Robolectric tests of the follower-analysis screens after two dashboard runs against a local
 * server. setUp signs in, edits the server's JSON so the second run sees changed followers,
 * following and likers, refreshes, and waits for the last counts. Each test opens one screen,
 * checks that its 7-, 30- and 90-day charts hold only today's value, then binds every row of each
 * pager page and matches them in order against patterns. The server is stopped after each test.
 */
package tr.norbelor.trackernew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sw.pro.tracker.R;
import tr.norbelor.trackernew.ui.AppFlowTest;
import tr.norbelor.trackernew.ui.activity.BlockerActivity;
import tr.norbelor.trackernew.ui.activity.FollowerActivity;
import tr.norbelor.trackernew.ui.activity.FollowingActivity;
import tr.norbelor.trackernew.ui.activity.GhostActivity;
import tr.norbelor.trackernew.ui.activity.MainActivity;
import tr.norbelor.trackernew.ui.activity.MutualActivity;
import tr.norbelor.trackernew.ui.activity.SecretActivity;

@RunWith(RobolectricTestRunner.class)
public class FollowerScreensTest {

    /**
     * A space and then a yyyy-MM-dd HH:mm:ss stamp; only rows that show a time, such as the lost
     * follower's, end with one.
     */
    private static final String TIME = " \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";
    private Context context;
    private ServerTestSupport server;
    private MainActivity main;

    /**
     * Two runs through the dashboard: sign-in, then a refresh after ivy follows, gus unfollows and
     * is gone, the owner follows dan instead of cid, fay's like goes and hal likes a post.
     */
    @Before
    public void setUp() throws Exception {
        // Runs before the dashboard is built, so static state left by an earlier test does not
        // leak into this one.
        TestSupport.resetStatics();
        context = RuntimeEnvironment.getApplication();
        server = ServerTestSupport.start();
        main = AppFlowTest.dashboard().get();
        // User 109 is added at the head of users and made to follow 100; 107 drops 100 from its
        // list, and its user record is deleted along with the comma after it; 100's list swaps 103
        // for 104; one list loses 106 and 107; the post with p1004.jpg gains liker 108.
        server.edit(data -> data
                .replace("\"users\": [", "\"users\": [{\"pk\": 109, \"username\": \"ivy\", \"pic\": \"u109.jpg\"},")
                .replace("\"follows\": {", "\"follows\": {\"109\": [100],")
                .replace("\"107\": [100, 108]", "\"107\": [108]").replaceAll("\\{\"pk\": 107,[^}]*\\},?", "")
                .replace("\"100\": [101, 102, 103, 108]", "\"100\": [101, 102, 104, 108]")
                .replace("[101, 102, 103, 104, 105, 106, 107]", "[101, 102, 103, 104, 105]")
                .replace("\"p1004.jpg\", \"likers\": []", "\"p1004.jpg\", \"likers\": [108]"));
        // The second run, against the edited data; sign-in made the first.
        AppFlowTest.refresh(main);
        // The blocker and the engagement analyses come last: fay and ivy are ghosts now.
        TestSupport.await(() -> "1".equals(AppFlowTest.text(main, R.id.tv_blocker_num))
                && "2".equals(AppFlowTest.text(main, R.id.tv_ghsot)));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds and sets up the screen, then idles the main looper so work it posted has run; a
     * negative page leaves EXTRA_SHOW_PAGER out, so the screen picks its own first page.
     */
    private AppCompatActivity open(Class<? extends AppCompatActivity> screen, int page) {
        Intent intent = new Intent(context, screen);
        if (page >= 0) {
            intent.putExtra(FollowerActivity.EXTRA_SHOW_PAGER, page);
        }
        AppCompatActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Rows of each page in page order: user name, and the time where the row shows one. */
    private static List<List<String>> pages(AppCompatActivity activity) throws Exception {
        ViewPager pager = activity.findViewById(R.id.vp_follower);
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager.getAdapter();
        Map<String, List<String>> byTag = new HashMap<>();
        List<List<String>> pages = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are collected by the fragment's "tag" argument, because the fragments alive at
            // a given moment need not be the selected one.
            String tag = adapter.getItem(i).getArguments().getString("tag");
            pager.setCurrentItem(i, false);
            // Polls up to 500 times 5 ms, about 2.5 s, idling the looper each time, until a live
            // fragment with this tag has rows; a page that never fills adds null, and assertPages
            // then fails on it.
            for (int n = 0; n < 500 && !byTag.containsKey(tag); n++) {
                Thread.sleep(5);
                shadowOf(Looper.getMainLooper()).idle();
                for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                    List<String> rows = rows(fragment.getView());
                    if (rows != null) {
                        // Pages next to the selected one are caught here too, so later pages may
                        // need no wait.
                        byTag.put(fragment.getArguments().getString("tag"), rows);
                    }
                }
            }
            pages.add(byTag.get(tag));
        }
        return pages;
    }

    private static List<String> rows(View page) {
        TextView noData = page.findViewById(R.id.tv_no_data);
        if (noData.getVisibility() == View.VISIBLE) {
            // "No Data" means an empty page; any other visible text there counts as not ready yet
            // and gives null.
            return "No Data".equals(noData.getText().toString()) ? new ArrayList<String>() : null;
        }
        RecyclerView list = page.findViewById(R.id.rl);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binds each position into a fresh holder of view type 0 instead of reading laid-out
            // children, so rows off screen are read too.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(holder, i);
            TextView time = holder.itemView.findViewById(R.id.tv_time);
            rows.add(((TextView) holder.itemView.findViewById(R.id.tv_username)).getText()
                    + (time.getVisibility() == View.VISIBLE ? " " + time.getText() : ""));
        }
        return rows;
    }

    /** The chart page carries the chart's stored history (value today) for 7, 30 and 90 days. */
    private static void assertChart(AppCompatActivity activity, int today) {
        int[] ids = {R.id.chart_pager1, R.id.chart_pager2, R.id.chart_pager3};
        int[] days = {7, 30, 90};
        for (int i = 0; i < 3; i++) {
            // Each range button reloads the WebView, so the last load holds that range's page.
            activity.findViewById(ids[i]).performClick();
            String page = shadowOf((WebView) activity.findViewById(R.id.wb)).getLastLoadDataWithBaseURL().data;
            StringBuilder history = new StringBuilder("V=[");
            // days - 1 blanks, then today's value: 7 days with today at 1 gives "V=[ , , , , ,
            // ,1]".
            for (int d = 1; d < days[i]; d++) {
                history.append(" ,");
            }
            // The whole page is the failure message, so a mismatch shows the HTML.
            assertTrue(page, page.contains(history.append(today).append("]").toString()));
        }
    }

    /**
     * today is the value each chart must end with; expected holds one list of row patterns per
     * pager page, in page order.
     */
    private void assertScreen(Class<? extends AppCompatActivity> screen, int page, int today,
            List<?>... expected) throws Exception {
        AppCompatActivity activity = open(screen, page);
        assertChart(activity, today);
        assertPages(pages(activity), expected);
    }

    /** Each expected row is a pattern of the row's text. */
    private static void assertPages(List<List<String>> pages, List<?>... expected) {
        // Page count first, then each page's row count with the rows as message, then each row
        // against its pattern.
        assertEquals(expected.length, pages.size());
        for (int i = 0; i < expected.length; i++) {
            List<String> rows = pages.get(i);
            assertEquals(rows.toString(), expected[i].size(), rows.size());
            for (int r = 0; r < rows.size(); r++) {
                // matches needs the whole row to fit, so "gus" + TIME fails for a row without a
                // time.
                assertTrue(rows.get(r), rows.get(r).matches((String) expected[i].get(r)));
            }
        }
    }

    @Test
    public void theRefreshedDashboardCountsTheLostFollowerAndClosesItsDialog() {
        // Expected: one new follower, one lost, and a change of 0.0%.
        assertEquals("1 1 0.0%", AppFlowTest.text(main, R.id.tv_followernew) + " "
                + AppFlowTest.text(main, R.id.tv_follower_lost) + " " + AppFlowTest.text(main, R.id.tv_follower_percent));
        // The refresh dialog closes itself after its last step, so the latest dialog must stop
        // showing.
        TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void followersScreenOpenedOnTheLostPage() throws Exception {
        // Asked for page 2; of four pages, the third holds only gus with a time stamp, and the
        // chart ends at 1.
        assertScreen(FollowerActivity.class, 2, 1, Arrays.asList("ivy", "ann", "bob", "cid", "dan", "eve", "fay"),
                Arrays.asList("ivy"), Arrays.asList("gus" + TIME), Arrays.asList("ivy", "cid", "eve", "fay"));
    }

    @Test
    public void followingScreenOpenedOnNotFollowMeBack() throws Exception {
        // Asked for page 3, the page the test's name calls not-follow-me-back, which holds only
        // hal.
        assertScreen(FollowingActivity.class, 3, 1, Arrays.asList("ann", "bob", "dan", "hal"),
                Arrays.asList("dan"), Arrays.asList("cid"), Arrays.asList("hal"));
    }

    @Test
    public void mutualScreen() throws Exception {
        // With no page extra; three people in the first list, so the chart ends at 3.
        assertScreen(MutualActivity.class, -1, 3, Arrays.asList("ann", "bob", "dan"),
                Arrays.asList("dan"), Arrays.asList("cid"));
    }

    @Test
    public void secretScreen() throws Exception {
        // For this screen and the two below, the second page repeats the first and the third shows
        // "No Data".
        assertScreen(SecretActivity.class, -1, 1, Arrays.asList("hal"), Arrays.asList("hal"), Arrays.asList());
    }

    @Test
    public void blockerScreen() throws Exception {
        assertScreen(BlockerActivity.class, -1, 1, Arrays.asList("gus"), Arrays.asList("gus"), Arrays.asList());
    }

    @Test
    public void ghostScreen() throws Exception {
        assertScreen(GhostActivity.class, -1, 2, Arrays.asList("ivy", "fay"), Arrays.asList("ivy", "fay"),
                Arrays.asList());
    }
}
