/*
 * Persists pages of follower responses in KFollowerTask, keyed by the session user's id and a run
 * time stamp in inittime, and reads them back as FollowResponse lists. Writes go through
 * DatabaseManager.openWritable while reads use the helper's readable database. loadNewFollowers
 * and loadAgoFollowers fetch the run whose stamp is stored in one of two preference groups;
 * loadFollowersOnDay picks the run with the latest inittime within a local day, and
 * buildDailyCounts and loadUsersOnDay build on it. The methods that query the table are
 * synchronized on the instance; saveTask and deleteByInitTime are not.
 */
package tr.norbelor.trackernew.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tr.norbelor.trackernew.analysis.DatabaseManager;
import tr.norbelor.trackernew.analysis.FollowerDatabaseHelper;
import tr.norbelor.trackernew.analysis.MmkvPreferences;
import tr.norbelor.trackernew.entities.LoginUser;
import tr.norbelor.trackernew.instagram.response.FollowResponse;
import tr.norbelor.trackernew.session.UserSessionManager;
import tr.norbelor.trackernew.util.GzipUtils;

public class FollowerTaskStore {

  private final FollowerDatabaseHelper dbHelper;
  /**
   * Wraps the same helper and supplies the writable handle for saveTask and deleteByInitTime.
   */
  private DatabaseManager taskDatabase;
  private Context context;

  public FollowerTaskStore(Context context) {
    this.context = context;
    dbHelper = FollowerDatabaseHelper.getInstance(context);
    taskDatabase = DatabaseManager.getInstance(dbHelper);
  }

  /**
   * Returns one count per day for the last days days, oldest first, each the number of users
   * across the pages of that day's latest run; a day with no loaded pages counts 0. Example: days
   * = 3 gives three numbers for two days ago, yesterday and today.
   */
  public synchronized String buildDailyCounts(int days) {
    long userId = UserSessionManager.getInstance().getUserInfo(context).getUserid();
    StringBuilder sb = new StringBuilder();
    sb.append("[");
    long now = System.currentTimeMillis();
    List<Integer> row = new ArrayList<>();
    for (int d = 0; d < days; d++) {
      // d = 0 is now; each step moves back exactly 24 hours and loadFollowersOnDay maps the
      // instant to its local day.
      long t = now - DateUtils.DAY_IN_MILLIS * d;
      int sum = 0;
      // Calling the synchronized loadFollowersOnDay from here works because Java monitors are
      // reentrant.
      List<FollowResponse> list = loadFollowersOnDay(userId, t);
      for (FollowResponse response : list) {
        List<LoginUser> users = response.getUsers();
        sum += users.size();
      }
      row.add(sum);
    }

    // Reversed so the oldest day comes first.
    for (int i = row.size() - 1; i >= 0; i--) {
      sb.append(row.get(i));
      if (i != 0) {
        sb.append(",");
      }
    }
    sb.append("]");
    return sb.toString();
  }

  public synchronized List<FollowResponse> loadNewFollowers() {

    List<FollowResponse> followersResponseList = new ArrayList<>();
    MmkvPreferences preferences =
        new MmkvPreferences(context, "new_insert_time_tag");
    long userid = UserSessionManager.getInstance().getUserInfo(context)
        .getUserid();
    // There is no early return for the default 0 here; with no stored stamp the query simply looks
    // for inittime 0.
    Long maxInitTime = (Long) preferences.get(
        "follower_table_new_insert_time_" + userid, 0L);
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    String sql =
        "SELECT content FROM KFollowerTask WHERE inittime = "
            + maxInitTime
            + " And userid = "
            + userid;
    Cursor cursor = db.rawQuery(sql, new String[] {});
    Gson gson = new Gson();
    while (cursor.moveToNext()) {
      String content = cursor.getString(cursor.getColumnIndex("content"));
      try {
        // If decompress throws, the stack trace is printed and the stored text is parsed as it is.
        content = GzipUtils.decompress(content);
      } catch (IOException e) {
        e.printStackTrace();
      }
      // A row holds either one response object or a JSON array, told apart by its first character;
      // both end up in one flat list in cursor order.
      if (content.charAt(0) != '[') {
        FollowResponse response =
            gson.fromJson(content, FollowResponse.class);
        followersResponseList.add(response);
      } else {
        ArrayList<FollowResponse> responses =
            gson.fromJson(content,
                new TypeToken<ArrayList<FollowResponse>>() {}.getType());
        followersResponseList.addAll(responses);
      }
    }
    cursor.close();
    return followersResponseList;
  }

  /**
   * Takes the user id as an argument instead of reading the session, so the caller chooses whose
   * rows are read.
   */
  public synchronized List<FollowResponse> loadFollowersOnDay(long userid, long theDay) {
    List<FollowResponse> followersResponseList = new ArrayList<>();

    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(theDay);
    int y = c.get(Calendar.YEAR);
    int m = c.get(Calendar.MONTH);
    int d = c.get(Calendar.DATE);

    Calendar c1 = Calendar.getInstance();
    c1.clear();
    // clear() zeroes all fields first, so beginTime is exact local midnight and endTime the last
    // millisecond before the next one on a 24-hour day.
    c1.set(y, m, d, 00, 00, 00);

    long beginTime = c1.getTimeInMillis();
    long endTime = beginTime + DateUtils.DAY_IN_MILLIS - 1;

    SQLiteDatabase db = dbHelper.getReadableDatabase();
    // The latest task stored on that day is the one whose content is read
    String sql =
        "SELECT inittime FROM KFollowerTask WHERE inittime >= "
            + beginTime
            + " And inittime <= "
            + endTime
            + " And userid = "
            + userid;
    Cursor cursor = db.rawQuery(sql, new String[] {});

    // Stays 0 when the day has no rows, so the content query then looks for inittime 0.
    long maxInitTime = 0;
    while (cursor.moveToNext()) {
      long t = cursor.getLong(cursor.getColumnIndex("inittime"));
      if (t >= maxInitTime) {
        maxInitTime = t;
      }
    }
    cursor.close();

    sql = "SELECT content FROM KFollowerTask WHERE inittime = "
        + maxInitTime
        + " And userid = "
        + userid;
    cursor = db.rawQuery(sql, new String[] {});
    Gson gson = new Gson();
    while (cursor.moveToNext()) {
      String content = cursor.getString(cursor.getColumnIndex("content"));
      try {
        content = GzipUtils.decompress(content);
      } catch (IOException e) {
        e.printStackTrace();
      }
      if (content.charAt(0) != '[') {
        FollowResponse response =
            gson.fromJson(content, FollowResponse.class);
        followersResponseList.add(response);
      } else {
        ArrayList<FollowResponse> responses =
            gson.fromJson(content,
                new TypeToken<ArrayList<FollowResponse>>() {}.getType());
        followersResponseList.addAll(responses);
      }
    }
    cursor.close();
    return followersResponseList;
  }

  /**
   * Removes every page of one run for the current user.
   */
  public void deleteByInitTime(long initTime) {
    SQLiteDatabase db = taskDatabase.openWritable();
    long userid = UserSessionManager.getInstance().getUserInfo(context)
        .getUserid();
    if (db.isOpen()) {
      // Both values are bound as string arguments; only rows of the session user with exactly that
      // stamp are removed.
      db.delete("KFollowerTask", "inittime = ?  And userid = ?",
          new String[] { String.valueOf(initTime),
              String.valueOf(userid) });
    }

  }

  public void saveTask(String str, Long initTime, int size, int index) {
    // index is the 1-based page number and is stored 0-based, so index 1 becomes pageindex 0.
    int pageIndex = index - 1;
    try {
      // If compression throws, the stack trace is printed and str is stored uncompressed.
      str = GzipUtils.compress(str);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    SQLiteDatabase db = taskDatabase.openWritable();
    if (db.isOpen()) {
      ContentValues cv = new ContentValues();
      cv.put("userid", UserSessionManager.getInstance().getUserInfo(context)
          .getUserid());
      cv.put("pageindex", pageIndex);
      // initTime groups the pages of one run and is what every loader and deleteByInitTime match
      // on; createtime is the wall-clock time of this save.
      cv.put("inittime", initTime);
      Date date = new Date();
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      cv.put("createtime", sdf.format(date));
      cv.put("content", str);
      db.insert("KFollowerTask", null, cv);
    }
  }

  /**
   * Same steps as loadNewFollowers but reads follower_table_ago_insert_time_<userid> from the
   * ago_inset_time_tag group, and returns an empty list without a query when that stamp is 0.
   */
  public synchronized List<FollowResponse> loadAgoFollowers() {
    List<FollowResponse> followersResponseList = new ArrayList<>();

    MmkvPreferences preferences =
        new MmkvPreferences(context, "ago_inset_time_tag");
    long userid = UserSessionManager.getInstance().getUserInfo(context)
        .getUserid();
    Long maxInitTime = (Long) preferences.get(
        "follower_table_ago_insert_time_" + userid, 0L);
    if (maxInitTime == 0) return followersResponseList;
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    String sql =
        "SELECT content FROM KFollowerTask WHERE inittime = "
            + maxInitTime
            + " And userid = "
            + userid;
    Cursor cursor = db.rawQuery(sql, new String[] {});
    Gson gson = new Gson();
    while (cursor.moveToNext()) {
      String content = cursor.getString(cursor.getColumnIndex("content"));
      try {
        content = GzipUtils.decompress(content);
      } catch (IOException e) {
        e.printStackTrace();
      }
      if (content.charAt(0) != '[') {
        FollowResponse response =
            gson.fromJson(content, FollowResponse.class);
        followersResponseList.add(response);
      } else {
        ArrayList<FollowResponse> responses =
            gson.fromJson(content,
                new TypeToken<ArrayList<FollowResponse>>() {}.getType());
        followersResponseList.addAll(responses);
      }
    }
    cursor.close();
    return followersResponseList;
  }

  /**
   * Flattens the users of every page in the session user's latest run on theDay into one list, in
   * cursor order.
   */
  public List<LoginUser> loadUsersOnDay(long theDay) {

    long userId = UserSessionManager.getInstance().getUserInfo(context).getUserid();

    List<FollowResponse> list = loadFollowersOnDay(userId, theDay);

    List<LoginUser> users = new ArrayList<LoginUser>();
    for (FollowResponse resp : list) {
      users.addAll(resp.getUsers());
    }

    return users;
  }
}
