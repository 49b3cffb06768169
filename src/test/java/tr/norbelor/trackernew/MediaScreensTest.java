/*
 * Robolectric tests of the post, tag, tagged-me and story screens, fed with rows stored straight
 * through the DAOs. Helpers build JSON shaped like API answers, store one run of pages under a
 * time, open a screen, select pager tabs and bind every row of each list to read its text. Tests
 * tell rows apart by their like, comment or view counts, check the label and value arrays in the
 * chart page, and check that a screen rebuilt from saved state keeps its order.
 */
package tr.norbelor.trackernew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import sw.pro.tracker.R;
import tr.norbelor.trackernew.analysis.AnalyzeHelper;
import tr.norbelor.trackernew.entities.Post;
import tr.norbelor.trackernew.instagram.response.PostsResponse;
import tr.norbelor.trackernew.cache.MediaDao;
import tr.norbelor.trackernew.cache.StoryDao;
import tr.norbelor.trackernew.cache.TagCache;
import tr.norbelor.trackernew.ui.activity.BestStoryActivity;
import tr.norbelor.trackernew.ui.activity.TagDetailActivity;
import tr.norbelor.trackernew.ui.activity.TaggedMeActivity;
import tr.norbelor.trackernew.ui.activity.TotalMediaActivity;
import tr.norbelor.trackernew.ui.activity.TotalTagsActivity;

@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

    /**
     * One day in milliseconds; taken_at in the JSON is in seconds, so 86400 is used there instead.
     */
    private static final long DAY = 86400000L;
    /**
     * One instant per test, so run times and taken_at values fall on the days the screens compute.
     */
    private final long now = System.currentTimeMillis();
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = TestSupport.signedIn();
    }

    /** A post as the API sends it: views for a video (type 2), one carousel item for type 8. */
    static String post(String id, int type, int likes, int comments, long takenAt, String caption) {
        // A video's view_count is likes * 10, so p2, with 3 likes, has 30 views; type 8 adds a
        // carousel item with its own image.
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
        // Starts a run at time, then stores the pages numbered from 1 in the order given.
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
            // The reel's id is both its key in reels and its id field, as the stored reels_media
            // answer has them.
            new StoryDao(context).insertStory(id, "{\"status\":\"ok\",\"reels\":{\"" + id + "\":{\"id\":\"" + id
                    + "\",\"items\":[" + reelItems[i] + "]}}}", time, 0, 1);
        }
    }

    /** Selects tab i and returns its page's list once the page has filled it. */
    static RecyclerView page(ViewPager pager, int i) throws InterruptedException {
        // setCurrentItem alone may not have created the fragment yet; instantiateItem and
        // finishUpdate make the adapter commit it so that its view exists, and the wait then lasts
        // until the page has set its list adapter.
        pager.setCurrentItem(i);
        PagerAdapter adapter = pager.getAdapter();
        Fragment fragment = (Fragment) adapter.instantiateItem(pager, i);
        adapter.finishUpdate(pager);
        RecyclerView list = fragment.getView().findViewById(R.id.rl);
        TestSupport.await(() -> list.getAdapter() != null);
        return list;
    }

    /** The text of view textId in each row the list's adapter binds. */
    static List<String> rows(RecyclerView list, int textId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position, so every row is read,
            // including rows not laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return rows;
    }

    /** Posts of the current run: likes 10, 3, 6, 1 tell them apart; p2 and p4 are videos. */
    private void storeTwoPostRuns() {
        // taken_at is in seconds.
        long s = now / 1000;
        // An earlier run with p0; only the current run's four posts should appear.
        storePosts(now - 2 * DAY, page(post("p0", 1, 7, 7, s - 9 * 86400, "#old")));
        // p1 is three days old with 10 likes and 1 comment, p2 a one-day-old video with 9
        // comments, p3 a two-day-old carousel, and p4 a video from today; #beach is in p1, p2 and
        // p3.
        storePosts(now, page(post("p1", 1, 10, 1, s - 3 * 86400, "Sunset #fun #beach"),
                post("p2", 2, 3, 9, s - 86400, "#beach")),
                page(post("p3", 8, 6, 0, s - 2 * 86400, "#zoo day #beach"), post("p4", 2, 1, 2, s, "Aloha #Art")));
    }

    static <T extends Activity> T open(Class<T> screen, String extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Screens read the "extra" string; null leaves it out.
        return Robolectric.buildActivity(screen, extra == null ? intent : intent.putExtra("extra", extra)).setup().get();
    }

    /** The screen as the system makes it again from its saved state. */
    static <T extends Activity> T reopen(Class<T> screen, String extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("extra", extra);
        // recreate destroys the activity and builds it again from its saved state.
        return Robolectric.buildActivity(screen, intent).setup().recreate().get();
    }

    static List<String> texts(String format, Object... values) {
        List<String> texts = new ArrayList<>();
        for (Object value : values) {
            texts.add(String.format(format, value));
        }
        return texts;
    }

    static String chart(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.wb)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void totalMediaTabsOrderThePostsAndBestOpensTheLastTab() throws Exception {
        storeTwoPostRuns();
        TotalMediaActivity activity = open(TotalMediaActivity.class, "4");
        // The extra "4" is shown as the total.
        assertEquals("4", ((TextView) activity.findViewById(R.id.tv_total)).getText().toString());
        String day = new SimpleDateFormat("yyyy.MM.dd").format(now);
        // Each post falls on its own day, so every count is 1, and the first label is today's,
        // p4's day.
        assertTrue(chart(activity).contains("L=['" + day + "',") && chart(activity).contains("V=[1, 1, 1, 1]"));
        ViewPager pager = activity.findViewById(R.id.vp_post);
        // Likes rising, then falling.
        assertEquals(texts("%d likes", 1, 3, 6, 10), rows(page(pager, 0), R.id.tv_likes));
        assertEquals(texts("%d likes", 10, 6, 3, 1), rows(page(pager, 1), R.id.tv_likes));
        // Comments, most first: p2 9, p4 2, p1 1, p3 0.
        assertEquals(texts("%d likes", 3, 1, 10, 6), rows(page(pager, 2), R.id.tv_likes));
        // Only the videos p2 and p4, by views: 3 * 10 and 1 * 10.
        assertEquals(texts("%d views", 30, 10), rows(page(pager, 3), R.id.tv_views));
        // Expected as p2, p1, p3, p4; likes plus comments give 12, 11, 6, 3 in that order.
        assertEquals(texts("%d likes", 3, 10, 6, 1), rows(page(pager, 4), R.id.tv_likes));
        RecyclerView.ViewHolder video = page(pager, 3).getAdapter().createViewHolder(page(pager, 3), 0);
        page(pager, 3).getAdapter().bindViewHolder(video, 0);
        // The first row on the views tab is a video, so its video icon shows.
        assertEquals(View.VISIBLE, video.itemView.findViewById(R.id.iv_video).getVisibility());

        activity = open(TotalMediaActivity.class, "best");
        // "best" opens on the last tab, index 4, and leaves the total empty.
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.vp_post)).getCurrentItem());
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_total)).getText().toString());
    }

    @Test
    public void videosWithoutAViewCountComeLast() throws Exception {
        long s = now / 1000;
        // By likes, as the other tabs leave them, the videos have 10 views, none and 50 views.
        storePosts(now, page(post("a", 2, 5, 0, s, "").replace(":50,", ":10,"),
                post("b", 2, 3, 0, s, "").replace(",\"view_count\":30", ""), post("c", 2, 1, 0, s, "").replace(":10,", ":50,")));
        ViewPager pager = open(TotalMediaActivity.class, "3").findViewById(R.id.vp_post);
        // The video with no view_count shows 0 views and comes after the one with 10.
        assertEquals(texts("%d views", 50, 10, 0), rows(page(pager, 3), R.id.tv_views));
    }

    @Test
    public void totalTagsPagesAndTagDetailOfATappedTag() throws Exception {
        storeTwoPostRuns();
        TotalTagsActivity activity = open(TotalTagsActivity.class, "4");
        // As with the media screen, the extra is shown as the total.
        assertEquals("4", ((TextView) activity.findViewById(R.id.tv_total_tags)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.vp_tags);
        TestSupport.await(() -> pager.getAdapter() != null);
        RecyclerView mostUsed = page(pager, 0);
        // #beach is in three posts and the rest in one each; the ties are expected in the order
        // their posts were stored, and #old from the earlier run is absent.
        assertEquals(List.of("#beach", "#fun", "#zoo", "#Art"), rows(mostUsed, R.id.tv_tag));
        assertEquals(List.of("3", "1", "1", "1"), rows(mostUsed, R.id.tv_count));
        assertEquals(List.of("#fun", "#beach", "#zoo", "#Art"), rows(page(pager, 1), R.id.tv_tag));
        // In name order; 'A' sorts before any lower case letter, so #Art comes first.
        assertEquals(List.of("#Art", "#beach", "#fun", "#zoo"), rows(page(pager, 2), R.id.tv_tag));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_data).getVisibility());

        mostUsed = page(pager, 0);
        // The list needs a size and a layout before it has a child view to click; child 0 is
        // #beach.
        mostUsed.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        mostUsed.layout(0, 0, 600, 600);
        mostUsed.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The tag is passed on without its #.
        assertEquals("beach", detail.getStringExtra("tag"));

        TagDetailActivity tagDetail = Robolectric.buildActivity(TagDetailActivity.class, detail).setup().get();
        assertEquals("#beach", ((TextView) tagDetail.findViewById(R.id.tv_title)).getText().toString());
        // The #beach posts, p1, p2 and p3, in the order they were stored.
        assertEquals(texts("%d likes", 10, 3, 6), rows(tagDetail.findViewById(R.id.rl), R.id.tv_likes));
        assertTrue(chart(tagDetail).contains("V=[0,0,0,0,0,0,3]"));
        // A tag used by no post shows the no-data view.
        tagDetail = Robolectric.buildActivity(TagDetailActivity.class, detail.putExtra("tag", "none")).setup().get();
        assertEquals(View.VISIBLE, tagDetail.findViewById(R.id.tv_no_data).getVisibility());

        ViewPager again = reopen(TotalTagsActivity.class, "4").findViewById(R.id.vp_tags);
        TestSupport.await(() -> again.getAdapter() != null);
        // Rebuilt from saved state, the tab keeps the same order.
        assertEquals(List.of("#beach", "#fun", "#zoo", "#Art"), rows(page(again, 0), R.id.tv_tag));
    }

    @Test
    public void taggedMeTabsAndLostTaggedPostsBetweenTwoRuns() throws Exception {
        long s = now / 1000;
        String t2 = post("t2", 1, 2, 7, s - 3 * 86400, "");
        // The earlier run has t1 and t2; the current run keeps t2, drops t1 and adds t3 and t4.
        storeTagged(now - DAY, page(post("t1", 1, 5, 1, s - 5 * 86400, ""), t2));
        storeTagged(now, page(t2, post("t3", 1, 9, 0, s - 86400, "")), page(post("t4", 1, 1, 3, s - 2 * 86400, "")));
        TaggedMeActivity activity = open(TaggedMeActivity.class, null);
        TestSupport.await(() -> shadowOf((WebView) activity.findViewById(R.id.wb)).getLastLoadDataWithBaseURL() != null);
        assertTrue(chart(activity).contains("V=[ ,  ,  ,  , 1, 1, 1]"));
        ViewPager pager = activity.findViewById(R.id.vp_follower);
        // Newest taken_at first: t3 is one day old, t4 two, t2 three.
        assertEquals(texts("%d likes", 9, 1, 2), rows(page(pager, 0), R.id.tv_likes));
        // t1, in the earlier run only, is the lost one.
        assertEquals(texts("%d likes", 5), rows(page(pager, 1), R.id.tv_likes));
        assertEquals(texts("%d likes", 9, 2, 1), rows(page(pager, 2), R.id.tv_likes));
        // By comments, most first: t2 7, t4 3, t3 0.
        assertEquals(texts("%d likes", 2, 1, 9), rows(page(pager, 3), R.id.tv_likes));
        pager = reopen(TaggedMeActivity.class, null).findViewById(R.id.vp_follower);
        assertEquals(texts("%d likes", 9, 1, 2), rows(page(pager, 0), R.id.tv_likes));
    }

    @Test
    public void taggedMeChartsAWeekOldestDayFirst() throws Exception {
        String[] week = new String[7];
        for (int i = 0; i < 7; i++) {
            // t0 is from now and t6 from six days back.
            week[i] = post("t" + i, 1, 0, 0, now / 1000 - i * 86400, "");
        }
        storeTagged(now, page(week));
        TaggedMeActivity activity = open(TaggedMeActivity.class, null);
        TestSupport.await(() -> shadowOf((WebView) activity.findViewById(R.id.wb)).getLastLoadDataWithBaseURL() != null);
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        // Oldest day first: the first label is six days ago.
        assertTrue(chart(activity).contains("L=['" + format.format(now - 6 * DAY) + "',"));
    }

    @Test
    public void tagsAreTheWordsAfterEachHashCountedOncePerPost() {
        // A repeated #beach counts once per post, ##x gives x, a lone # gives no tag, and \\n in
        // the Java source is a JSON escape, so the caption holds a real line break before #sea.
        PostsResponse posts = new Gson().fromJson(page(post("a", 1, 0, 0, 1, "Sunset #beach #fun"),
                post("b", 1, 0, 0, 1, "#beach  #beach ##x #"), post("c", 1, 0, 0, 1, "Good day # "),
                post("d", 1, 0, 0, 1, "Sale #  \\n#sea")), PostsResponse.class);
        Map<String, LinkedHashSet<Post>> tags = AnalyzeHelper.getInstance().groupPostsByTag(List.of(posts));
        // Keys are without the # and in the order first seen.
        assertEquals(List.of("beach", "fun", "x", "sea"), new ArrayList<>(tags.keySet()));
        assertEquals(2, tags.get("beach").size());
    }

    @Test
    public void bestStoryListsAllReelsByViewersAndByTime() throws Exception {
        // The earlier run's story with 99 viewers must not show.
        storeStories(now - DAY, story("old", 99, 50));
        // Reel 0 holds a and b and reel 1 holds c; the lists take items from all reels.
        storeStories(now, story("a", 5, 300) + "," + story("b", 40, 100), story("c", 12, 200));
        BestStoryActivity activity = open(BestStoryActivity.class, "");
        ViewPager pager = activity.findViewById(R.id.vp_story);
        assertEquals(List.of("40 views", "12 views", "5 views"), rows(page(pager, 0), R.id.tv_views));
        // Newest taken_at first: a at 300, c at 200, b at 100.
        assertEquals(List.of("5 views", "12 views", "40 views"), rows(page(pager, 1), R.id.tv_views));
        pager = reopen(BestStoryActivity.class, "").findViewById(R.id.vp_story);
        assertEquals(List.of("40 views", "12 views", "5 views"), rows(page(pager, 0), R.id.tv_views));
    }
}
