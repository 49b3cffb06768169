/*
 * Static helpers for local midnight, opening the store listing, turning post times in seconds into
 * date and time text, and reading the app's version name.
 */
package tr.norbelor.trackernew.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppUtils {

    /** Midnight of today, local time, in milliseconds. */
    public static long getTodayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY runs 0 to 23; setting HOUR instead would reset only the 12-hour field and
        // keep the AM/PM half of the day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Opens this app's store page, in the store app where there is one. */
    public static void openAppInStore(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // The market scheme resolves only when a store app is installed; without one,
            // startActivity throws ActivityNotFoundException and the web listing below is opened
            // instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /** A post's taken_at, in seconds, as "y-M-d", e.g. "2026-8-1". */
    public static String formatDate(long seconds) {
        // seconds is a long, so multiplying by 1000 cannot overflow int; the device's default time
        // zone decides the day.
        return new SimpleDateFormat("y-M-d").format(new Date(seconds * 1000));
    }

    /** A post's taken_at, in seconds, as "H:mm", e.g. "9:05". */
    public static String formatTime(long seconds) {
        return new SimpleDateFormat("H:mm").format(new Date(seconds * 1000));
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty string rather than an exception, so callers can
            // show the result directly.
            return "";
        }
    }
}
