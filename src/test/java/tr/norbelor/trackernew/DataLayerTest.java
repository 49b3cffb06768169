/*
 * Robolectric tests of the layer under the screens: ChartStore's per-day history string, StoryDao
 * giving back a stored story's JSON as a response, and BaseResponseCallback's answer to a success
 * with no body.
 */
package tr.norbelor.trackernew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;
import tr.norbelor.trackernew.base.BaseResponseCallback;
import tr.norbelor.trackernew.cache.ChartStore;
import tr.norbelor.trackernew.cache.StoryDao;
import tr.norbelor.trackernew.instagram.response.BaseResponse;
import tr.norbelor.trackernew.instagram.response.StorySecondResponse;

/**
 * The stored chart history the dashboard and the list screens draw, stored stories, and the
 * answers the API callbacks take.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Test
    public void chartHistoryListsDaysOldestFirstWithBlanks() throws Exception {
        ChartStore charts = new ChartStore(TestSupport.signedIn());
        long now = System.currentTimeMillis();
        // Values two days ago and today, asked over 4 days, give a blank for the oldest day, then
        // 3, a blank for yesterday and 5 for today.
        charts.saveValue(now - 2 * 86400000L, "c", 3);
        charts.saveValue(now, "c", 5);
        assertEquals("[ ,3, ,5]", charts.buildHistory("c", 4));
        // A chart with no row goes back a month, not to 1970.
        assertTrue(charts.buildHistory("none", -1).split(",").length <= 30);
    }

    @Test
    public void aStoredStoryKeepsItsIdWhereItStandsInOtherValues() throws Exception {
        Context context = TestSupport.signedIn();
        // Starts a story run at time 5, the same time the row below is stored with.
        TestSupport.rotate(context, "story", 5L);
        new StoryDao(context).insertStory("17", "{\"reels\":{\"17\":{\"id\":\"17\",\"items\":[{\"viewer_count\":170}]}}}",
                5L, 0, 1);
        StorySecondResponse story = new StoryDao(context).getStories().get("17");
        // The reel stored under key 17 is still reached through getArchiveDay, and its
        // viewer_count of 170 comes back intact.
        assertEquals(170, story.getReels().getArchiveDay().getItems().get(0).getViewer_count());
    }

    @Test
    public void aSuccessWithoutABodyIsAnError() {
        String[] result = {null};
        new BaseResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                result[0] = "success";
            }

            @Override
            public void onError(String errorMessage) {
                result[0] = errorMessage;
            }
        }.onResponse(null, Response.success(null));
        // Response.success(null) carries code 200 with the message "OK"; with no body the callback
        // passes that message to onError and never calls onSuccess.
        assertEquals("OK", result[0]);
    }
}
