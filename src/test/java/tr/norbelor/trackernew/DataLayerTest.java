package tr.norbelor.trackernew;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import tr.norbelor.trackernew.analysis.AnalyzeHelper;
import tr.norbelor.trackernew.cache.AnalyzeRepository;
import tr.norbelor.trackernew.cache.ChartStore;
import tr.norbelor.trackernew.cache.CommentTaskStore;
import tr.norbelor.trackernew.cache.FollowerTaskStore;
import tr.norbelor.trackernew.cache.FollowingTaskStore;
import tr.norbelor.trackernew.cache.LikeDao;
import tr.norbelor.trackernew.entities.LoginUser;

/**
 * Runs stored as RequestAllData stores them, and the analyses the dashboard draws from them.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private Context context;
    private final AnalyzeHelper helper = AnalyzeHelper.getInstance();

    @Before
    public void setUp() throws Exception {
        context = TestSupport.signedIn();
    }

    /** A list of users as the API sends them; each name's pk is its first letter. */
    static String users(String... names) {
        StringBuilder json = new StringBuilder("[");
        for (String name : names) {
            json.append(json.length() > 1 ? "," : "").append("{\"pk\":").append((int) name.charAt(0))
                    .append(",\"username\":\"").append(name).append("\"}");
        }
        return json.append("]").toString();
    }

    private void storeFollowers(long time, String... names) {
        TestSupport.rotate(context, "follower", time);
        new FollowerTaskStore(context).saveTask("{\"users\":" + users(names) + "}", time, 1, 1);
    }

    private void storeFollowing(long time, String... names) {
        TestSupport.rotate(context, "following", time);
        new FollowingTaskStore(context).saveTask("{\"users\":" + users(names) + "}", time, 1, 1);
    }

    static List<String> names(List<LoginUser> users) {
        List<String> names = new ArrayList<>();
        for (LoginUser user : users) {
            names.add(user.getUsername());
        }
        return names;
    }

    @Test
    public void followerRunsGiveNewAndLostFollowers() {
        storeFollowers(1000L, "ann", "bob", "cid");
        storeFollowers(2000L, "bob", "cid", "dan");
        assertEquals(List.of("dan"), names(helper.getNewFollowers(context)));
        assertEquals(List.of("ann"), names(helper.getLostFollowers(context)));
    }

    @Test
    public void followingRunsGiveNonFollowersBackAndMutuals() {
        storeFollowers(1000L, "ann", "bob");
        storeFollowing(1000L, "eve");
        storeFollowing(2000L, "bob", "eve", "fay");
        assertEquals(List.of("eve", "fay"), names(helper.getNotFollowedBack(context)));
        assertEquals(List.of("bob"), names(helper.getMutualFollowers(context)));
        assertEquals(List.of("bob", "fay"), names(helper.getFollowersMissingFromB(context)));
    }

    @Test
    public void likersAndCommentsGiveGhostAndSecretFollowers() {
        storeFollowers(1000L, "ann", "bob", "cid");
        TestSupport.rotate(context, "like", 1000L);
        new LikeDao(context).insertLike("p1", "{\"users\":" + users("ann", "zed") + "}", 1000L, 1, 1);
        TestSupport.rotate(context, "comment", 1000L);
        new CommentTaskStore(context).saveTask("p1", "{\"comments\":[{\"user\":" + users("bob").replace("[", "").replace("]", "") + "}]}", 1000L, 1, 1);
        assertEquals(List.of("cid"), names(helper.getEngagementFreeFollowers(context)));
        assertEquals(List.of("zed"), names(helper.getNonFollowerEngagers(context)));
    }

    @Test
    public void chartHistoryListsDaysOldestFirstWithBlanks() {
        ChartStore charts = new ChartStore(context);
        long now = System.currentTimeMillis();
        charts.saveValue(now - 2 * 86400000L, "c", 3);
        charts.saveValue(now, "c", 5);
        assertEquals("[ ,3, ,5]", charts.buildHistory("c", 4));
    }

    @Test
    public void snapshotsGiveNewAndLostBetweenTheLastTwoOfToday() throws Exception {
        AnalyzeRepository repository = new AnalyzeRepository(context);
        repository.saveAnalysis("ghost", users("ann", "bob"));
        Thread.sleep(5);
        repository.saveAnalysis("ghost", users("bob", "cid"));
        assertEquals(List.of("cid"), names(repository.getNewFollowers("ghost")));
        assertEquals(List.of("ann"), names(repository.getLostFollowers("ghost")));
    }
}
