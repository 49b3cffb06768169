/*
 * Null-aware checks: null and "" are both empty, and two nulls are equal.
 */
package tr.norbelor.trackernew.util;

public class StringUtils {

    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
