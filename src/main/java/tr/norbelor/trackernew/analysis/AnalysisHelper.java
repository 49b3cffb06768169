/*
 * Records follower, following, liker and commenter lists as timestamped snapshots in a SQLite
 * database and answers comparison queries against the newest snapshots. saveSnapshot reads the
 * cached task stores, works out per-user like and comment counts, and writes every row under one
 * createTime with the signed-in user's id as owner_id. Each getter picks the greatest create_time
 * per table and owner as the current snapshot, then diffs or ranks tables by user_id. Getters only
 * see rows written by saveSnapshot, so their results follow its last call.
 */
package tr.norbelor.trackernew.analysis;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tr.norbelor.trackernew.cache.CommentTaskStore;
import tr.norbelor.trackernew.cache.FollowerTaskStore;
import tr.norbelor.trackernew.cache.FollowingTaskStore;
import tr.norbelor.trackernew.cache.LikeDao;
import tr.norbelor.trackernew.entities.CommentBean;
import tr.norbelor.trackernew.entities.LoginUser;
import tr.norbelor.trackernew.instagram.response.CommentsResponse;
import tr.norbelor.trackernew.instagram.response.FollowResponse;
import tr.norbelor.trackernew.instagram.response.LikersResponse;
import tr.norbelor.trackernew.session.UserSessionManager;

public class AnalysisHelper {

    /**
     * Created lazily; the context passed to the first getInstance call is the only one ever used.
     */
    private static AnalysisHelper instance;
    /**
     * Obtained once in the constructor; the snapshot write and every query go through it.
     */
    private final FollowerDatabaseHelper database;

    private AnalysisHelper(Context context) {
        database = FollowerDatabaseHelper.getInstance(context);
    }

    /**
     * Double-checked creation: the outer null test skips locking after the first call, and the
     * inner test stops two threads that both saw null from building two instances. Later calls
     * return the existing instance whatever context they pass.
     */
    public static AnalysisHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AnalysisHelper.class) {
                if (instance == null) {
                    instance = new AnalysisHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Writes the refresh's newest stored followers, followings, likers and comments as one
     * snapshot under createTime, owned by the signed-in user. likeCount is the number of the
     * owner's posts a user liked, commentCount the number of comments a user left.
     */
    public void saveSnapshot(Context context, long createTime) {
        // Every row of this snapshot is stamped with this id as owner_id, and every getter filters
        // on that column, so snapshots of different signed-in users stay apart.
        long owner = UserSessionManager.getInstance().getUserInfo(context).getUserid();
        Map<Long, LoginUser> likers = new LinkedHashMap<>();
        Map<Long, Integer> likeCounts = new LinkedHashMap<>();
        // Each map value is one group of liker pages. A fresh set per group means a user adds at
        // most one to their count per group, however many pages of it they appear on; a user found
        // twice in group A and once in group B ends with likeCount 2.
        for (List<LikersResponse> pages : new LikeDao(context).getLikers().values()) {
            Set<Long> liked = new HashSet<>();
            for (LikersResponse page : pages) {
                for (LoginUser user : page.getUsers()) {
                    // add returns false for a repeat within the same group, so only the first
                    // sighting in a group is counted.
                    if (liked.add(user.getPk())) count(likers, likeCounts, user);
                }
            }
        }
        // Comments have no per-group set, so commentCount is the total number of comments by that
        // user across all pages: three comments in one group and one in another give 4.
        Map<Long, LoginUser> commenters = new LinkedHashMap<>();
        Map<Long, Integer> commentCounts = new LinkedHashMap<>();
        for (List<CommentsResponse> pages : new CommentTaskStore(context).loadNewComments().values()) {
            for (CommentsResponse page : pages) {
                for (CommentBean comment : page.getComments()) {
                    count(commenters, commentCounts, comment.getUser());
                }
            }
        }
        // An exception thrown anywhere in the try, including while the follower and following
        // stores are loaded, skips setTransactionSuccessful, so endTransaction rolls back every
        // row already inserted for this createTime.
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            for (FollowResponse page : new FollowerTaskStore(context).loadNewFollowers()) {
                // Followers and followings pass a null count column, so their rows carry no count.
                for (LoginUser user : page.getUsers()) insert(db, "followers", owner, createTime, user, null, 0);
            }
            for (FollowResponse page : new FollowingTaskStore(context).loadNewFollowings()) {
                for (LoginUser user : page.getUsers()) insert(db, "followings", owner, createTime, user, null, 0);
            }
            // Iterates in first-seen order. likeCounts.get never returns null here because count
            // fills both maps for the same key, so unboxing into insert's int parameter holds.
            for (LoginUser user : likers.values()) {
                insert(db, "likers", owner, createTime, user, "likeCount", likeCounts.get(user.getPk()));
            }
            for (LoginUser user : commenters.values()) {
                insert(db, "comments", owner, createTime, user, "commentCount", commentCounts.get(user.getPk()));
            }
            // Only reached when every insert loop has finished; without it endTransaction would
            // roll back the whole snapshot.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Keeps users and counts keyed by the same pk. put on an existing key swaps in the latest
     * LoginUser but keeps its original position in the LinkedHashMap, so rows are written in
     * first-seen order with the most recently seen profile fields.
     */
    private static void count(Map<Long, LoginUser> users, Map<Long, Integer> counts, LoginUser user) {
        Integer n = counts.get(user.getPk());
        users.put(user.getPk(), user);
        counts.put(user.getPk(), n == null ? 1 : n + 1);
    }

    /**
     * Builds one row for any of the four tables from the shared columns. countColumn names
     * likeCount or commentCount; when it is null, count is ignored and no count column is written.
     */
    private static void insert(SQLiteDatabase db, String table, long owner, long createTime, LoginUser user,
                               String countColumn, int count) {
        ContentValues cv = new ContentValues();
        cv.put("owner_id", owner);
        cv.put("create_time", createTime);
        cv.put("user_id", user.getPk());
        cv.put("username", user.getUsername());
        cv.put("full_name", user.getFull_name());
        cv.put("profile_pic_url", user.getProfile_pic_url());
        if (countColumn != null) cv.put(countColumn, count);
        // The row id returned by insert is not checked, so a row the database rejects is skipped
        // without stopping the snapshot.
        db.insert(table, null, cv);
    }

    /**
     * Returns users in the newest likers snapshot who are absent from the newest followers
     * snapshot, that is, likers who do not follow the owner.
     */
    public ArrayList<LoginUser> getStalkers(long user_id) {
        ArrayList<LoginUser> loginUsers = new ArrayList<>();
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            // Each "select create_time ... order by create_time desc limit 1" subquery yields this
            // owner's newest snapshot time in that table. With no rows it yields NULL, and
            // create_time = NULL matches nothing: a missing likers snapshot gives an empty result,
            // while a missing followers snapshot leaves the not in list empty, so every newest
            // liker is returned.
            Cursor cursor = db.rawQuery("select * from likers where owner_id = " + user_id + " and create_time = (select create_time from likers where owner_id = "
                    + user_id + " group by create_time order by create_time desc limit 1) and user_id not in (select user_id from followers where owner_id = "
                    + user_id + " and create_time = (select create_time from followers where owner_id = " + user_id + " group by create_time order by create_time desc limit 1))", new String[]{});
            Log.d("AnalysisHelper", "getStalkers " + cursor.getCount());
            // Marked successful before the rows are read; the transaction only wraps reads, so
            // committing or rolling back changes no data.
            db.setTransactionSuccessful();
            // moveToFirst reads the first row and the loop below continues from the second, so
            // each row is read exactly once; an empty cursor skips both.
            if (cursor.moveToFirst()) {
                loginUsers.add(new LoginUser(cursor.getLong(cursor.getColumnIndex("user_id")),
                        cursor.getString(cursor.getColumnIndex("username")),
                        cursor.getString(cursor.getColumnIndex("full_name")),
                        cursor.getString(cursor.getColumnIndex("profile_pic_url"))));
            }
            while (cursor.moveToNext()) {
                loginUsers.add(new LoginUser(cursor.getLong(cursor.getColumnIndex("user_id")),
                        cursor.getString(cursor.getColumnIndex("username")),
                        cursor.getString(cursor.getColumnIndex("full_name")),
                        cursor.getString(cursor.getColumnIndex("profile_pic_url"))));
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("AnalysisHelper", e.toString());
        } finally {
            db.endTransaction();
        }
        return loginUsers;
    }

    /**
     * Returns users in the newest followers snapshot who were absent from the newest followers
     * snapshot strictly older than currentCreateTime. With snapshots at 100 and 200 and
     * currentCreateTime 200, followers at 200 are compared with those at 100. The current side
     * always uses the newest create_time, not currentCreateTime itself.
     */
    public ArrayList<LoginUser> getNewFollowers(long user_id, long currentCreateTime) {
        ArrayList<LoginUser> loginUsers = new ArrayList<>();
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            // When no snapshot is older than currentCreateTime the inner list is empty, so every
            // current follower counts as new.
            Cursor cursor = db.rawQuery("select * from followers where owner_id = " + user_id
                    + " and create_time = (select create_time from followers where owner_id = " + user_id + " group by create_time order by create_time desc limit 1) and user_id not in (select user_id " +
                    "from followers where owner_id = " + user_id + " and create_time = (select create_time from followers where owner_id = " + user_id + " and create_time < " + currentCreateTime +
                    " group by create_time order by create_time desc limit 1))", new String[]{});
            Log.d("AnalysisHelper", "New Gain: " + cursor.getCount());
            db.setTransactionSuccessful();
            if (cursor.moveToFirst()) {
                loginUsers.add(new LoginUser(cursor.getLong(cursor.getColumnIndex("user_id")),
                        cursor.getString(cursor.getColumnIndex("username")),
                        cursor.getString(cursor.getColumnIndex("full_name")),
                        cursor.getString(cursor.getColumnIndex("profile_pic_url"))));
            }
            while (cursor.moveToNext()) {
                loginUsers.add(new LoginUser(cursor.getLong(cursor.getColumnIndex("user_id")),
                        cursor.getString(cursor.getColumnIndex("username")),
                        cursor.getString(cursor.getColumnIndex("full_name")),
                        cursor.getString(cursor.getColumnIndex("profile_pic_url"))));
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("AnalysisHelper", e.toString());
        } finally {
            db.endTransaction();
        }
        return loginUsers;
    }

    /**
     * Returns accounts in the newest followings snapshot that are absent from the newest followers
     * snapshot, that is, accounts the owner follows who do not follow back.
     */
    public ArrayList<LoginUser> getNonFollowers(long user_id) {
        ArrayList<LoginUser> loginUsers = new ArrayList<>();
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            Cursor cursor = db.rawQuery("select * from followings where owner_id = " + user_id + " and create_time = (" +
                    "select create_time from followings where owner_id = " + user_id + " group by create_time order by create_time desc limit 1) " +
                    "and user_id not in (select user_id from followers where owner_id = " + user_id + " and create_time = (select create_time from followers " +
                    "where owner_id = " + user_id + " group by create_time order by create_time desc limit 1))", new String[]{});
            Log.d("AnalysisHelper", "NonFollowers: " + cursor.getCount());
            db.setTransactionSuccessful();
            if (cursor.moveToFirst()) {
                loginUsers.add(new LoginUser(cursor.getLong(cursor.getColumnIndex("user_id")),
                        cursor.getString(cursor.getColumnIndex("username")),
                        cursor.getString(cursor.getColumnIndex("full_name")),
                        cursor.getString(cursor.getColumnIndex("profile_pic_url"))));
            }
            while (cursor.moveToNext()) {
                loginUsers.add(new LoginUser(cursor.getLong(cursor.getColumnIndex("user_id")),
                        cursor.getString(cursor.getColumnIndex("username")),
                        cursor.getString(cursor.getColumnIndex("full_name")),
                        cursor.getString(cursor.getColumnIndex("profile_pic_url"))));
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("AnalysisHelper", e.toString());
        } finally {
            db.endTransaction();
        }
        return loginUsers;
    }

    /**
     * Mirror of getNewFollowers: returns users in the newest followers snapshot older than
     * currentCreateTime who are missing from the newest followers snapshot overall. With snapshots
     * at 100 and 200 and currentCreateTime 200, someone following at 100 but not at 200 is
     * returned.
     */
    public ArrayList<LoginUser> getNewLost(long user_id, long currentCreateTime) {
        ArrayList<LoginUser> loginUsers = new ArrayList<>();
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            // If no snapshot is older than currentCreateTime, the outer create_time is compared
            // with NULL, so the result is empty rather than everyone.
            Cursor cursor = db.rawQuery("select * from followers where owner_id = " + user_id + " and create_time = (select create_time from followers where owner_id ="
                    + " " + user_id + " and create_time < " + currentCreateTime + " group by create_time order by create_time desc limit 1) and user_id not in " +
                    "(select user_id from followers where owner_id = " + user_id + " and create_time = (select create_time from followers where owner_id = " + user_id + " group by " +
                    "create_time order by create_time desc limit 1))", new String[]{});
            Log.d("AnalysisHelper", "New Lost: " + cursor.getCount());
            db.setTransactionSuccessful();
            if (cursor.moveToFirst()) {
                loginUsers.add(new LoginUser(cursor.getLong(cursor.getColumnIndex("user_id")),
                        cursor.getString(cursor.getColumnIndex("username")),
                        cursor.getString(cursor.getColumnIndex("full_name")),
                        cursor.getString(cursor.getColumnIndex("profile_pic_url"))));
            }
            while (cursor.moveToNext()) {
                loginUsers.add(new LoginUser(cursor.getLong(cursor.getColumnIndex("user_id")),
                        cursor.getString(cursor.getColumnIndex("username")),
                        cursor.getString(cursor.getColumnIndex("full_name")),
                        cursor.getString(cursor.getColumnIndex("profile_pic_url"))));
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("AnalysisHelper", e.toString());
        } finally {
            db.endTransaction();
        }
        return loginUsers;
    }

    /**
     * Returns users in the newest followers snapshot who are absent from the newest followings
     * snapshot: followers the owner does not follow back.
     */
    public ArrayList<LoginUser> getFans(long user_id) {
        ArrayList<LoginUser> loginUsers = new ArrayList<>();
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            Cursor cursor = db.rawQuery("select * from followers where owner_id = " + user_id + " and create_time = (select create_time from followers " +
                    "where owner_id = " + user_id + " group by create_time order by create_time desc limit 1) and user_id not in (select user_id from followings where owner_id = " +
                    "" + user_id + " and create_time = (select create_time from followings where owner_id = " + user_id + " group by create_time order by create_time desc limit 1))", new String[]{});
            Log.d("AnalysisHelper", "Fans: " + cursor.getCount());
            db.setTransactionSuccessful();
            if (cursor.moveToFirst()) {
                loginUsers.add(new LoginUser(cursor.getLong(cursor.getColumnIndex("user_id")),
                        cursor.getString(cursor.getColumnIndex("username")),
                        cursor.getString(cursor.getColumnIndex("full_name")),
                        cursor.getString(cursor.getColumnIndex("profile_pic_url"))));
            }
            while (cursor.moveToNext()) {
                loginUsers.add(new LoginUser(cursor.getLong(cursor.getColumnIndex("user_id")),
                        cursor.getString(cursor.getColumnIndex("username")),
                        cursor.getString(cursor.getColumnIndex("full_name")),
                        cursor.getString(cursor.getColumnIndex("profile_pic_url"))));
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("AnalysisHelper", e.toString());
        } finally {
            db.endTransaction();
        }
        return loginUsers;
    }

    /**
     * Returns at most three rows of the newest likers snapshot with the highest likeCount; a
     * snapshot with fewer rows gives fewer users, and the order among equal counts is left to
     * SQLite.
     */
    public ArrayList<LoginUser> getMostLikeFollowers(long user_id) {
        ArrayList<LoginUser> loginUsers = new ArrayList<>();
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            Cursor cursor = db.rawQuery("select * from likers where owner_id = " + user_id + " and create_time = (select create_time " +
                    "from likers where owner_id = " + user_id + " group by create_time order by create_time desc limit 1) order by likeCount desc limit 3", new String[]{});
            Log.d("AnalysisHelper", "getMostLikeFollowers: " + cursor.getCount());
            db.setTransactionSuccessful();
            if (cursor.moveToFirst()) {
                loginUsers.add(new LoginUser(cursor.getLong(cursor.getColumnIndex("user_id")),
                        cursor.getString(cursor.getColumnIndex("username")),
                        cursor.getString(cursor.getColumnIndex("full_name")),
                        cursor.getString(cursor.getColumnIndex("profile_pic_url"))));
            }
            while (cursor.moveToNext()) {
                loginUsers.add(new LoginUser(cursor.getLong(cursor.getColumnIndex("user_id")),
                        cursor.getString(cursor.getColumnIndex("username")),
                        cursor.getString(cursor.getColumnIndex("full_name")),
                        cursor.getString(cursor.getColumnIndex("profile_pic_url"))));
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("AnalysisHelper", e.toString());
        } finally {
            db.endTransaction();
        }
        return loginUsers;
    }

    /**
     * Same snapshot as getMostLikeFollowers sorted ascending, so it returns up to three likers
     * with the smallest likeCount. That count is at least 1, since saveSnapshot only writes a
     * likers row for a user it counted.
     */
    public ArrayList<LoginUser> getLeastLikeFollowers(long user_id) {
        ArrayList<LoginUser> loginUsers = new ArrayList<>();
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            Cursor cursor = db.rawQuery("select * from likers where owner_id = " + user_id + " and create_time = (select create_time from likers where " +
                    "owner_id = " + user_id + " group by create_time order by create_time desc limit 1) order by likeCount asc limit 3", new String[]{});
            Log.d("AnalysisHelper", "getLeastLikeFollowers: " + cursor.getCount());
            db.setTransactionSuccessful();
            if (cursor.moveToFirst()) {
                loginUsers.add(new LoginUser(cursor.getLong(cursor.getColumnIndex("user_id")),
                        cursor.getString(cursor.getColumnIndex("username")),
                        cursor.getString(cursor.getColumnIndex("full_name")),
                        cursor.getString(cursor.getColumnIndex("profile_pic_url"))));
            }
            while (cursor.moveToNext()) {
                loginUsers.add(new LoginUser(cursor.getLong(cursor.getColumnIndex("user_id")),
                        cursor.getString(cursor.getColumnIndex("username")),
                        cursor.getString(cursor.getColumnIndex("full_name")),
                        cursor.getString(cursor.getColumnIndex("profile_pic_url"))));
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("AnalysisHelper", e.toString());
        } finally {
            db.endTransaction();
        }
        return loginUsers;
    }

    /**
     * Up to three users from the newest comments snapshot with the highest commentCount, the total
     * number of comments saveSnapshot counted for them.
     */
    public ArrayList<LoginUser> getMostCommentFollowers(long user_id) {
        ArrayList<LoginUser> loginUsers = new ArrayList<>();
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            Cursor cursor = db.rawQuery("select * from comments where owner_id = " + user_id + " and create_time = (select create_time from comments where " +
                    "owner_id = " + user_id + " group by create_time order by create_time desc limit 1) order by commentCount desc limit 3", new String[]{});
            Log.d("AnalysisHelper", "getMostCommentFollowers: " + cursor.getCount());
            db.setTransactionSuccessful();
            if (cursor.moveToFirst()) {
                loginUsers.add(new LoginUser(cursor.getLong(cursor.getColumnIndex("user_id")),
                        cursor.getString(cursor.getColumnIndex("username")),
                        cursor.getString(cursor.getColumnIndex("full_name")),
                        cursor.getString(cursor.getColumnIndex("profile_pic_url"))));
            }
            while (cursor.moveToNext()) {
                loginUsers.add(new LoginUser(cursor.getLong(cursor.getColumnIndex("user_id")),
                        cursor.getString(cursor.getColumnIndex("username")),
                        cursor.getString(cursor.getColumnIndex("full_name")),
                        cursor.getString(cursor.getColumnIndex("profile_pic_url"))));
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("AnalysisHelper", e.toString());
        } finally {
            db.endTransaction();
        }
        return loginUsers;
    }

    /**
     * Up to three users from the newest comments snapshot with the lowest commentCount; a row
     * exists only for users with at least one comment, so the minimum is 1.
     */
    public ArrayList<LoginUser> getLeastCommentFollowers(long user_id) {
        ArrayList<LoginUser> loginUsers = new ArrayList<>();
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            Cursor cursor = db.rawQuery("select * from comments where owner_id = " + user_id + " and create_time = (select create_time from comments where " +
                    "owner_id = " + user_id + " group by create_time order by create_time desc limit 1) order by commentCount asc limit 3", new String[]{});
            Log.d("AnalysisHelper", "getLestCommentFollowers: " + cursor.getCount());
            db.setTransactionSuccessful();
            if (cursor.moveToFirst()) {
                loginUsers.add(new LoginUser(cursor.getLong(cursor.getColumnIndex("user_id")),
                        cursor.getString(cursor.getColumnIndex("username")),
                        cursor.getString(cursor.getColumnIndex("full_name")),
                        cursor.getString(cursor.getColumnIndex("profile_pic_url"))));
            }
            while (cursor.moveToNext()) {
                loginUsers.add(new LoginUser(cursor.getLong(cursor.getColumnIndex("user_id")),
                        cursor.getString(cursor.getColumnIndex("username")),
                        cursor.getString(cursor.getColumnIndex("full_name")),
                        cursor.getString(cursor.getColumnIndex("profile_pic_url"))));
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("AnalysisHelper", e.toString());
        } finally {
            db.endTransaction();
        }
        return loginUsers;
    }

    /**
     * Returns users present in both the newest likers and the newest comments snapshots, ordered
     * by likeCount plus commentCount descending, with no limit. A user with likeCount 2 and
     * commentCount 4 (sum 6) comes before one with 3 and 2 (sum 5). The join leaves out users
     * found in only one of the two tables.
     */
    public ArrayList<LoginUser> getBestFollowers(long user_id) {
        ArrayList<LoginUser> loginUsers = new ArrayList<>();
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            // The result carries two columns named user_id. The join condition makes them equal,
            // so whichever one getColumnIndex picks, the id read is the same.
            Cursor cursor = db.rawQuery("select likers.user_id, likers.profile_pic_url, likers.username, likers.full_name, comments.user_id, likers.likeCount, comments.commentCount " +
                    "from likers, comments where likers.user_id = comments.user_id " +
                    "and likers.owner_id = " + user_id + " and likers.create_time = (select create_time from likers where owner_id = " + user_id + " group by create_time order by create_time desc " +
                    "limit 1) and comments.owner_id = " + user_id + " and comments.create_time = (select create_time from comments where owner_id = " + user_id + " " +
                    "group by create_time order by create_time desc limit 1)" +
                    "order by likers.likeCount + comments.commentCount desc", new String[]{});
            Log.d("AnalysisHelper", "getBestFollowers: " + cursor.getCount());
            db.setTransactionSuccessful();
            if (cursor.moveToFirst()) {
                loginUsers.add(new LoginUser(cursor.getLong(cursor.getColumnIndex("user_id")),
                        cursor.getString(cursor.getColumnIndex("username")),
                        cursor.getString(cursor.getColumnIndex("full_name")),
                        cursor.getString(cursor.getColumnIndex("profile_pic_url"))));
            }
            while (cursor.moveToNext()) {
                loginUsers.add(new LoginUser(cursor.getLong(cursor.getColumnIndex("user_id")),
                        cursor.getString(cursor.getColumnIndex("username")),
                        cursor.getString(cursor.getColumnIndex("full_name")),
                        cursor.getString(cursor.getColumnIndex("profile_pic_url"))));
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("AnalysisHelper", e.toString());
        } finally {
            db.endTransaction();
        }
        return loginUsers;
    }

    /**
     * Returns followers in the newest followers snapshot who are missing from the newest likers
     * snapshot or from the newest comments snapshot. A follower who liked but never commented is
     * included; only followers present in both tables are left out.
     */
    public ArrayList<LoginUser> getLeastFollowers(long user_id) {
        ArrayList<LoginUser> loginUsers = new ArrayList<>();
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            // When the owner has no comments snapshot, the second not in list is empty and the
            // condition holds for everyone, so every current follower is returned; a missing
            // likers snapshot has the same effect.
            Cursor cursor = db.rawQuery("select * from followers where owner_id = " + user_id + " and create_time = (select create_time from followers where owner_id = " + user_id
                    + " group by create_time order by create_time desc limit 1)" +
                    "and (user_id not in (select user_id from likers where owner_id = " + user_id + " and create_time = (select create_time from likers where owner_id = " + user_id
                    + " group by create_time order by create_time desc limit 1))" +
                    "or user_id not in (select user_id from comments where owner_id = " + user_id + " and create_time = (select create_time from comments " +
                    "where owner_id = " + user_id + " group by create_time order by create_time desc limit 1)))", new String[]{});
            Log.d("AnalysisHelper", "getLeastFollowers: " + cursor.getCount());
            db.setTransactionSuccessful();
            if (cursor.moveToFirst()) {
                loginUsers.add(new LoginUser(cursor.getLong(cursor.getColumnIndex("user_id")),
                        cursor.getString(cursor.getColumnIndex("username")),
                        cursor.getString(cursor.getColumnIndex("full_name")),
                        cursor.getString(cursor.getColumnIndex("profile_pic_url"))));
            }
            while (cursor.moveToNext()) {
                loginUsers.add(new LoginUser(cursor.getLong(cursor.getColumnIndex("user_id")),
                        cursor.getString(cursor.getColumnIndex("username")),
                        cursor.getString(cursor.getColumnIndex("full_name")),
                        cursor.getString(cursor.getColumnIndex("profile_pic_url"))));
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("AnalysisHelper", e.toString());
        } finally {
            db.endTransaction();
        }
        return loginUsers;
    }
}
