/*
 * Keeps one integer per chart name per local calendar day in KChartTable, always filtered by the
 * session user's id. saveValue deletes the current day's rows for the chart through clearToday and
 * then inserts the new row. queryValue takes the day that contains a given instant and returns the
 * content of that day's row with the largest inittime, or -1. buildHistory calls queryValue once
 * per day, stepping back from now, and renders the results oldest first as a bracketed comma list.
 * Day bounds follow the default Calendar time zone.
 */
package tr.norbelor.trackernew.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tr.norbelor.trackernew.analysis.FollowerDatabaseHelper;
import tr.norbelor.trackernew.session.UserSessionManager;

public class ChartStore {

  private FollowerDatabaseHelper dbHelper;
  private Context context;

  public ChartStore(Context context) {
    this.context = context;
    dbHelper = FollowerDatabaseHelper.getInstance(context);
  }

  /**
   * Returns the stored value for the local day containing time, or -1 when no row is found or any
   * step throws.
   */
  public int queryValue(String table, long time) {
    long userId = UserSessionManager.getInstance().getUserInfo(context).getUserid();

    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(time);
    int y = c.get(Calendar.YEAR);
    int m = c.get(Calendar.MONTH);
    int d = c.get(Calendar.DATE);

    Calendar c1 = Calendar.getInstance();
    // clear() zeroes every field, milliseconds included, before the date is set, so beginTime is
    // exactly local midnight. Example: a time of 15:30 gives beginTime 00:00:00.000 and endTime
    // 23:59:59.999 of the same day on a 24-hour day.
    c1.clear();
    c1.set(y, m, d, 00, 00, 00);

    long beginTime = c1.getTimeInMillis();
    long endTime = beginTime + DateUtils.DAY_IN_MILLIS - 1;
    SQLiteDatabase db = null;
    String sql = null;
    Cursor cursor = null;

    // Stays 0 when no row falls inside the day, so the second query then asks for inittime 0.
    long maxInitTime = 0;
    int result = -1;

    try {
      db = dbHelper.getReadableDatabase();
      sql = "SELECT inittime FROM KChartTable WHERE inittime >= "
          + beginTime
          + " And inittime <= "
          + endTime
          + " And userid = "
          + userId
          + " And chartname = ?";
      // Only the chart name is bound as an argument; the numeric bounds and the user id are
      // written into the SQL text.
      cursor = db.rawQuery(sql, new String[] {table});
      while (cursor.moveToNext()) {
        long t = cursor.getLong(cursor.getColumnIndex("inittime"));
        // Taking the maximum by hand makes the result independent of the order rows come back in.
        if (t >= maxInitTime) {
          maxInitTime = t;
        }
      }
      cursor.close();

      sql = "SELECT content FROM KChartTable WHERE inittime = "
          + maxInitTime
          + " And userid = "
          + userId
          + " And chartname = ?";
      cursor = db.rawQuery(sql, new String[] {table});
      // Only the first matching row is read; with no ORDER BY, SQLite decides which row comes
      // first when several share that inittime.
      if (cursor.moveToNext()) {
        result = cursor.getInt(cursor.getColumnIndex("content"));
      }
      cursor.close();
    } catch (Exception e) {

    }
    // Exceptions are swallowed above, so a failed read also reports -1.
    return result;
  }

  /**
   * days == -1 asks for every day back to the earliest stored row, capped as noted below; any
   * other value asks for exactly that many days ending today, and 0 or any other negative value
   * yields "[]".
   */
  public String buildHistory(String table, int days) {
    StringBuilder sb = new StringBuilder();
    sb.append("[");

    long userId = UserSessionManager.getInstance().getUserInfo(context).getUserid();

    List<Integer> row = new ArrayList<>();

    SQLiteDatabase db = null;
    Cursor cursor = null;
    String sql = null;
    try {
      db = dbHelper.getWritableDatabase();

      if (days == -1) {
        //从最早保存的一天开始算

        long oneMonthAgo = System.currentTimeMillis() - 29 * DateUtils.DAY_IN_MILLIS;

        // Lower bound is the earliest row's local midnight, raised to now minus 29 days, which is
        // also the bound when the chart has no row. Example: an earliest row two days ago gives
        // three entries (today, yesterday, two days ago); with the cap the loop yields at most 29.
        long startTime = oneMonthAgo;
        String sqlStr =
            "SELECT inittime FROM KChartTable WHERE userid = "
                + userId
                + " And chartname = ? order by inittime asc";
        Cursor cursor1 = db.rawQuery(sqlStr, new String[] {table});
        // Rows are sorted ascending, so the first row is the earliest stored entry for this chart
        // and user.
        if (cursor1.moveToNext()) {
          long time = cursor1.getLong(cursor1.getColumnIndex("inittime"));

          Calendar c1 = Calendar.getInstance();
          c1.setTimeInMillis(time);
          int y = c1.get(Calendar.YEAR);
          int m = c1.get(Calendar.MONTH);
          int d = c1.get(Calendar.DATE);

          c1 = Calendar.getInstance();
          c1.clear();
          c1.set(y, m, d, 00, 00, 00);

          startTime = c1.getTimeInMillis();
          if (startTime < oneMonthAgo) startTime = oneMonthAgo;
        }

        long now = System.currentTimeMillis();// 当前时间
        long daysAgo = 0; // 已经倒推过了的天数
        while (true) {
          daysAgo++;
          // daysAgo 1 gives now, 2 gives 24 hours earlier, and so on; queryValue maps each t to
          // its own local day.
          long t = now - DateUtils.DAY_IN_MILLIS * (daysAgo - 1);
          if (t <= startTime) {
            break;
          }
          int value = queryValue(table, t);
          row.add(value);
        }
        cursor1.close();
      } else {

        long now = System.currentTimeMillis();// 当前时间
        long daysAgo = 0; // 已经倒推过了的天数
        for (int d = 0; d < days; d++) {
          daysAgo++;
          long t = now - DateUtils.DAY_IN_MILLIS * (daysAgo - 1);
          int value = queryValue(table, t);
          row.add(value);
        }
      }
    } catch (Exception e) {
    }

    // Walks the list backwards so the oldest day comes first; negative values, meaning no stored
    // row, print as a space. Example: today 5, yesterday -1, two days ago 3 gives "[3, ,5]". An
    // exception during collection still leaves the days gathered so far to be written.
    for (int i = row.size() - 1; i >= 0; i--) {
      int value = row.get(i);
      if (value >= 0) {
        sb.append(row.get(i));
      } else {
        sb.append(" ");
      }
      if (i != 0) {
        sb.append(",");
      }
    }

    sb.append("]");

    return sb.toString();
  }

  /**
   * time becomes the row's inittime, which queryValue uses to find the day, while createtime
   * records when the save ran. The rows removed first are those of the current local day, whatever
   * day time falls on.
   */
  public void saveValue(long time, String table, long count) {
    clearToday(table);
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    if (db.isOpen()) {
      ContentValues cv = new ContentValues();
      cv.put("userid", UserSessionManager.getInstance().getUserInfo(context).getUserid());
      cv.put("chartname", table);
      cv.put("inittime", time);
      Date date = new Date();
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      cv.put("createtime", sdf.format(date));
      cv.put("content", count);
      db.insert("KChartTable", null, cv);
    }
  }

  /**
   * Deletes this user's rows for the chart whose inittime lies between local midnight today and
   * one millisecond before the next midnight.
   */
  public void clearToday(String table) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    long userId = UserSessionManager.getInstance().getUserInfo(context).getUserid();

    long t = System.currentTimeMillis();
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(t);
    int y = c.get(Calendar.YEAR);
    int m = c.get(Calendar.MONTH);
    int d = c.get(Calendar.DATE);

    Calendar c1 = Calendar.getInstance();
    c1.clear();
    c1.set(y, m, d, 00, 00, 00);

    long beginTime = c1.getTimeInMillis();
    long endTime = beginTime + DateUtils.DAY_IN_MILLIS - 1;
    String sql = "delete from KChartTable where inittime >= "
        + beginTime
        + " And inittime <= "
        + endTime
        + " And userid = "
        + userId
        + " And chartname = ?";
    db.execSQL(sql, new Object[] {table});
  }
}
