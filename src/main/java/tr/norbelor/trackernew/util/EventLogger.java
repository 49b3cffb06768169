/*
 * Hands tag and message straight to Log.d and adds nothing.
 */
package tr.norbelor.trackernew.util;

import android.util.Log;

/**
 * A debug log line for a screen or step.
 */
public class EventLogger {

    public static void logScreen(String tag, String message) {
        Log.d(tag, message);
    }
}
