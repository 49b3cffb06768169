/*
 * Checks each list type of FollowListActivity against data written straight into the app's stores,
 * without any server. run saves one refresh's worth of followers, followings, likes and comments
 * at a given time, then takes an analysis snapshot. open starts the activity with a type extra and
 * reads the usernames the list shows. Each test starts from a fresh database and a signed-in
 * owner.
 */
package tr.norbelor.trackernew.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import sw.pro.tracker.R;
import tr.norbelor.trackernew.TestSupport;
import tr.norbelor.trackernew.analysis.AnalysisHelper;
import tr.norbelor.trackernew.cache.CommentTaskStore;
import tr.norbelor.trackernew.cache.FollowerTaskStore;
import tr.norbelor.trackernew.cache.FollowingTaskStore;
import tr.norbelor.trackernew.cache.LikeDao;
import tr.norbelor.trackernew.entities.CommentBean;
import tr.norbelor.trackernew.entities.LoginUser;
import tr.norbelor.trackernew.instagram.response.CommentsResponse;
import tr.norbelor.trackernew.instagram.response.FollowResponse;
import tr.norbelor.trackernew.instagram.response.LikersResponse;
import tr.norbelor.trackernew.ui.activity.FollowListActivity;
import tr.norbelor.trackernew.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class FollowListActivityTest {

    private Context context;
    private View empty;

    @Before
    public void setUp() throws Exception {
        context = TestSupport.signedIn();
    }

    /**
     * The first constructor argument is the name's first character, and every name used in these
     * tests starts with a different letter.
     */
    private static ArrayList<LoginUser> users(String names) {
        ArrayList<LoginUser> users = new ArrayList<>();
        for (String name : names.split(" ")) {
            users.add(new LoginUser(name.charAt(0), name, name + " Full", null));
        }
        return users;
    }

    /** Stores one refresh as RequestAllData does, posts split by '|', then takes its snapshot. */
    private void run(long time, String followers, String followings, String likes, String comments) {
        // Each table's insert times are rotated before its rows are saved. The one FollowResponse
        // page is reused, with its users replaced for the followings. Post i is stored under id
        // "p"+i for both likes and comments, so the same index in the two strings refers to the
        // same post.
        Gson gson = new Gson();
        FollowResponse page = new FollowResponse();
        page.setUsers(users(followers));
        TestSupport.rotate(context, "follower", time);
        new FollowerTaskStore(context).saveTask(gson.toJson(page), time, 1, 1);
        page.setUsers(users(followings));
        TestSupport.rotate(context, "following", time);
        new FollowingTaskStore(context).saveTask(gson.toJson(page), time, 1, 1);
        TestSupport.rotate(context, "like", time);
        String[] posts = likes.split("\\|");
        for (int i = 0; i < posts.length; i++) {
            LikersResponse likers = new LikersResponse();
            likers.setUsers(users(posts[i]));
            new LikeDao(context).insertLike("p" + i, gson.toJson(likers), time, 1, 1);
        }
        TestSupport.rotate(context, "comment", time);
        posts = comments.split("\\|");
        for (int i = 0; i < posts.length; i++) {
            ArrayList<CommentBean> beans = new ArrayList<>();
            for (LoginUser user : users(posts[i])) {
                CommentBean bean = new CommentBean();
                bean.setUser(user);
                beans.add(bean);
            }
            CommentsResponse response = new CommentsResponse();
            response.setComments(beans);
            new CommentTaskStore(context).saveTask("p" + i, gson.toJson(response), time, 1, 1);
        }
        // The snapshot is taken only after all four tables hold this run's rows.
        AnalysisHelper.getInstance(context).saveSnapshot(context, time);
    }

    private List<String> open(Intent intent) {
        FollowListActivity activity = Robolectric.buildActivity(FollowListActivity.class, intent).setup().get();
        // Runs whatever the activity posted to the main looper, so the list is filled before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rcy_list);
        // Robolectric does no layout pass on its own, so the list is measured and laid out at 1000
        // by 3000 px; only rows that fit are created as children.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        empty = activity.findViewById(R.id.view_empty);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_username)).getText().toString());
        }
        return names;
    }

    private List<String> open(int type) {
        return open(new Intent(context, FollowListActivity.class).putExtra("type", type));
    }

    @Test
    public void gainedAndLostCompareTodayWithTheRunBefore() {
        // The first run is 1 s before today's start, so it counts as the run before today. Between
        // the two runs ann is lost and dan is gained: type 1 lists dan and type 2 lists ann.
        run(AppUtils.getTodayStartMillis() - 1000, "ann bob cid", "ann", "ann", "ann");
        run(System.currentTimeMillis(), "bob cid dan", "ann", "ann", "ann");
        assertEquals(List.of("dan"), open(1));
        assertEquals(List.of("ann"), open(2));
    }

    @Test
    public void followersAndFollowingsAreCompared() {
        // With followers ann and bob and followings bob and cid, type 3 gives cid (followed but
        // not following back) and type 4 gives ann (following but not followed back).
        run(1000L, "ann bob", "bob cid", "ann", "ann");
        assertEquals(List.of("cid"), open(3));
        assertEquals(List.of("ann"), open(4));
    }

    private void storeEngagement() {
        // Likes: ann 4 posts (twice on p0 counts once), bob 3, cid 2, dan 1. Comments: eve 4,
        // bob 3, cid 2, ann 1.
        run(1000L, "ann bob dan fay", "ann", "ann bob cid dan ann|ann bob cid|ann bob|ann",
                "eve eve bob cid|eve eve bob|bob cid ann");
    }

    @Test
    public void mostAndLeastLikesAndCommentsKeepTheTopThree() {
        storeEngagement();
        // By the counts in storeEngagement, types 5 and 6 keep the three highest likers and
        // commenters, and types 8 and 9 keep the three lowest, lowest first.
        assertEquals(List.of("ann", "bob", "cid"), open(5));
        assertEquals(List.of("eve", "bob", "cid"), open(6));
        assertEquals(List.of("dan", "cid", "bob"), open(8));
        assertEquals(List.of("ann", "cid", "bob"), open(9));
    }

    @Test
    public void bestSilentAndStalkersJoinTheTables() {
        storeEngagement();
        // Here bob has 3 likes and 3 comments, ann 4 and 1, and cid 2 and 2. dan and fay are the
        // followers with no comment, and cid is the only liker who is not a follower.
        assertEquals(List.of("bob", "ann", "cid"), open(7));
        assertEquals(List.of("dan", "fay"), open(10));
        assertEquals(List.of("cid"), open(11));
    }

    @Test
    public void blockingMeShowsTheUsersItIsGiven() {
        Intent intent = new Intent(context, FollowListActivity.class).putExtra("type", 12)
                .putParcelableArrayListExtra("blockUsers", users("ann bob"));
        // Writing the intent to a Parcel and reading it back makes the activity receive newly
        // created LoginUser objects, as it would from a real start.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(List.of("ann", "bob"), open(Intent.CREATOR.createFromParcel(parcel)));
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void unknownTypeShowsTheEmptyView() {
        assertEquals(List.of(), open(13));
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
