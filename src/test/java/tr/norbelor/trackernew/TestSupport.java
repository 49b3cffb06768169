/*
 * Helpers shared by the Robolectric tests. resetStatics nulls the app's static singletons so each
 * test starts with a new database and event bus. signIn stores a session for the fixed owner id,
 * rotate shifts stored run times the way a refresh does, and await pumps the main looper until a
 * condition holds. signedIn combines the first two steps and has to run before anything opens the
 * database.
 */
package tr.norbelor.trackernew;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import tr.norbelor.trackernew.analysis.AnalysisHelper;
import tr.norbelor.trackernew.analysis.DatabaseManager;
import tr.norbelor.trackernew.analysis.FollowerDatabaseHelper;
import tr.norbelor.trackernew.analysis.MmkvPreferences;
import tr.norbelor.trackernew.entities.InstaUserInfo;
import tr.norbelor.trackernew.session.UserSessionManager;

/**
 * Shared steps of the tests: a fresh database per test, a signed-in owner, and the insert-time
 * rotation that RequestAllData does at the start of each run.
 */
public class TestSupport {

    /**
     * The owner's user id; the stub server paths and the per-user preference keys used in the
     * tests end in this number.
     */
    public static final long OWNER = 100L;

    /** The app keeps its database helpers in statics, which outlive a Robolectric test. */
    public static void resetStatics() throws Exception {
        clear(FollowerDatabaseHelper.class, "sInstance");
        clear(DatabaseManager.class, "instance");
        clear(DatabaseManager.class, "helper");
        clear(AnalysisHelper.class, "instance");
        // Activities of earlier tests stay registered on the default bus.
        clear(EventBus.class, "defaultInstance");
    }

    /**
     * getDeclaredField throws if a field is renamed, so a change to those classes shows up here as
     * a test failure rather than as a static carried into the next test.
     */
    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper, moving its clock on, until condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time, while each pass moves the looper's fake clock by 100
        // ms, so background work gets real time to finish. The condition is checked first, so a
        // condition that already holds never idles the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A fresh database and the owner signed in: the application context. */
    public static Context signedIn() throws Exception {
        resetStatics();
        Context context = RuntimeEnvironment.getApplication();
        signIn(context);
        return context;
    }

    public static void signIn(Context context) {
        InstaUserInfo user = new InstaUserInfo();
        user.setUserid(OWNER);
        user.setUserName("owner");
        user.setCookie("sessionid=s;");
        UserSessionManager.getInstance().saveUserInfo(context, user);
    }

    /** Moves "<table>_table_new_insert_time_" to "ago" and records time as new, as a run does. */
    public static void rotate(Context context, String table, long time) {
        MmkvPreferences newTimes = new MmkvPreferences(context, "new_insert_time_tag");
        MmkvPreferences agoTimes = new MmkvPreferences(context, "ago_inset_time_tag");
        // Example: two calls for table follower, at 1000 and then 2000, leave new=1000 and ago=0
        // after the first, then new=2000 and ago=1000 after the second.
        long previous = (Long) newTimes.get(table + "_table_new_insert_time_" + OWNER, 0L);
        newTimes.put(table + "_table_new_insert_time_" + OWNER, time);
        agoTimes.put(table + "_table_ago_insert_time_" + OWNER, previous);
    }
}
