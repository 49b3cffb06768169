package tr.norbelor.trackernew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sw.pro.tracker.R;
import tr.norbelor.trackernew.cache.MediaDao;
import tr.norbelor.trackernew.cache.StoryDao;
import tr.norbelor.trackernew.cache.TagCache;
import tr.norbelor.trackernew.ui.activity.BestStoryActivity;

@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

    private static final long DAY = 86400000L;
    private final long now = System.currentTimeMillis();
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
        context = RuntimeEnvironment.getApplication();
        TestSupport.signIn(context);
    }

    /** A post as the API sends it: views for a video (type 2), one carousel item for type 8. */
    static String post(String id, int type, int likes, int comments, long takenAt, String caption) {
        return "{\"id\":\"" + id + "\",\"media_type\":" + type + ",\"like_count\":" + likes
                + ",\"comment_count\":" + comments + ",\"taken_at\":" + takenAt
                + (type == 2 ? ",\"view_count\":" + likes * 10 : "") + ",\"caption\":{\"text\":\"" + caption
                + "\"},\"image_versions2\":" + image(id)
                + (type == 8 ? ",\"carousel_media\":[{\"image_versions2\":" + image(id + "c") + "}]" : "") + "}";
    }

    static String story(String id, int viewers, long takenAt) {
        return "{\"id\":\"" + id + "\",\"viewer_count\":" + viewers + ",\"taken_at\":" + takenAt
                + ",\"image_versions2\":" + image(id) + "}";
    }

    private static String image(String id) {
        return "{\"candidates\":[{\"url\":\"http://img/" + id + "\"}]}";
    }

    /** One page of posts or tagged posts, as RequestAllData stores each page's JSON. */
    static String page(String... items) {
        return "{\"status\":\"ok\",\"num_results\":" + items.length + ",\"items\":[" + String.join(",", items) + "]}";
    }

    void storePosts(long time, String... pages) {
        TestSupport.rotate(context, "post", time);
        for (int i = 0; i < pages.length; i++) {
            new MediaDao(context).insertPost(pages[i], time, 1, i + 1);
        }
    }

    void storeTagged(long time, String... pages) {
        TestSupport.rotate(context, "tag", time);
        for (int i = 0; i < pages.length; i++) {
            new TagCache(context).saveTag(pages[i], time, 1, i + 1);
        }
    }

    /** One run of stories: reel i is the reels_media answer keyed by its id "archiveDay:i". */
    void storeStories(long time, String... reelItems) {
        TestSupport.rotate(context, "story", time);
        for (int i = 0; i < reelItems.length; i++) {
            String id = "archiveDay:" + i;
            new StoryDao(context).insertStory(id, "{\"status\":\"ok\",\"reels\":{\"" + id + "\":{\"id\":\"" + id
                    + "\",\"items\":[" + reelItems[i] + "]}}}", time, 0, 1);
        }
    }

    /** Runs the main looper until the loader threads' work has arrived. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, done.getAsBoolean());
    }

    /** Selects tab i and returns its page's list once the page has filled it. */
    static RecyclerView page(ViewPager pager, int i) throws InterruptedException {
        pager.setCurrentItem(i);
        PagerAdapter adapter = pager.getAdapter();
        Fragment fragment = (Fragment) adapter.instantiateItem(pager, i);
        adapter.finishUpdate(pager);
        RecyclerView list = fragment.getView().findViewById(R.id.rl);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** The text of view textId in each row the list's adapter binds. */
    static List<String> rows(RecyclerView list, int textId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return rows;
    }

    @Test
    public void bestStoryListsAllReelsByViewersAndByTime() throws Exception {
        storeStories(now - DAY, story("old", 99, 50));
        storeStories(now, story("a", 5, 300) + "," + story("b", 40, 100), story("c", 12, 200));
        BestStoryActivity activity = Robolectric.buildActivity(BestStoryActivity.class,
                new android.content.Intent(context, BestStoryActivity.class).putExtra("extra", "")).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_story);
        assertEquals(List.of("40 views", "12 views", "5 views"), rows(page(pager, 0), R.id.tv_views));
        assertEquals(List.of("5 views", "12 views", "40 views"), rows(page(pager, 1), R.id.tv_views));
    }
}
