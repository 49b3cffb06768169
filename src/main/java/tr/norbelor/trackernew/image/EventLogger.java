/*
 * Sends one custom Answers event named by tag, carrying a single attribute whose name is key and
 * whose value is content.
 */
package tr.norbelor.trackernew.image;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class EventLogger {

    public static void logEvent(String tag, String key, String content) {
        CustomEvent customEvent = new CustomEvent(tag).putCustomAttribute(key, content);
        Answers.getInstance().logCustom(customEvent);
    }
}
