/*
 * Caches gzip-compressed user detail responses in KUserInfoTask per session user and inittime
 * batch. insertUserInfo writes a row. getUserInfo reads the batch whose time is saved in
 * MmkvPreferences under a per-user key and keeps the last parsed row. getUserInfosOfDay finds the
 * latest batch inserted during a local calendar day, and getMediaCount reads the media count from
 * that batch. deleteUserInfo removes one batch by exact inittime. Every database access here goes
 * straight through the helper's getReadableDatabase or getWritableDatabase.
 */
package tr.norbelor.trackernew.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tr.norbelor.trackernew.analysis.FollowerDatabaseHelper;
import tr.norbelor.trackernew.analysis.MmkvPreferences;
import tr.norbelor.trackernew.instagram.response.UserDetailResponse;
import tr.norbelor.trackernew.session.UserSessionManager;
import tr.norbelor.trackernew.util.EventLogger;
import tr.norbelor.trackernew.util.GzipUtils;

public class UserInfoDao {
    private Context context;
    /**
     * The only database handle this class uses; no DatabaseManager is involved.
     */
    private final FollowerDatabaseHelper dbHelper;

    public UserInfoDao(Context context) {
        this.context = context;
        this.dbHelper = FollowerDatabaseHelper.getInstance(this.context);
    }

    /**
     * Get userDetailResponses by specific day.
     *
     * @param dayInMills A time within the target day.
     * @return Stored userDetailResponses of the latest insert on that day.
     */
    private synchronized List<UserDetailResponse> getUserInfosOfDay(long userId, long dayInMills) {
        List<UserDetailResponse> userDetailResponses = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dayInMills);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        Calendar calendar1 = Calendar.getInstance();
        calendar1.clear();
        // clear() zeroes all fields, milliseconds included, so targetTime is exactly local
        // midnight of the given day. The window then runs up to one millisecond before midnight
        // plus DAY_IN_MILLIS.
        calendar1.set(year, month, dayOfMonth, 0, 0, 0);
        long targetTime = calendar1.getTimeInMillis();

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String sql = "SELECT inittime FROM KUserInfoTask"
                + " WHERE inittime >= "
                + targetTime + " And "
                + "inittime <= "
                + (targetTime + DateUtils.DAY_IN_MILLIS - 1) + " And "
                + "userid = " + userId;

        Cursor cursor = db.rawQuery(sql, new String[0]);
        // Stays 0 when the day has no rows, so the second query then asks for inittime 0.
        long theLatestTimer = 0L;
        while (cursor.moveToNext()) {
            int nameIndex = cursor.getColumnIndex("inittime");
            long timer = cursor.getLong(nameIndex);
            if (timer >= theLatestTimer)
                theLatestTimer = timer;
        }
        cursor.close();

        sql = "SELECT content FROM "
                + "KUserInfoTask"
                + " WHERE inittime = "
                + theLatestTimer + " And "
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

            // Each row is parsed as one object; unlike the post and liker readers, there is no
            // array form here.
            UserDetailResponse userDetailResponse = gson.fromJson(content, UserDetailResponse.class);
            userDetailResponses.add(userDetailResponse);
        }
        cursor.close();

        return userDetailResponses;
    }

    /**
     * Returns the object parsed from the last row of the newest batch in cursor order. It returns
     * null when the batch has no rows, including when no time is saved and the default 0 matches
     * nothing.
     */
    public synchronized UserDetailResponse getUserInfo() {
        UserDetailResponse responseWrapper = null;

        MmkvPreferences preferences = new MmkvPreferences(context, "new_insert_time_tag");
        long userId = UserSessionManager.getInstance().getUserInfo(context).getUserid();
        Long new_insert_time = (Long) preferences.get("userinfo_table_new_insert_time_" + userId, 0L);

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String sql = "SELECT content FROM KUserInfoTask"
                + " WHERE inittime = "
                + new_insert_time + " And "
                + "userid = " + userId;

        Cursor cursor = db.rawQuery(sql, new String[0]);
        if (db.isOpen()) {
            while (cursor.moveToNext()) {
                String content = cursor.getString(cursor.getColumnIndex("content"));
                try {
                    content = GzipUtils.decompress(content);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Each row overwrites responseWrapper, so only the final row's object survives.
                responseWrapper = new Gson().fromJson(content, UserDetailResponse.class);
            }
        }
        cursor.close();

        return responseWrapper;
    }

    /**
     * Deletes only the session user's rows whose inittime equals the argument exactly, and only
     * when the database is open.
     */
    public void deleteUserInfo(long yesterdayTime) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long userID = UserSessionManager.getInstance().getUserInfo(context).getUserid();
        if (db.isOpen()) {
            String selection = "inittime = ? " + " And userid = ?";
            String[] selectionArgs = {String.valueOf(yesterdayTime), String.valueOf(userID)};
            db.delete("KUserInfoTask", selection, selectionArgs);
        }
    }

    public void insertUserInfo(String content, long initTime, int count, int loadTimes) {
        // pageindex is loadTimes minus one. createtime below records the local wall clock,
        // separately from inittime.
        int pageIndex = loadTimes - 1;

        try {
            content = GzipUtils.compress(content);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues contentValues = new ContentValues();
            Long userID = UserSessionManager.getInstance().getUserInfo(context).getUserid();
            contentValues.put("userid", userID);
            contentValues.put("pageindex", pageIndex);
            contentValues.put("inittime", initTime);
            Date date = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            contentValues.put("createtime", formatter.format(date));
            contentValues.put("content", content);
            db.insert("KUserInfoTask", null, contentValues);
        }
    }

    // Media count from the latest user info stored on the day of the given time.
    public long getMediaCount(long targetDateTime) {
        // Uses the session user's id and lets getUserInfosOfDay pick that day's latest batch.
        // Example: a time of 18:00 on a day with loads stamped 09:00 and 14:00 reads the 14:00
        // batch.
        List<UserDetailResponse> userDetailResponses = getUserInfosOfDay(
                UserSessionManager.getInstance().getUserInfo(context).getUserid(),
                targetDateTime
        );
        // Logs how many rows the chosen batch held before the empty check below.
        EventLogger.logScreen("UserInfoDao","getTargetTimeTotalMedia: " + userDetailResponses.size());
        // Only the first row of the day's latest batch is used; a day with none counts 0.
        if (userDetailResponses.isEmpty()) return 0;
        return userDetailResponses.get(0).getUser().getMedia_count();
    }
}
