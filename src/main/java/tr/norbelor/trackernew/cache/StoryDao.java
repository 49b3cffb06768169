/*
 * Stores and reads story reel responses in KStoryTask, one row per user_ids value within an
 * inittime batch of the session user, with content gzip-compressed. insertStory writes the row
 * together with its id text. getStories selects the batch whose time is saved in MmkvPreferences
 * and decompresses each row. It then renames the reel's id key to archiveDay so a fixed field can
 * receive it, parses the result and keys it by that id. deleteStories removes one batch by exact
 * inittime.
 */
package tr.norbelor.trackernew.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Pattern;

import tr.norbelor.trackernew.analysis.DatabaseManager;
import tr.norbelor.trackernew.analysis.FollowerDatabaseHelper;
import tr.norbelor.trackernew.analysis.MmkvPreferences;
import tr.norbelor.trackernew.instagram.response.StorySecondResponse;
import tr.norbelor.trackernew.session.UserSessionManager;
import tr.norbelor.trackernew.util.GzipUtils;

public class StoryDao {
    private Context context;
    private FollowerDatabaseHelper dbHelper;
    private DatabaseManager dbManager;

    public StoryDao(Context context) {
        this.context = context;
        this.dbHelper = FollowerDatabaseHelper.getInstance(this.context);
        this.dbManager = DatabaseManager.getInstance(this.dbHelper);
    }

    /**
     * Returns the reels of the newest batch keyed by user_ids. If two rows share an id, the later
     * row in cursor order replaces the earlier one in the map.
     */
    public synchronized Map<String, StorySecondResponse> getStories() {
        Map<String, StorySecondResponse> storySecondResponseMap = new Hashtable<>();

        MmkvPreferences preferences = new MmkvPreferences(context, "new_insert_time_tag");
        long userID = UserSessionManager.getInstance().getUserInfo(context).getUserid();
        Long new_insert_time = (Long) preferences.get("story_table_new_insert_time_" + userID, 0L);
        SQLiteDatabase db = dbManager.openReadable();

        String sql = "SELECT user_ids,content FROM KStoryTask"
                + " WHERE inittime = "
                + new_insert_time + " And "
                + "userid = " + userID;

        Cursor cursor = db.rawQuery(sql, new String[0]);

        while (cursor.moveToNext()) {
            int userIndex = cursor.getColumnIndex("user_ids");
            int contentIndex = cursor.getColumnIndex("content");
            String userId = cursor.getString(userIndex);
            String content = cursor.getString(contentIndex);

            // If decompression throws, the stored text is used as it is.
            try {
                content = GzipUtils.decompress(content);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The reel is keyed by the user id; map that key onto a fixed field name
            String targetContent = content.replaceAll("\"" + Pattern.quote(userId) + "\"\\s*:", "\"archiveDay\":");

            // After the replacement the reel parses into the archiveDay field. Only the quoted key
            // is replaced, so the id inside other values stays as it was.
            StorySecondResponse responseWrapper = new Gson().fromJson(targetContent, StorySecondResponse.class);
            // Pattern.quote makes every character of the id literal in the regex, and \s* allows
            // whitespace before the colon. Example: user_ids 123 and content
            // {"reels":{"123":{...}}} becomes {"reels":{"archiveDay":{...}}}. setId then writes
            // 123 back as the reel's id, because the key that carried it was replaced.
            responseWrapper.getReels().getArchiveDay().setId(userId);

            storySecondResponseMap.put(userId, responseWrapper);
        }
        cursor.close();

        return storySecondResponseMap;
    }

    /**
     * Deletes only the session user's rows whose inittime equals the argument exactly, and only
     * when the database is open.
     */
    public void deleteStories(long yesterdayTime) {
        SQLiteDatabase db = dbManager.openWritable();
        long userID = UserSessionManager.getInstance().getUserInfo(context).getUserid();
        if (db.isOpen()) {
            String selection = "inittime = ? "
                    + " And userid = ?";
            String[] selectionArgs = {String.valueOf(yesterdayTime), String.valueOf(userID)};
            db.delete("KStoryTask", selection, selectionArgs);
        }
    }

    /**
     * userIds is stored as user_ids. It must match the id text that keys the reel inside
     * content, because getStories replaces that text before parsing.
     */
    public void insertStory(String userIds, String content, long initTime, int count, int loadTimes) {
        // pageindex is loadTimes minus one, so the first load is page 0.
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
            // Stored as given, uncompressed, because getStories reads it directly to build the
            // replacement pattern and the map key.
            contentValues.put("user_ids", userIds);
            db.insert("KStoryTask", null, contentValues);
        }
    }
}
