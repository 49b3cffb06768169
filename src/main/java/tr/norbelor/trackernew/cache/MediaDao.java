/*
 * Caches gzip-compressed post responses in the KMediaTask table per session user and inittime
 * batch, and builds per-day views from them. insertPost writes one page of a batch. getPosts reads
 * the batch whose time is saved in MmkvPreferences. getPostsOfDay finds the latest batch inserted
 * during a local calendar day and parses it. getDailyTagPostCountsJson calls getPostsOfDay once
 * per day and passes each day's posts to AnalyzeHelper to count those under one tag. deletePosts
 * removes one batch by exact inittime. A row holds either one JSON object or a JSON array, told
 * apart by its first character.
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import tr.norbelor.trackernew.analysis.AnalyzeHelper;
import tr.norbelor.trackernew.analysis.DatabaseManager;
import tr.norbelor.trackernew.analysis.FollowerDatabaseHelper;
import tr.norbelor.trackernew.analysis.MmkvPreferences;
import tr.norbelor.trackernew.instagram.response.PostsResponse;
import tr.norbelor.trackernew.session.UserSessionManager;
import tr.norbelor.trackernew.util.GzipUtils;

public class MediaDao {
    private Context context;
    private final FollowerDatabaseHelper dbHelper;
    /**
     * Every read and write here goes through openReadable or openWritable on this manager.
     */
    private final DatabaseManager dbManager;

    public MediaDao(Context context) {
        this.context = context;
        this.dbHelper = FollowerDatabaseHelper.getInstance(this.context);
        this.dbManager = DatabaseManager.getInstance(this.dbHelper);
    }

    /**
     * Returns a bracketed, comma-separated list of totalDays per-day counts of posts grouped under
     * externalTag, oldest day first. Example: with totalDays 3 and counts today 2, yesterday 0 and
     * two days ago 5, the list is [2,0,5] and the returned string is "[5,0,2]". A totalDays of 0
     * or less gives "[]".
     */
    public synchronized String getDailyTagPostCountsJson(int totalDays, String externalTag) {
        long userId = UserSessionManager.getInstance().getUserInfo(context).getUserid();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        // Read once, so every day is measured back from the same instant.
        long currentTime = System.currentTimeMillis();
        ArrayList<Integer> postCountsOfDays = new ArrayList<>();
        // The loop index is multiplied by the long DAY_IN_MILLIS, so the day offset is worked out
        // in long arithmetic.
        for (int i = 0; i < totalDays; i++) {
            // Steps back whole 24-hour spans from now.
            List<PostsResponse> responseWrappers = getPostsOfDay(userId, currentTime - i * DateUtils.DAY_IN_MILLIS);
            // A day with no stored posts counts 0 without calling the grouping helper.
            if (responseWrappers.size() == 0) {
                postCountsOfDays.add(0);
            } else {
                Map<?, ?> tagMap = AnalyzeHelper.getInstance().groupPostsByTag(responseWrappers);
                // The size of externalTag's set is that day's count; a day without the tag counts 0.
                LinkedHashSet<?> tagged = (LinkedHashSet<?>) tagMap.get(externalTag);
                postCountsOfDays.add(tagged == null ? 0 : tagged.size());
            }
        }
        // Oldest day first
        for (int x = postCountsOfDays.size() - 1; x >= 0; x--) {
            stringBuilder.append(postCountsOfDays.get(x));
            // A comma goes between entries but not after the last one, which is index 0.
            if (x != 0)
                stringBuilder.append(",");
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Flattens the newest batch into one list in cursor order. A single-object row adds one
     * response and an array row adds all of its elements. The batch time defaults to 0 when none
     * is saved.
     */
    public List<PostsResponse> getPosts() {
        List<PostsResponse> responseWrappers = new ArrayList<>();
        MmkvPreferences preferences = new MmkvPreferences(context, "new_insert_time_tag");
        long userId = UserSessionManager.getInstance().getUserInfo(context).getUserid();
        Long new_insert_time = (Long) preferences.get("post_table_new_insert_time_" + userId, 0L);

        SQLiteDatabase db = dbManager.openReadable();

        String sql = "SELECT content FROM "
                + "KMediaTask"
                + " WHERE inittime = "
                + new_insert_time + " And "
                + "userid = " + userId;

        Cursor cursor = db.rawQuery(sql, new String[0]);

        Gson gson = new Gson();

        while (cursor.moveToNext()) {
            int contentIndex = cursor.getColumnIndex("content");
            String content = cursor.getString(contentIndex);
            try {
                content = GzipUtils.decompress(content);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The first decompressed character decides the form: '[' means a JSON array of
            // responses, anything else one object.
            if (content.charAt(0) != '[') {
                PostsResponse responseWrapper = gson.fromJson(content, PostsResponse.class);
                responseWrappers.add(responseWrapper);
            } else {
                List<PostsResponse> willBeInserted = gson.fromJson(content,
                        new TypeToken<ArrayList<PostsResponse>>() {
                        }.getType());
                responseWrappers.addAll(willBeInserted);
            }
        }
        cursor.close();

        return responseWrappers;
    }

    /**
     * Finds local midnight of the day containing timeInMillisOfDay, picks this user's largest
     * inittime within that day, and returns that batch's posts parsed as in getPosts. When several
     * loads happened on one day, only the last one is returned.
     */
    public synchronized List<PostsResponse> getPostsOfDay(long userId, long timeInMillisOfDay) {
        List<PostsResponse> responseWrappers = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillisOfDay);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        Calendar calendar1 = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, so beginMillis lands exactly on local
        // midnight. Example: a time of 15:30 gives midnight of that date, and the window ends one
        // millisecond before the next DAY_IN_MILLIS step.
        calendar1.clear();
        calendar1.set(year, month, dayOfMonth, 0, 0, 0);
        long beginMillis = calendar1.getTimeInMillis();

        SQLiteDatabase db = dbManager.openReadable();

        String sql = "SELECT inittime FROM KMediaTask"
                + " WHERE inittime >= "
                + beginMillis + " And "
                + "inittime <= "
                + (beginMillis + DateUtils.DAY_IN_MILLIS - 1) + " And "
                + "userid = " + userId;

        Cursor cursor = db.rawQuery(sql, new String[0]);
        // If the day has no rows, timer stays 0 and the second query then selects rows with
        // inittime 0.
        long timer = 0L;
        // Latest insert time within that day
        while (cursor.moveToNext()) {
            int nameIndex = cursor.getColumnIndex("inittime");
            long theTimer = cursor.getLong(nameIndex);
            if (theTimer >= timer)
                timer = theTimer;
        }
        cursor.close();

        sql = "SELECT content FROM KMediaTask"
                + " WHERE inittime = "
                + timer + " And "
                + "userid = " + userId;

        cursor = db.rawQuery(sql, new String[0]);

        Gson gson = new Gson();

        while (cursor.moveToNext()) {
            int contentIndex = cursor.getColumnIndex("content");
            String content = cursor.getString(contentIndex);
            try {
                content = GzipUtils.decompress(content);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (content.charAt(0) != '[') {
                PostsResponse responseWrapper = gson.fromJson(content, PostsResponse.class);
                responseWrappers.add(responseWrapper);
            } else {
                List<PostsResponse> willBeInserted = gson.fromJson(content,
                        new TypeToken<ArrayList<PostsResponse>>() {
                        }.getType());
                responseWrappers.addAll(willBeInserted);
            }
        }
        cursor.close();

        return responseWrappers;
    }

    /**
     * Deletes only the session user's rows whose inittime equals the argument exactly, and only
     * when the database is open.
     */
    public void deletePosts(long yesterdayTime) {
        SQLiteDatabase db = dbManager.openWritable();
        long userID = UserSessionManager.getInstance().getUserInfo(context).getUserid();
        if (db.isOpen()) {
            String selection = "inittime = ? "
                    + " And userid = ?";
            String[] selectionArgs = {String.valueOf(yesterdayTime), String.valueOf(userID)};
            db.delete("KMediaTask", selection, selectionArgs);
        }
    }

    /**
     * pageindex is loadTimes minus one, and createtime is the local wall clock. initTime is a
     * boxed Long: a null value is stored as SQL NULL, which no inittime = comparison in this class
     * matches.
     */
    public void insertPost(String content, Long initTime, int count, int loadTimes) {
        int pageIndex = loadTimes - 1;

        try {
            content = GzipUtils.compress(content);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        SQLiteDatabase db = dbManager.openWritable();
        if (db.isOpen()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("userid", UserSessionManager.getInstance().getUserInfo(context).getUserid());
            contentValues.put("pageindex", pageIndex);
            contentValues.put("inittime", initTime);
            Date date = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            contentValues.put("createtime", formatter.format(date));
            contentValues.put("content", content);
            db.insert("KMediaTask", null, contentValues);
        }
    }
}
