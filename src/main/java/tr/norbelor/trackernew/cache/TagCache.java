/*
 * Stores gzip-compressed tag response pages in the KTagTask table and reads them back as
 * UserTagsResponse lists. Each row belongs to a user id and an inittime, and rows that share an
 * inittime form one group. saveTag writes one row per page, and deleteTag removes a whole group.
 * loadNewTags and loadAgoTags read the group whose inittime is kept in MMKV preferences, and
 * loadTagsOnDay picks the latest group in a calendar day. getRecentTagCounts builds a per-day
 * count string from loadTagsOnDay, and every method looks up the current user id, so a saved
 * session is a precondition.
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

import tr.norbelor.trackernew.analysis.FollowerDatabaseHelper;
import tr.norbelor.trackernew.analysis.MmkvPreferences;
import tr.norbelor.trackernew.instagram.response.UserTagsResponse;
import tr.norbelor.trackernew.session.UserSessionManager;
import tr.norbelor.trackernew.util.GzipUtils;

public class TagCache {

    /**
     * Shared helper from getInstance; all reads and writes go through its database.
     */
    private final FollowerDatabaseHelper dbHelper;
    private Context context;

    public TagCache(Context context) {
        this.context = context;
        dbHelper = FollowerDatabaseHelper.getInstance(context);
    }

    /**
     * For the last dayCount days, with today as day 0, sums the items of that day's latest group
     * and returns the counts oldest first. Example: today 5, yesterday 0 and two days ago 2 with
     * dayCount 3 gives "[2,0,5]". A dayCount of 0 or less gives "[]".
     */
    public synchronized String getRecentTagCounts(int dayCount) {
        StringBuilder dataSbs = new StringBuilder();
        dataSbs.append("[");
        long userId = UserSessionManager.getInstance().getUserInfo(context).getUserid();
        long now = System.currentTimeMillis();
        List<Integer> tagCounts = new ArrayList<>();
        for (int i = 0; i < dayCount; i++) {
            int tagCount = 0;
            // The offset is a long because DAY_IN_MILLIS is long. Each step goes back 24 hours
            // from now, and loadTagsOnDay maps that instant to its local calendar day.
            List<UserTagsResponse> loadTagsOnDay = loadTagsOnDay(userId, now - i * DateUtils.DAY_IN_MILLIS);
            for (UserTagsResponse userTagsResponse : loadTagsOnDay) {
                tagCount += userTagsResponse.getItems().size();
            }
            tagCounts.add(tagCount);
        }

        // Walks the list backwards so the oldest day comes first. A comma follows every entry
        // except the one at index 0.
        for (int i = tagCounts.size() - 1; i >= 0; i--) {
            dataSbs.append(tagCounts.get(i));
            if (i != 0) dataSbs.append(",");
        }
        dataSbs.append("]");
        return dataSbs.toString();
    }

    /**
     * Reads every page of the group whose inittime is stored per user in the "new_insert_time_tag"
     * preferences. If no time is stored, the default 0 is used, so only rows saved with inittime 0
     * match.
     */
    public List<UserTagsResponse> loadNewTags() {
        List<UserTagsResponse> return_list = new ArrayList<>();

        MmkvPreferences preferences = new MmkvPreferences(context, "new_insert_time_tag");
        long userid = UserSessionManager.getInstance().getUserInfo(context).getUserid();
        String key = "tag_table_new_insert_time";
        // Example: user 42 gives the key "tag_table_new_insert_time_42".
        key += "_" + userid;
        Long initTime = (Long) preferences.get(key, 0L);
        String sql_tag = "SELECT content FROM KTagTask WHERE inittime = " + initTime + " And userid = " + userid;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor_tag = db.rawQuery(sql_tag, new String[]{});
        Gson gson = new Gson();
        while (cursor_tag.moveToNext()) {
            String content = cursor_tag.getString(cursor_tag.getColumnIndex("content"));
            try {
                // If decompressing throws, the stack trace is printed and the stored string is
                // parsed as it stands.
                content = GzipUtils.decompress(content);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A row holds either a single response or a JSON array of responses
            if (content.charAt(0) != '[')
                return_list.add(gson.fromJson(content, UserTagsResponse.class));
            else
                return_list.addAll(gson.fromJson(content, new TypeToken<ArrayList<UserTagsResponse>>() {
                }.getType()));
        }
        cursor_tag.close();
        return return_list;
    }

    /**
     * Finds the largest inittime within the local calendar day that contains dateTimeStamp, then
     * returns every response saved under that exact inittime. If the day has no rows, maxInitTime
     * stays 0.
     */
    public synchronized List<UserTagsResponse> loadTagsOnDay(long userid, long dateTimeStamp) {
        List<UserTagsResponse> return_list = new ArrayList<>();

        // Only the year, month and day of the timestamp are kept, in the default time zone.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dateTimeStamp);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        Calendar calendar = Calendar.getInstance();
        // clear() resets every field, including milliseconds, so startMillis is exactly local
        // midnight.
        calendar.clear();
        calendar.set(year, month, day, 0, 0, 0);
        long startMillis = calendar.getTimeInMillis();
        // The window is inclusive at both ends and spans 24 hours from midnight.
        long endMillis = startMillis + DateUtils.DAY_IN_MILLIS - 1;
        String sql_tag = "SELECT inittime FROM KTagTask WHERE inittime >= " + startMillis + " And inittime <= " + endMillis + " And userid = " + userid;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor_tag = db.rawQuery(sql_tag, new String[]{});
        long maxInitTime = 0;
        while (cursor_tag.moveToNext()) {
            long inittime = cursor_tag.getLong(cursor_tag.getColumnIndex("inittime"));

            // Keeps the largest inittime seen. Ties change nothing, because all rows with equal
            // inittime are read together below.
            if (inittime >= maxInitTime) {
                maxInitTime = inittime;
            }
        }
        cursor_tag.close();

        // Reads every page of the chosen group. When the day had no rows, this queries inittime 0.
        String sql_tag2 = "SELECT content FROM KTagTask WHERE inittime = " + maxInitTime + " And userid = " + userid;

        Cursor cursor_tag2 = db.rawQuery(sql_tag2, new String[]{});
        Gson gson = new Gson();
        while (cursor_tag2.moveToNext()) {
            String content = cursor_tag2.getString(cursor_tag2.getColumnIndex("content"));
            try {
                content = GzipUtils.decompress(content);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (content.charAt(0) != '[')
                return_list.add(gson.fromJson(content, UserTagsResponse.class));
            else
                return_list.addAll(gson.fromJson(content, new TypeToken<ArrayList<UserTagsResponse>>() {
                }.getType()));
        }
        cursor_tag2.close();
        return return_list;
    }

    /**
     * Removes all pages of one group for the current user, passing inittime and user id as bound
     * arguments.
     */
    public void deleteTag(long inittime) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long userid = UserSessionManager.getInstance().getUserInfo(context).getUserid();
        if (db.isOpen()) {
            db.delete("KTagTask", "inittime = ?  And userid = ?", new String[]{String.valueOf(inittime), String.valueOf(userid)});
        }
    }

    public void saveTag(String content, long inittime, int pageCount, int pageIndex) {
        // Callers number pages from 1 and rows store them from 0, so pageIndex 1 is saved as 0.
        pageIndex--;
        try {
            // If compressing throws, the stack trace is printed and the uncompressed text is
            // stored.
            content = GzipUtils.compress(content);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("userid", UserSessionManager.getInstance().getUserInfo(context).getUserid());
            values.put("pageindex", pageIndex);
            // Every page of one fetch must pass the same inittime, because the loaders select
            // groups by exact match.
            values.put("inittime", inittime);
            Date date = new Date();
            // createtime is the local wall-clock time at insert, formatted with the default
            // locale.
            String createtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
            values.put("createtime", createtime);
            values.put("content", content);
            db.insert("KTagTask", null, values);
        }
    }

    /**
     * Same as loadNewTags, but it reads the group time from the "ago_inset_time_tag" store under
     * "tag_table_ago_insert_time_" plus the user id.
     */
    public List<UserTagsResponse> loadAgoTags() {
        List<UserTagsResponse> return_list = new ArrayList<>();

        MmkvPreferences preferences = new MmkvPreferences(context, "ago_inset_time_tag");
        long userid = UserSessionManager.getInstance().getUserInfo(context).getUserid();
        String key = "tag_table_ago_insert_time";
        key += "_" + userid;
        Long initTime = (Long) preferences.get(key, 0L);
        String sql_tag = "SELECT content FROM KTagTask WHERE inittime = " + initTime + " And userid = " + userid;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor_tag = db.rawQuery(sql_tag, new String[]{});
        Gson gson = new Gson();
        while (cursor_tag.moveToNext()) {
            String content = cursor_tag.getString(cursor_tag.getColumnIndex("content"));
            try {
                content = GzipUtils.decompress(content);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (content.charAt(0) != '[')
                return_list.add(gson.fromJson(content, UserTagsResponse.class));
            else
                return_list.addAll(gson.fromJson(content, new TypeToken<ArrayList<UserTagsResponse>>() {
                }.getType()));
        }
        cursor_tag.close();
        return return_list;
    }
}
