/*
 * Persists pages of following responses in KFollowingTask, keyed by the session user's id and a
 * run time stamp in inittime, and loads them back as flat FollowResponse lists. saveTask
 * compresses and inserts one page; loadNewFollowings and loadAgoFollowings read the run stamp from
 * the new_insert_time_tag or ago_inset_time_tag preference group and load every page of that run;
 * deleteByInitTime removes one run. None of these methods is synchronized, and all use the
 * helper's writable database, reads included.
 */
package tr.norbelor.trackernew.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tr.norbelor.trackernew.analysis.FollowerDatabaseHelper;
import tr.norbelor.trackernew.analysis.MmkvPreferences;
import tr.norbelor.trackernew.instagram.response.FollowResponse;
import tr.norbelor.trackernew.session.UserSessionManager;
import tr.norbelor.trackernew.util.GzipUtils;

public class FollowingTaskStore {

  private final FollowerDatabaseHelper dbHelper;
  private Context context;

  public FollowingTaskStore(Context context) {
    this.context = context;
    dbHelper = FollowerDatabaseHelper.getInstance(context);
  }

  public List<FollowResponse> loadNewFollowings() {

    List<FollowResponse> followingResponseList =
        new ArrayList<FollowResponse>();
    MmkvPreferences preferences =
        new MmkvPreferences(context, "new_insert_time_tag");
    long userid = UserSessionManager.getInstance().getUserInfo(context)
        .getUserid();
    // No early return for the default 0 here; with no stored stamp the query looks for inittime 0.
    Long maxInitTime = (Long) preferences.get(
        "following_table_new_insert_time_" + userid, 0L);
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    String sql =
        "SELECT content FROM KFollowingTask WHERE inittime = "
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
      // One response object or a JSON array per row, told apart by the first character; either way
      // the responses join one flat list in cursor order.
      if (content.charAt(0) != '[') {
        FollowResponse response =
            gson.fromJson(content, FollowResponse.class);
        followingResponseList.add(response);
      } else {
        ArrayList<FollowResponse> responses =
            gson.fromJson(content,
                new TypeToken<ArrayList<FollowResponse>>() {}.getType());
        followingResponseList.addAll(responses);
      }
    }
    cursor.close();
    return followingResponseList;
  }

  public void deleteByInitTime(long initTime) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    long userid = UserSessionManager.getInstance().getUserInfo(context)
        .getUserid();
    if (db.isOpen()) {
      // Both values are bound as string arguments; only rows of the session user with exactly this
      // stamp are removed.
      db.delete("KFollowingTask", "inittime = ?  And userid = ?",
          new String[] { String.valueOf(initTime),
              String.valueOf(userid) });
    }
  }

  public void saveTask(String str, Long initTime, int size, int index) {
    // index is 1-based and stored as a 0-based pageindex, so index 1 becomes 0; if compression
    // throws, str is stored uncompressed.
    int pageIndex = index - 1;
    try {
      str = GzipUtils.compress(str);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    if (db.isOpen()) {
      ContentValues cv = new ContentValues();
      cv.put("userid", UserSessionManager.getInstance().getUserInfo(context)
          .getUserid());
      cv.put("pageindex", pageIndex);
      // initTime ties the pages of one run together and is the value the loaders and
      // deleteByInitTime match on.
      cv.put("inittime", initTime);
      Date date = new Date();
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      cv.put("createtime", sdf.format(date));
      cv.put("content", str);
      db.insert("KFollowingTask", null, cv);
    }
  }

  public List<FollowResponse> loadAgoFollowings() {
    List<FollowResponse> followingResponseList =
        new ArrayList<FollowResponse>();

    MmkvPreferences preferences =
        new MmkvPreferences(context, "ago_inset_time_tag");
    long userid = UserSessionManager.getInstance().getUserInfo(context)
        .getUserid();
    Long maxInitTime = (Long) preferences.get(
        "following_table_ago_insert_time_" + userid, 0L);
    // 0 means no run was recorded under following_table_ago_insert_time_<userid>, so the empty
    // list is returned without a query.
    if (maxInitTime == 0) return followingResponseList;
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    String sql =
        "SELECT content FROM KFollowingTask WHERE inittime = "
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
        followingResponseList.add(response);
      } else {
        ArrayList<FollowResponse> responses =
            gson.fromJson(content,
                new TypeToken<ArrayList<FollowResponse>>() {}.getType());
        followingResponseList.addAll(responses);
      }
    }
    cursor.close();
    return followingResponseList;
  }
}
