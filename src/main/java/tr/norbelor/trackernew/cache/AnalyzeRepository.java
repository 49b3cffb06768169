/*
 * Stores and compares follower snapshots kept in KAnalyzeTable, one row per analysis run. Each row
 * holds a gzip-compressed JSON user list keyed by the session user's id, an analysis name and the
 * save time in milliseconds. saveAnalysis writes a row, and loadLatestSnapshot and loadSnapshotAt
 * read one back into LoginUser objects. The get methods bound a local calendar day, pick snapshot
 * times and diff two user lists by getPk. Every query is scoped to the user id that
 * UserSessionManager reports at call time.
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
import tr.norbelor.trackernew.entities.LoginUser;
import tr.norbelor.trackernew.entities.LostFollowerLoginUser;
import tr.norbelor.trackernew.session.UserSessionManager;
import tr.norbelor.trackernew.util.GzipUtils;

/**
 * Follower database action
 */

public class AnalyzeRepository {
    private FollowerDatabaseHelper dbHelper;
    private Context context;

    public AnalyzeRepository(Context context) {
        this.context = context;
        dbHelper = FollowerDatabaseHelper.getInstance(context);
    }

    /**
     * If compression throws, the uncompressed text is stored instead; the readers catch an
     * IOException from decompress and parse the text unchanged.
     */
    public void saveAnalysis(String analyzename, String value) {
        try {
            value = GzipUtils.compress(value);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Nothing is written when the database is not open, and no error is reported.
        if (db.isOpen()) {
            ContentValues insertValues = new ContentValues();
            // Readers filter by this same session user id, so rows saved under another user are
            // invisible to them.
            insertValues.put("userid", UserSessionManager.getInstance().getUserInfo(context).getUserid());
            insertValues.put("analyzename", analyzename);

            // inittime, in epoch milliseconds, is what every reader uses to find and order
            // snapshots.
            insertValues.put("inittime", System.currentTimeMillis());

            Date date = new Date();
            // createtime is set here in the device's default time zone rather than left to the
            // SQLite default.
            insertValues.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
            insertValues.put("content", value);
            db.insert("KAnalyzeTable", null, insertValues);
        }

    }

    /**
     * Compares the latest snapshot of today with the latest of the previous calendar day and
     * returns today's users whose getPk matches no one yesterday.
     */
    public List<LoginUser> getNewSinceYesterday(String analyzeName) {


        List<LoginUser> loginUsersToday = loadLatestSnapshot(analyzeName, System.currentTimeMillis());
        // One day back, so this loads the latest snapshot of the previous calendar day.
        List<LoginUser> loginUsersYesterday = loadLatestSnapshot(analyzeName, System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);
        //keep today's users that are missing from yesterday's snapshot
        List<LoginUser> listNewSinceYesterday = new ArrayList<>();
        for (int i = 0; i < loginUsersToday.size(); i++) {
            int counter = 0;
            for (int j = 0; j < loginUsersYesterday.size(); j++) {
                if (loginUsersToday.get(i).getPk() != loginUsersYesterday.get(j).getPk()) {
                    counter++;
                }
            }
            // counter equals the size only when no pk matched. For example, yesterday [1, 2, 3]
            // gives 3 for pk 4, so it is added, but gives 2 for pk 2. With no snapshot yesterday
            // both values are 0, so every user today is returned.
            if (counter == loginUsersYesterday.size()) {
                listNewSinceYesterday.add(loginUsersToday.get(i));
            }
        }

        return listNewSinceYesterday;
    }


    /**
     * This mirrors getNewSinceYesterday: it returns yesterday's users whose pk matches no user in
     * today's latest snapshot. If today has no snapshot, all of yesterday's users are returned.
     */
    public List<LoginUser> getLostSinceYesterday(String analyzeName) {


        List<LoginUser> loginUsersToday = loadLatestSnapshot(analyzeName, System.currentTimeMillis());
        List<LoginUser> loginUsersYesterday = loadLatestSnapshot(analyzeName, System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);
        //keep yesterday's users that are missing from today's snapshot
        List<LoginUser> listLostSinceYesterday = new ArrayList<>();
        for (int i = 0; i < loginUsersYesterday.size(); i++) {
            int counter = 0;
            for (int j = 0; j < loginUsersToday.size(); j++) {
                if (loginUsersToday.get(j).getPk() != loginUsersYesterday.get(i).getPk()) {
                    counter++;
                }
            }
            if (counter == loginUsersToday.size()) {
                listLostSinceYesterday.add(loginUsersYesterday.get(i));
            }
        }

        return listLostSinceYesterday;
    }

    /**
     * Lists every user in every snapshot saved on the local calendar day of date, each wrapped
     * with its snapshot's inittime formatted as text; users are neither compared nor deduplicated.
     */
    public List<LostFollowerLoginUser> getLostFollowersOn(String analyzeName, long date) {
        List<LostFollowerLoginUser> listLostFollowersThatDate = new ArrayList<>();
        long currentUserId = UserSessionManager.getInstance().getUserInfo(context).getUserid();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);

        int thisYear = calendar.get(Calendar.YEAR);
        int thisMonth = calendar.get(Calendar.MONTH);
        int thisDay = calendar.get(Calendar.DAY_OF_MONTH);

        //find start and end of that day
        Calendar calendarToday = Calendar.getInstance();
        calendarToday.clear();
        // clear() also zeroes the milliseconds, so this is exactly local midnight of that day.
        calendarToday.set(thisYear, thisMonth, thisDay, 0, 0, 0);
        long timestampTodayStart = calendarToday.getTimeInMillis();
        // The range ends at 23:59:59.999 of the same day.
        long timestampTodayEnd = timestampTodayStart + DateUtils.DAY_IN_MILLIS - 1;


        //get cursor of rows
        String selectQuery = "SELECT inittime FROM KAnalyzeTable WHERE inittime >= " + timestampTodayStart + " And inittime <= " + timestampTodayEnd + " And userid = " + currentUserId + " And analyzename = ?";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(analyzeName)});

        while (cursor.moveToNext()) {

            long initTime = cursor.getLong(cursor.getColumnIndex("inittime"));

            //fetching contents of rows
            String selectQueryLast = "SELECT content FROM KAnalyzeTable WHERE inittime = " + initTime + " And userid = " + currentUserId + " And analyzename = ?";
            SQLiteDatabase db2 = dbHelper.getWritableDatabase();
            Cursor cursorLast = db2.rawQuery(selectQueryLast, new String[]{String.valueOf(analyzeName)});

            Gson gson = new Gson();

            try {
                String content;

                while (cursorLast.moveToNext()) {
                    content = cursorLast.getString(cursorLast.getColumnIndex("content"));

                    try {
                        content = GzipUtils.decompress(content);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    final List<LoginUser> users = gson.fromJson(content, new TypeToken<List<LoginUser>>() {
                    }.getType());
                    for (LoginUser lo :
                            users) {
                        LostFollowerLoginUser loginUser = new LostFollowerLoginUser();
                        loginUser.setLoginUser(lo);
                        // SimpleDateFormat.format accepts the boxed long as epoch milliseconds and
                        // formats it in the default time zone.
                        String timeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(initTime);
                        loginUser.setTime(timeString);
                        listLostFollowersThatDate.add(loginUser);
                    }
                }
            } catch (Exception err) {
                //content could not be read, skip it
            }
            cursorLast.close();
        }
        cursor.close();

        return listLostFollowersThatDate;
    }

    /**
     * Returns the user list of the snapshot with the largest inittime on the local calendar day of
     * date. If that day has no rows, lastTime stays 0 and the second query looks up inittime 0
     * instead.
     */
    public List<LoginUser> loadLatestSnapshot(String analyzeName, long date) {
        long currentUserId = UserSessionManager.getInstance().getUserInfo(context).getUserid();

        List<LoginUser> listAnalyzedUsers = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        int thisYear = calendar.get(Calendar.YEAR);
        int thisMonth = calendar.get(Calendar.MONTH);
        int thisDay = calendar.get(Calendar.DAY_OF_MONTH);

        //find start and end of that day
        Calendar calendarToday = Calendar.getInstance();
        calendarToday.clear();
        calendarToday.set(thisYear, thisMonth, thisDay, 0, 0, 0);
        long timestampTodayStart = calendarToday.getTimeInMillis();
        long timestampTodayEnd = timestampTodayStart + DateUtils.DAY_IN_MILLIS - 1;

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String selectQuery = "SELECT inittime FROM KAnalyzeTable WHERE inittime >= " + timestampTodayStart + " And inittime <= " + timestampTodayEnd + " And userid = " + currentUserId + " And analyzename = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(analyzeName)});

        //get latest inittime
        long lastTime = 0;
        while (cursor.moveToNext()) {
            long initTime = cursor.getLong(cursor.getColumnIndex("inittime"));
            if (initTime >= lastTime) lastTime = initTime;
        }
        cursor.close();


        // Only the content lookup is guarded; a decode or parse failure returns whatever list was
        // last assigned, or an empty one if none was.
        try {

            String selectQueryLast = "SELECT content FROM KAnalyzeTable WHERE inittime = " + lastTime + " And userid = " + currentUserId + " And analyzename = ?";
            Cursor cursorLast = db.rawQuery(selectQueryLast, new String[]{String.valueOf(analyzeName)});

            Gson gson = new Gson();

            String content;

            while (cursorLast.moveToNext()) {
                content = cursorLast.getString(cursorLast.getColumnIndex("content"));

                try {
                    content = GzipUtils.decompress(content);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // When several rows share lastTime, the last one read replaces the earlier lists.
                listAnalyzedUsers = gson.fromJson(content, new TypeToken<List<LoginUser>>() {
                }.getType());
            }
            cursorLast.close();
        } catch (Exception err) {
            //content could not be read, return what was loaded so far
        }

        return listAnalyzedUsers;
    }


    /**
     * Collects today's inittimes, newest first. With two or more it diffs the two newest
     * snapshots; otherwise it falls back to getLostSinceYesterday.
     */
    public List<LoginUser> getLostFollowers(String analyzeName) {
        List<LoginUser> listLostUsers = new ArrayList<>();
        long currentUserId = UserSessionManager.getInstance().getUserInfo(context).getUserid();
        //find today date
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int thisYear = calendar.get(Calendar.YEAR);
        int thisMonth = calendar.get(Calendar.MONTH);
        int thisDay = calendar.get(Calendar.DAY_OF_MONTH);

        Calendar calendarToday = Calendar.getInstance();
        calendarToday.clear();
        calendarToday.set(thisYear, thisMonth, thisDay, 0, 0, 0);
        long timestampTodayStart = calendarToday.getTimeInMillis();
        long timestampTodayEnd = timestampTodayStart + DateUtils.DAY_IN_MILLIS - 1;


        //run select
        String selectQuery = "SELECT inittime FROM KAnalyzeTable WHERE inittime >= " + timestampTodayStart + " And inittime <= " + timestampTodayEnd + " And userid = " + currentUserId + " And analyzename = ? order by inittime desc";
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(analyzeName)});
        List<Long> timeList = new ArrayList<>();
        while (cursor.moveToNext()) {
            long initTime = cursor.getLong(cursor.getColumnIndex("inittime"));
            timeList.add(initTime);
        }
        cursor.close();

        // With one snapshot today, the fallback compares it with yesterday's latest. With none,
        // today's list is empty, so every user in yesterday's latest snapshot is returned.
        if (timeList.size() >= 2) {
            //lost between the two latest snapshots of today
            List<LoginUser> loginUsersTodayDeleted = loadSnapshotAt(analyzeName, timeList.get(0));
            List<LoginUser> loginUserYesterday = loadSnapshotAt(analyzeName, timeList.get(1));
            //keep older users that are missing from the newest snapshot
            for (int i = 0; i < loginUserYesterday.size(); i++) {
                int counter = 0;
                for (int j = 0; j < loginUsersTodayDeleted.size(); j++) {
                    if (loginUsersTodayDeleted.get(j).getPk() != loginUserYesterday.get(i).getPk()) {
                        counter++;
                    }
                }
                // Example: with older pks [5, 6] and newest [6, 7], pk 5 matches nothing, so
                // counter 2 equals the size and 5 is reported lost.
                if (counter == loginUsersTodayDeleted.size()) {
                    listLostUsers.add(loginUserYesterday.get(i));
                }
            }
        } else {
            //lost yesterday and now
            listLostUsers = getLostSinceYesterday(analyzeName);
        }


        return listLostUsers;
    }

    /**
     * Uses the same selection as getLostFollowers, but returns users of the newest snapshot that
     * are absent from the one before it. It falls back to getNewSinceYesterday when today has
     * fewer than two snapshots.
     */
    public List<LoginUser> getNewFollowers(String analyzeName) {
        List<LoginUser> listNewUsers = new ArrayList<>();
        long currentUserId = UserSessionManager.getInstance().getUserInfo(context).getUserid();
        //find today date
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int thisYear = calendar.get(Calendar.YEAR);
        int thisMonth = calendar.get(Calendar.MONTH);
        int thisDay = calendar.get(Calendar.DAY_OF_MONTH);

        Calendar calendarToday = Calendar.getInstance();
        calendarToday.clear();
        calendarToday.set(thisYear, thisMonth, thisDay, 0, 0, 0);
        long timestampTodayStart = calendarToday.getTimeInMillis();
        long timestampTodayEnd = timestampTodayStart + DateUtils.DAY_IN_MILLIS - 1;


        //run select
        String selectQuery = "SELECT inittime FROM KAnalyzeTable WHERE inittime >= " + timestampTodayStart + " And inittime <= " + timestampTodayEnd + " And userid = " + currentUserId + " And analyzename = ? order by inittime desc";
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(analyzeName)});

        List<Long> timeList = new ArrayList<>();
        while (cursor.moveToNext()) {
            long initTime = cursor.getLong(cursor.getColumnIndex("inittime"));
            timeList.add(initTime);
        }
        cursor.close();

        if (timeList.size() >= 2) {
            //new between the two latest snapshots of today
            List<LoginUser> loginUsersTodayDeleted = loadSnapshotAt(analyzeName, timeList.get(0));
            List<LoginUser> loginUserYesterday = loadSnapshotAt(analyzeName, timeList.get(1));
            //keep newest users that are missing from the older snapshot
            for (int i = 0; i < loginUsersTodayDeleted.size(); i++) {
                int counter = 0;
                for (int j = 0; j < loginUserYesterday.size(); j++) {
                    if (loginUsersTodayDeleted.get(i).getPk() != loginUserYesterday.get(j).getPk()) {
                        counter++;
                    }
                }
                // With the lists above, pk 7 of the newest snapshot matches nothing in [5, 6], so
                // 7 is reported new.
                if (counter == loginUserYesterday.size()) {
                    listNewUsers.add(loginUsersTodayDeleted.get(i));
                }
            }
        } else {
            //new yesterday and now
            listNewUsers = getNewSinceYesterday(analyzeName);
        }


        return listNewUsers;
    }

    /**
     * Parses the content row saved at exactly lastTime and returns an empty list when none
     * matches. Unlike the other loaders it catches no parse exception, so one would propagate to
     * getLostFollowers or getNewFollowers.
     */
    private List<LoginUser> loadSnapshotAt(String analyzeName, long lastTime) {
        long currentUserId = UserSessionManager.getInstance().getUserInfo(context).getUserid();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<LoginUser> listLoginUsers = new ArrayList<>();

        String selectQueryLast = "SELECT content FROM KAnalyzeTable WHERE inittime = " + lastTime + " And userid = " + currentUserId + " And analyzename = ?";
        Cursor cursorLast = db.rawQuery(selectQueryLast, new String[]{String.valueOf(analyzeName)});

        Gson gson = new Gson();

        String content;

        while (cursorLast.moveToNext()) {
            content = cursorLast.getString(cursorLast.getColumnIndex("content"));
            try {
                content = GzipUtils.decompress(content);
            } catch (IOException e) {
                e.printStackTrace();
            }
            listLoginUsers = gson.fromJson(content, new TypeToken<List<LoginUser>>() {
            }.getType());
        }
        cursorLast.close();

        return listLoginUsers;
    }


}
