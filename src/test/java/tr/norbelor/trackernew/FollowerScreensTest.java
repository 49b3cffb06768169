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

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sw.pro.tracker.R;
import tr.norbelor.trackernew.analysis.AnalyzeHelper;
import tr.norbelor.trackernew.cache.AnalyzeRepository;
import tr.norbelor.trackernew.cache.ChartStore;
import tr.norbelor.trackernew.cache.CommentTaskStore;
import tr.norbelor.trackernew.cache.FollowerTaskStore;
import tr.norbelor.trackernew.cache.FollowingTaskStore;
import tr.norbelor.trackernew.cache.LikeDao;
import tr.norbelor.trackernew.entities.CommentBean;
import tr.norbelor.trackernew.entities.LoginUser;
import tr.norbelor.trackernew.instagram.response.CommentsResponse;
import tr.norbelor.trackernew.instagram.response.FollowResponse;
import tr.norbelor.trackernew.instagram.response.LikersResponse;
import tr.norbelor.trackernew.ui.activity.BlockerActivity;
import tr.norbelor.trackernew.ui.activity.FollowerActivity;
import tr.norbelor.trackernew.ui.activity.FollowingActivity;
import tr.norbelor.trackernew.ui.activity.GhostActivity;
import tr.norbelor.trackernew.ui.activity.MutualActivity;
import tr.norbelor.trackernew.ui.activity.SecretActivity;

@RunWith(RobolectricTestRunner.class)
public class FollowerScreensTest {

    private static final String TIME = " \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";
    private Context context;
    private AnalyzeRepository repository;
    private ChartStore charts;

    @Before
    public void setUp() throws Exception {
        context = TestSupport.signedIn();
        repository = new AnalyzeRepository(context);
        charts = new ChartStore(context);
    }

    private static ArrayList<LoginUser> users(String... names) {
        ArrayList<LoginUser> users = new ArrayList<>();
        for (String name : names) {
            users.add(new LoginUser(name.charAt(0), name, name + " Full", null));
        }
        return users;
    }

    /** One run as RequestAllData stores it: rotated times, then one page per store. */
    private void run(long time, String[] followers, String[] followings, String[] likers, String[] commenters) {
        Gson gson = new Gson();
        for (String table : new String[] {"follower", "following", "like", "comment"}) {
            TestSupport.rotate(context, table, time);
        }
        FollowResponse page = new FollowResponse();
        page.setUsers(users(followers));
        new FollowerTaskStore(context).saveTask(gson.toJson(page), time, 1, 1);
        page.setUsers(users(followings));
        new FollowingTaskStore(context).saveTask(gson.toJson(page), time, 1, 1);
        LikersResponse likes = new LikersResponse();
        likes.setUsers(users(likers));
        new LikeDao(context).insertLike("p1", gson.toJson(likes), time, 1, 1);
        ArrayList<CommentBean> beans = new ArrayList<>();
        for (LoginUser user : users(commenters)) {
            CommentBean bean = new CommentBean();
            bean.setUser(user);
            beans.add(bean);
        }
        CommentsResponse comments = new CommentsResponse();
        comments.setComments(beans);
        new CommentTaskStore(context).saveTask("p1", gson.toJson(comments), time, 1, 1);
    }

    private void save(String analysis, String chart, List<LoginUser> users) {
        repository.saveAnalysis(analysis, new Gson().toJson(users));
        if (chart != null) {
            charts.saveValue(System.currentTimeMillis(), chart, users.size());
        }
    }

    /** Two runs, then the analyses MainActivity's event handlers save. */
    private void storeAndAnalyse() {
        long now = System.currentTimeMillis();
        run(now - 2000, new String[] {"ann", "bob", "cid"}, new String[] {"bob", "eve"},
                new String[] {"ann", "xia"}, new String[] {"bob"});
        run(now - 1000, new String[] {"bob", "cid", "dan"}, new String[] {"bob", "cid", "fay"},
                new String[] {"bob", "zed"}, new String[] {"cid", "yan"});
        AnalyzeHelper helper = AnalyzeHelper.getInstance();
        charts.saveValue(now, "all_folloers_chart", new FollowerTaskStore(context).loadUsersOnDay(now).size());
        save("GainFollowerList", "new_followers_chart", helper.getNewFollowers(context));
        save("LostFollowerList", "followers_lost_chart", helper.getLostFollowers(context));
        save("new_add_following", "new_following_chart", helper.getFollowersMissingFromB(context));
        save("lost_following", "lost_following_chart", helper.getFollowersMissingFromA(context));
        save("not_following", "not_following_chart", helper.getExclusiveFollowers(context));
        save("NonFollowerList", "not_follow_me_back_chart", helper.getNotFollowedBack(context));
        // Blockers are the lost followers whose profile request fails; offline, all of them.
        save("blockers", "blocker_chart", helper.getLostFollowers(context));
        save("mutualfollowers", "mutual_follow_chart", helper.getMutualFollowers(context));
        save("ghostFollowers", "ghost_followers_chart", helper.getEngagementFreeFollowers(context));
        save("new_add_ghost", null, helper.getFollowersNotGhosts(context));
        save("lost_ghost", null, helper.getGhostsNotFollowers(context));
        save("secretUsers", "secret_chart", helper.getNonFollowerEngagers(context));
        save("new_add_secret", null, helper.getUniqueNonFollowerEngagers(context));
        save("lost_secret", null, helper.getUniqueNonFollowingEngagers(context));
    }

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
            String tag = adapter.getItem(i).getArguments().getString("tag");
            pager.setCurrentItem(i, false);
            for (int n = 0; n < 500 && !byTag.containsKey(tag); n++) {
                Thread.sleep(5);
                shadowOf(Looper.getMainLooper()).idle();
                for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                    List<String> rows = rows(fragment.getView());
                    if (rows != null) {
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
            return "No Data".equals(noData.getText().toString()) ? new ArrayList<String>() : null;
        }
        RecyclerView list = page.findViewById(R.id.rl);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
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
            activity.findViewById(ids[i]).performClick();
            String page = shadowOf((WebView) activity.findViewById(R.id.wb)).getLastLoadDataWithBaseURL().data;
            StringBuilder history = new StringBuilder("V=[");
            for (int d = 1; d < days[i]; d++) {
                history.append(" ,");
            }
            assertTrue(page, page.contains(history.append(today).append("]").toString()));
        }
    }

    private void assertScreen(Class<? extends AppCompatActivity> screen, int page, int today,
            List<?>... expected) throws Exception {
        storeAndAnalyse();
        AppCompatActivity activity = open(screen, page);
        assertChart(activity, today);
        assertPages(pages(activity), expected);
    }

    /** Each expected row is a pattern of the row's text. */
    private static void assertPages(List<List<String>> pages, List<?>... expected) {
        assertEquals(expected.length, pages.size());
        for (int i = 0; i < expected.length; i++) {
            List<String> rows = pages.get(i);
            assertEquals(rows.toString(), expected[i].size(), rows.size());
            for (int r = 0; r < rows.size(); r++) {
                assertTrue(rows.get(r), rows.get(r).matches((String) expected[i].get(r)));
            }
        }
    }

    @Test
    public void followersScreenOpenedOnTheLostPage() throws Exception {
        assertScreen(FollowerActivity.class, 2, 1, Arrays.asList("bob", "cid", "dan"),
                Arrays.asList("dan"), Arrays.asList("ann" + TIME), Arrays.asList("dan"));
    }

    @Test
    public void followingScreenOpenedOnNotFollowMeBack() throws Exception {
        assertScreen(FollowingActivity.class, 3, 1, Arrays.asList("bob", "cid", "fay"),
                Arrays.asList("cid", "fay"), Arrays.asList("eve"), Arrays.asList("fay"));
    }

    @Test
    public void mutualScreen() throws Exception {
        assertScreen(MutualActivity.class, -1, 2, Arrays.asList("bob", "cid"),
                Arrays.asList("bob", "cid"), Arrays.asList());
    }

    @Test
    public void secretScreen() throws Exception {
        assertScreen(SecretActivity.class, -1, 2, Arrays.asList("yan", "zed"),
                Arrays.asList("yan", "zed"), Arrays.asList("xia"));
    }

    @Test
    public void blockerScreen() throws Exception {
        assertScreen(BlockerActivity.class, -1, 1, Arrays.asList("ann"), Arrays.asList("ann"),
                Arrays.asList());
    }

    @Test
    public void ghostScreen() throws Exception {
        assertScreen(GhostActivity.class, -1, 1, Arrays.asList("dan"), Arrays.asList("dan"),
                Arrays.asList("cid"));
    }

    @Test
    public void anEmptyListShowsTheNoDataText() throws Exception {
        assertPages(pages(open(MutualActivity.class, -1)), Arrays.asList(), Arrays.asList(),
                Arrays.asList());
    }

    @Test
    public void theLostPageListsEachLostUserWithItsTime() throws Exception {
        save("LostFollowerList", null, users("ann"));
        Thread.sleep(5);
        save("LostFollowerList", null, users("bob", "cid"));
        List<String> lost = pages(open(FollowerActivity.class, 2)).get(2);
        assertPages(Arrays.asList(lost), Arrays.asList("ann" + TIME, "bob" + TIME, "cid" + TIME));
    }
}
