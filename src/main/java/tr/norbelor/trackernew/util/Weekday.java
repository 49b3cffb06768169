/*
 * Maps a SimpleDate to an English weekday name through Calendar.
 */
package tr.norbelor.trackernew.util;

import java.util.Calendar;

public class Weekday {

    private static final String[] NAMES = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    /** The English name of the date's day of the week, e.g. "Monday". */
    public static String getDayName(SimpleDate date) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time of day, so only the date set below counts.
        calendar.clear();
        // Calendar months start at 0, hence month - 1; DAY_OF_WEEK runs from 1 for Sunday to 7, so
        // subtracting 1 indexes NAMES.
        calendar.set(date.year, date.month - 1, date.day);
        return NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
