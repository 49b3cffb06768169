/*
 * Persists pages of comment responses in KCommentTask, one row per page holding the post id, a
 * zero-based page index, the run's time stamp in inittime and the compressed JSON text. saveTask
 * compresses and inserts a page. loadNewComments and loadAgoComments each read a run time stamp
 * from their own preference group, load every row of that run for the session user and group the
 * parsed CommentsResponse objects by post id. deleteByInitTime removes one run. The two loaders
 * and saveTask are synchronized on the store instance.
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
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import tr.norbelor.trackernew.analysis.FollowerDatabaseHelper;
import tr.norbelor.trackernew.analysis.MmkvPreferences;
import tr.norbelor.trackernew.instagram.response.CommentsResponse;
import tr.norbelor.trackernew.session.UserSessionManager;
import tr.norbelor.trackernew.util.GzipUtils;

public class CommentTaskStore {

  private final FollowerDatabaseHelper dbHelper;
  private Context context;

  public CommentTaskStore(Context context) {
    this.context = context;
    dbHelper = FollowerDatabaseHelper.getInstance(context);
  }

  /**
   * Returns a map from post id to the responses of the run stored under
   * comment_table_new_insert_time_<userid>, or an empty map when no stamp is stored.
   */
  public synchronized Map<String, List<CommentsResponse>> loadNewComments() {

    // A Hashtable rejects null keys and values, so a row whose postid is null makes containsKey
    // throw NullPointerException.
    Map<String, List<CommentsResponse>> commentsMap = new Hashtable<String, List<CommentsResponse>>();

    MmkvPreferences preferences =
        new MmkvPreferences(context, "new_insert_time_tag");
    long userid = UserSessionManager.getInstance().getUserInfo(context).getUserid();
    Long maxInitTime = (Long) preferences.get(
        "comment_table_new_insert_time_" + userid, 0L);
    // 0 is the default meaning no run was recorded, so the database is not opened at all.
    if (maxInitTime == 0) return commentsMap;
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    String sql = "SELECT postid,content FROM KCommentTask WHERE inittime = "
        + maxInitTime
        + " And userid = "
        + userid;
    Cursor cursor = db.rawQuery(sql, new String[] {});
    Gson gson = new Gson();
    while (cursor.moveToNext()) {
      String content = cursor.getString(cursor.getColumnIndex("content"));
      String postId = cursor.getString(cursor.getColumnIndex("postid"));

      try {
        // saveTask stores compressed text; if decompress throws, the stack trace is printed and
        // the stored text is parsed as it is.
        content = GzipUtils.decompress(content);
      } catch (IOException e) {
        e.printStackTrace();
      }

      // A row may hold a single response object or a JSON array of them, told apart by the first
      // character.
      if (content.charAt(0) != '[') {
        CommentsResponse response =
            gson.fromJson(content, CommentsResponse.class);
        // Rows of the same post accumulate in one list, in the order the cursor returns them.
        if (commentsMap.containsKey(postId)) {
          List<CommentsResponse> commentsResponseList =
              commentsMap.get(postId);
          commentsResponseList.add(response);
        } else {
          List<CommentsResponse> commentsResponseList =
              new ArrayList<CommentsResponse>();
          commentsResponseList.add(response);
          commentsMap.put(postId, commentsResponseList);
        }
      } else {
        ArrayList<CommentsResponse> responses =
            gson.fromJson(content,
                new TypeToken<ArrayList<CommentsResponse>>() {}.getType());
        if (!commentsMap.containsKey(postId)) {
          // The list Gson built becomes the map entry itself, so later rows for the same post are
          // appended to it.
          commentsMap.put(postId, responses);
        } else {
          List<CommentsResponse> commentsResponseList =
              commentsMap.get(postId);
          commentsResponseList.addAll(responses);
        }
      }
    }
    cursor.close();
    return commentsMap;
  }

  /**
   * Removes every page of one run for the current user.
   */
  public void deleteByInitTime(long initTime) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    long userid = UserSessionManager.getInstance().getUserInfo(context).getUserid();

    if (db.isOpen()) {
      // initTime and the user id are bound as string arguments; rows of other users with the same
      // stamp stay.
      db.delete("KCommentTask", "inittime = ?  And userid = ?",
          new String[] { String.valueOf(initTime), String.valueOf(userid) });
    }
  }

  public synchronized void saveTask(String postid, String content, long initTime,
      int maxPageSize, int currentPageSize) {
    // currentPageSize is the 1-based number of the page being saved and is stored as a 0-based
    // pageindex, so page 1 becomes 0.
    int pageIndex = currentPageSize - 1;
    try {
      // If compression throws, the uncompressed text is stored instead.
      content = GzipUtils.compress(content);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    if (db.isOpen()) {
      ContentValues cv = new ContentValues();
      cv.put("userid", UserSessionManager.getInstance().getUserInfo(context)
          .getUserid());
      cv.put("postid", postid);
      cv.put("pageindex", pageIndex);
      cv.put("inittime", initTime);
      Date date = new Date();
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      // createtime is the wall-clock time of this save, while inittime is the caller's run stamp
      // that ties all pages of one run together and is what the loaders and deleteByInitTime match
      // on.
      cv.put("createtime", sdf.format(date));
      cv.put("content", content);
      db.insert("KCommentTask", null, cv);
    }
  }

  /**
   * Same steps as loadNewComments, but the run stamp comes from the ago_inset_time_tag group under
   * comment_table_ago_insert_time_<userid>, so the two loaders can return two different runs.
   */
  public synchronized Map<String, List<CommentsResponse>> loadAgoComments() {
    Map<String, List<CommentsResponse>> commentsMap = new Hashtable<String, List<CommentsResponse>>();

    MmkvPreferences preferences =
        new MmkvPreferences(context, "ago_inset_time_tag");
    long userid = UserSessionManager.getInstance().getUserInfo(context).getUserid();
    Long maxInitTime = (Long) preferences.get(
        "comment_table_ago_insert_time_" + userid, 0L);
    if (maxInitTime == 0) return commentsMap;
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    String sql = "SELECT postid,content FROM KCommentTask WHERE inittime = "
        + maxInitTime
        + " And userid = "
        + userid;
    Cursor cursor = db.rawQuery(sql, new String[] {});
    Gson gson = new Gson();
    while (cursor.moveToNext()) {
      String content = cursor.getString(cursor.getColumnIndex("content"));
      String postId = cursor.getString(cursor.getColumnIndex("postid"));

      try {
        content = GzipUtils.decompress(content);
      } catch (IOException e) {
        e.printStackTrace();
      }

      if (content.charAt(0) != '[') {
        CommentsResponse response =
            gson.fromJson(content, CommentsResponse.class);
        if (commentsMap.containsKey(postId)) {
          List<CommentsResponse> commentsResponseList =
              commentsMap.get(postId);
          commentsResponseList.add(response);
        } else {
          List<CommentsResponse> commentsResponseList =
              new ArrayList<CommentsResponse>();
          commentsResponseList.add(response);
          commentsMap.put(postId, commentsResponseList);
        }
      } else {
        ArrayList<CommentsResponse> responses =
            gson.fromJson(content,
                new TypeToken<ArrayList<CommentsResponse>>() {}.getType());
        if (!commentsMap.containsKey(postId)) {
          commentsMap.put(postId, responses);
        } else {
          List<CommentsResponse> commentsResponseList =
              commentsMap.get(postId);
          commentsResponseList.addAll(responses);
        }
      }
    }
    cursor.close();
    return commentsMap;
  }
}
