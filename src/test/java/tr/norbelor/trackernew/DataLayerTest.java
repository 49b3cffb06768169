package tr.norbelor.trackernew;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tr.norbelor.trackernew.cache.ChartStore;

/**
 * The stored chart history the dashboard and the list screens draw.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Test
    public void chartHistoryListsDaysOldestFirstWithBlanks() throws Exception {
        ChartStore charts = new ChartStore(TestSupport.signedIn());
        long now = System.currentTimeMillis();
        charts.saveValue(now - 2 * 86400000L, "c", 3);
        charts.saveValue(now, "c", 5);
        assertEquals("[ ,3, ,5]", charts.buildHistory("c", 4));
    }
}
