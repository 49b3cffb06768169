/*
 * Holds year, month and day in package-private final fields that Weekday reads directly; no range
 * is checked.
 */
package tr.norbelor.trackernew.util;

/**
 * A calendar date; month runs 1 to 12, as AppUtils.formatDate writes it.
 */
public class SimpleDate {

    final int year;
    final int month;
    final int day;

    public SimpleDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
