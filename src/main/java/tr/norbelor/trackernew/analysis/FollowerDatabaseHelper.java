/*
 * Defines the SQLite schema of follower.db and hands out one process-wide helper for it.
 * SQLiteOpenHelper calls onCreate when the file is new and onUpgrade when the stored version is
 * below DATABASE_VERSION. onUpgrade drops nine tables and reruns onCreate, whose IF NOT EXISTS
 * clauses rebuild only what was dropped.
 */
package tr.norbelor.trackernew.analysis;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite Helper for internal database system
 */

public class FollowerDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "follower.db";
    /**
     * Raising this number makes the helper run onUpgrade on existing files, which discards every
     * row in the tables it drops.
     */
    private static final int DATABASE_VERSION = 3;
    /**
     * Volatile, so the double-checked lock in getInstance never hands another thread a partly
     * built helper.
     */
    private static volatile FollowerDatabaseHelper sInstance;

    /**
     * Main constructor of class.
     */
    public FollowerDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * @return The instance of singleton class
     */
    public static FollowerDatabaseHelper getInstance(Context context) {
        // Only the first caller's context is kept; later calls return that helper whatever context
        // they pass.
        if (sInstance == null) {
            synchronized (FollowerDatabaseHelper.class) {
                if (sInstance == null) {
                    sInstance = new FollowerDatabaseHelper(context);
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Each statement uses IF NOT EXISTS, so running this again from onUpgrade leaves surviving
        // tables and their rows untouched.
        if (db.isOpen()) {
            // create all tables
            db.execSQL("CREATE TABLE IF NOT EXISTS KUserInfoTask (id integer PRIMARY KEY AUTOINCREMENT, userid INTEGER NOT NULL,pageindex INTEGER NOT NULL DEFAULT 0, inittime INTEGER NOT NULL,createtime TimeStamp NOT NULL DEFAULT (datetime('now','localtime')),content BLOB NOT NULL)");
            // The task tables share one layout: userid, a pageindex defaulting to 0, a numeric
            // inittime, a createtime that SQLite fills with local time when none is given, and a
            // BLOB content. KLikeTask and KCommentTask add postid, and KStoryTask adds user_ids.
            db.execSQL("CREATE TABLE IF NOT EXISTS KFollowerTask (id integer PRIMARY KEY AUTOINCREMENT, userid INTEGER NOT NULL,pageindex INTEGER NOT NULL DEFAULT 0, inittime INTEGER NOT NULL,createtime TimeStamp NOT NULL DEFAULT (datetime('now','localtime')),content BLOB NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS KFollowingTask (id integer PRIMARY KEY AUTOINCREMENT, userid INTEGER NOT NULL,pageindex INTEGER NOT NULL DEFAULT 0, inittime INTEGER NOT NULL,createtime TimeStamp NOT NULL DEFAULT (datetime('now','localtime')),content BLOB NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS KMediaTask (id integer PRIMARY KEY AUTOINCREMENT, userid INTEGER NOT NULL,pageindex INTEGER NOT NULL DEFAULT 0, inittime INTEGER NOT NULL,createtime TimeStamp NOT NULL DEFAULT (datetime('now','localtime')),content BLOB NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS KLikeTask (id integer PRIMARY KEY AUTOINCREMENT, userid INTEGER NOT NULL,postid text NOT NULL,pageindex INTEGER NOT NULL DEFAULT 0, inittime INTEGER NOT NULL,createtime TimeStamp NOT NULL DEFAULT (datetime('now','localtime')),content BLOB NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS KCommentTask (id integer PRIMARY KEY AUTOINCREMENT, userid INTEGER NOT NULL,postid text NOT NULL,pageindex INTEGER NOT NULL DEFAULT 0, inittime INTEGER NOT NULL,createtime TimeStamp NOT NULL DEFAULT (datetime('now','localtime')),content BLOB NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS KStoryTask (id integer PRIMARY KEY AUTOINCREMENT, userid INTEGER NOT NULL,user_ids text NOT NULL,pageindex INTEGER NOT NULL DEFAULT 0, inittime INTEGER NOT NULL,createtime TimeStamp NOT NULL DEFAULT (datetime('now','localtime')),content BLOB NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS KTagTask (id integer PRIMARY KEY AUTOINCREMENT, userid INTEGER NOT NULL,pageindex INTEGER NOT NULL DEFAULT 0, inittime INTEGER NOT NULL,createtime TimeStamp NOT NULL DEFAULT (datetime('now','localtime')),content BLOB NOT NULL)");
            // AnalyzeRepository writes and reads this table: inittime holds
            // System.currentTimeMillis at save time, and content holds the gzip-compressed JSON
            // user list.
            db.execSQL("CREATE TABLE IF NOT EXISTS KAnalyzeTable (id integer PRIMARY KEY AUTOINCREMENT, userid INTEGER NOT NULL,analyzename text NOT NULL, inittime INTEGER NOT NULL,createtime TimeStamp NOT NULL DEFAULT (datetime('now','localtime')),content BLOB NOT NULL)");
            // Unlike the tables above, content here is an INTEGER, and onUpgrade never drops this
            // table, so its rows survive version changes.
            db.execSQL("create table if not exists KChartTable (id INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER NOT NULL,chartname VARCHAR NOT NULL,inittime INTEGER NOT NULL, createtime TimeStamp NOT NULL DEFAULT (datetime('now','localtime')), content INTEGER NOT NULL);");
            // Per-run snapshots AnalysisHelper reads, written by AnalysisHelper.saveSnapshot.
            String user = " (owner_id INTEGER NOT NULL, create_time INTEGER NOT NULL, user_id INTEGER NOT NULL, username text, full_name text, profile_pic_url text";
            // The shared column list is left without its closing parenthesis so likers and
            // comments can append a count column first; for example, likers ends with ", likeCount
            // INTEGER NOT NULL)".
            db.execSQL("CREATE TABLE IF NOT EXISTS followers" + user + ")");
            db.execSQL("CREATE TABLE IF NOT EXISTS followings" + user + ")");
            db.execSQL("CREATE TABLE IF NOT EXISTS likers" + user + ", likeCount INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS comments" + user + ", commentCount INTEGER NOT NULL)");
        }
    }

    /**
     * KChartTable and the four snapshot tables are not dropped here, so their data carries over
     * and their schema stays as first created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop the task and analyze tables and create them again with the current schema.
        db.execSQL("DROP TABLE IF EXISTS KUserInfoTask");
        db.execSQL("DROP TABLE IF EXISTS KFollowerTask");
        db.execSQL("DROP TABLE IF EXISTS KFollowingTask");
        db.execSQL("DROP TABLE IF EXISTS KMediaTask");
        db.execSQL("DROP TABLE IF EXISTS KLikeTask");
        db.execSQL("DROP TABLE IF EXISTS KCommentTask");
        db.execSQL("DROP TABLE IF EXISTS KStoryTask");
        db.execSQL("DROP TABLE IF EXISTS KTagTask");
        db.execSQL("DROP TABLE IF EXISTS KAnalyzeTable");
        // This must follow the drops; otherwise IF NOT EXISTS would skip those tables and keep the
        // old layout.
        onCreate(db);
    }
}
