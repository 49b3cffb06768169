package tr.norbelor.trackernew;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import tr.norbelor.trackernew.analysis.AnalyzeHelper;
import tr.norbelor.trackernew.cache.FollowerTaskStore;
import tr.norbelor.trackernew.entities.LoginUser;
import tr.norbelor.trackernew.instagram.response.FollowResponse;

@RunWith(RobolectricTestRunner.class)
public class FollowerAnalysisTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
        context = RuntimeEnvironment.getApplication();
        TestSupport.signIn(context);
    }

    private void storeFollowers(long time, String... names) {
        TestSupport.rotate(context, "follower", time);
        FollowResponse page = new FollowResponse();
        ArrayList<LoginUser> users = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            users.add(new LoginUser(i + 1, names[i], names[i] + " Full", "http://pic/" + names[i]));
        }
        page.setUsers(users);
        new FollowerTaskStore(context).saveTask(new Gson().toJson(page), time, 1, 1);
    }

    private static List<String> names(List<LoginUser> users) {
        List<String> names = new ArrayList<>();
        for (LoginUser user : users) {
            names.add(user.getUsername());
        }
        return names;
    }

    @Test
    public void newAndLostFollowersCompareTheLastTwoRuns() {
        storeFollowers(1000L, "ann", "bob", "cid");
        storeFollowers(2000L, "bob", "cid", "dan");
        AnalyzeHelper helper = AnalyzeHelper.getInstance();
        assertEquals(List.of("dan"), names(helper.getNewFollowers(context)));
        assertEquals(List.of("ann"), names(helper.getLostFollowers(context)));
    }
}
