/*
 * Reads, writes and purges gzip-compressed liker responses in the KLikeTask SQLite table, where
 * each row belongs to the session user, a post id and an inittime that groups one load batch.
 * insertLike compresses the JSON text and stamps it with the batch time. getLikers and
 * getAgoLikers look up a batch time saved in MmkvPreferences under a per-user key, select that
 * batch's rows, decompress them and merge them into lists keyed by post id. deleteLikes removes
 * one batch by its exact inittime. The readers only return rows whose inittime equals the stored
 * value, so that value has to match the initTime handed to insertLike.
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

import tr.norbelor.trackernew.analysis.DatabaseManager;
import tr.norbelor.trackernew.analysis.FollowerDatabaseHelper;
import tr.norbelor.trackernew.analysis.MmkvPreferences;
import tr.norbelor.trackernew.instagram.response.LikersResponse;
import tr.norbelor.trackernew.session.UserSessionManager;
import tr.norbelor.trackernew.util.GzipUtils;

public class LikeDao {
    private Context context;
    /**
     * Used for inserts and deletes through openWritable, while both readers open the database
     * straight from dbHelper.
     */
    private DatabaseManager dbManager;
    private FollowerDatabaseHelper dbHelper;

    public LikeDao(Context context) {
        this.context = context;
        this.dbHelper = FollowerDatabaseHelper.getInstance(this.context);
        // dbManager is built from the same helper that the readers use, so all calls reach one
        // database.
        this.dbManager = DatabaseManager.getInstance(this.dbHelper);
    }

    /**
     * Builds a map from post id to every liker response in the newest batch. Rows for the same
     * post are appended in cursor order, whether they hold one object or an array. The method is
     * synchronized on this instance, so it does not run at the same time as insertLike or
     * getAgoLikers on the same LikeDao.
     */
    public synchronized Map<String, List<LikersResponse>> getLikers() {
        Map<String, List<LikersResponse>> responseWrappers = new Hashtable<>();
        MmkvPreferences preferences = new MmkvPreferences(context, "new_insert_time_tag");
        long userID = UserSessionManager.getInstance().getUserInfo(context).getUserid();
        // When no value is saved the default 0 is used, and the query then asks for rows with
        // inittime 0.
        Long new_insert_time = (Long) preferences.get("like_table_new_insert_time_" + userID, 0L);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The batch time and user id are longs written straight into the query text, so rawQuery
        // gets an empty argument array.
        String sql = "SELECT postid,content FROM KLikeTask"
                + " WHERE inittime = "
                + new_insert_time + " And "
                + "userid = " + userID;

        Cursor cursor = db.rawQuery(sql, new String[0]);

        Gson gson = new Gson();
        // Shared across iterations; each path below assigns it before it is put back into the map.
        List<LikersResponse> likers = null;
        while (cursor.moveToNext()) {
            int contentIndex = cursor.getColumnIndex("content");
            int postIdIndex = cursor.getColumnIndex("postid");
            String content = cursor.getString(contentIndex);
            String postId = cursor.getString(postIdIndex);
            try {
                // If decompression throws, content keeps the stored text and parsing continues on
                // that.
                content = GzipUtils.decompress(content);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Content holds a single response object
            if (content.charAt(0) != '[') {
                LikersResponse responseWrapper = gson.fromJson(content, LikersResponse.class);
                // Example: two single-object rows for post p1. The first row creates a one-element
                // list, the second appends to it, and the map ends with p1 mapped to two
                // responses.
                if (responseWrappers.containsKey(postId)) {
                    likers = responseWrappers.get(postId);
                    likers.add(responseWrapper);
                } else {
                    likers = new ArrayList<>();
                    likers.add(responseWrapper);
                }
            }
            // Content holds a JSON array of responses
            else {
                // For a post not yet in the map, the parsed array list itself becomes the value,
                // so later rows for that post append to it. The continue skips the put below
                // because the list is already stored.
                List<LikersResponse> responseWrapper = gson.fromJson(content,
                        new TypeToken<ArrayList<LikersResponse>>() {}.getType());
                if (!responseWrappers.containsKey(postId)) {
                    responseWrappers.put(postId, responseWrapper);
                    continue;
                } else {
                    likers = responseWrappers.get(postId);
                    likers.addAll(responseWrapper);
                }
            }

            // For an existing post this puts back the same list object. For a new single-object
            // post it stores the fresh list.
            responseWrappers.put(postId, likers);
        }
        cursor.close();

        return responseWrappers;
    }

    /**
     * Deletes only the session user's rows whose inittime equals the argument exactly. Other
     * batches and other users' rows stay. Nothing is deleted if the database is not open.
     */
    public void deleteLikes(long yesterdayTime) {
        SQLiteDatabase db = dbManager.openWritable();
        long userID = UserSessionManager.getInstance().getUserInfo(context).getUserid();
        if (db.isOpen()) {
            String selection = "inittime = ? "
                    + " And userid = ?";
            String[] selectionArgs = {String.valueOf(yesterdayTime), String.valueOf(userID)};
            db.delete("KLikeTask", selection, selectionArgs);
        }
    }

    /**
     * Stores one page of a load: pageindex is loadTimes minus one, so loadTimes 1 gives page 0.
     * createtime records the local wall clock as yyyy-MM-dd HH:mm:ss, separately from the caller's
     * inittime that groups the batch.
     */
    public synchronized void insertLike(String postId, String content, long initTime, int count, int loadTimes) {
        int pageIndex = loadTimes - 1;

        try {
            // If compression throws, content stays as given and is stored uncompressed.
            content = GzipUtils.compress(content);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        SQLiteDatabase db = dbManager.openWritable();

        if (db.isOpen()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("userid", UserSessionManager.getInstance().getUserInfo(context).getUserid());
            contentValues.put("postid", postId);
            contentValues.put("pageindex", pageIndex);
            contentValues.put("inittime", initTime);
            Date date = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            contentValues.put("createtime", formatter.format(date));
            contentValues.put("content", content);
            db.insert("KLikeTask", null, contentValues);
        }
    }

    /**
     * Merges rows the same way as getLikers, but for the older batch, whose time is kept under a
     * different preferences name and key. It returns an empty map at once when that time is 0, so
     * no query is run.
     */
    public synchronized Map<String, List<LikersResponse>> getAgoLikers() {
        Map<String, List<LikersResponse>> responseWrappers = new Hashtable<>();
        MmkvPreferences preferences = new MmkvPreferences(context, "ago_inset_time_tag");
        long userID = UserSessionManager.getInstance().getUserInfo(context).getUserid();
        Long ago_insert_time = (Long) preferences.get("like_table_ago_insert_time_" + userID, 0L);

        if (ago_insert_time == 0L)
            return responseWrappers;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String sql = "SELECT postid,content FROM KLikeTask"
                + " WHERE inittime = "
                + ago_insert_time + " And "
                + "userid = " + userID;

        Cursor cursor = db.rawQuery(sql, new String[0]);

        Gson gson = new Gson();
        List<LikersResponse> likers = null;
        while (cursor.moveToNext()) {
            int contentIndex = cursor.getColumnIndex("content");
            int postIdIndex = cursor.getColumnIndex("postid");
            String content = cursor.getString(contentIndex);
            String postId = cursor.getString(postIdIndex);
            try {
                content = GzipUtils.decompress(content);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Content holds a single response object
            if (content.charAt(0) != '[') {
                LikersResponse responseWrapper = gson.fromJson(content, LikersResponse.class);
                if (responseWrappers.containsKey(postId)) {
                    likers = responseWrappers.get(postId);
                    likers.add(responseWrapper);
                } else {
                    likers = new ArrayList<>();
                    likers.add(responseWrapper);
                }
            }
            // Content holds a JSON array of responses
            else {
                List<LikersResponse> responseWrapper = gson.fromJson(content,
                        new TypeToken<ArrayList<LikersResponse>>() {}.getType());
                if (!responseWrappers.containsKey(postId)) {
                    responseWrappers.put(postId, responseWrapper);
                    continue;
                } else {
                    likers = responseWrappers.get(postId);
                    likers.addAll(responseWrapper);
                }
            }

            responseWrappers.put(postId, likers);
        }
        cursor.close();

        return responseWrappers;
    }
}
