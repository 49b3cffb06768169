/*
 * Hands out one shared SQLiteDatabase from a SQLiteOpenHelper kept in static state. initialize, or
 * getInstance on first use, must run before any open call because it stores the helper. The first
 * openWritable or openReadable call fetches the database, and later calls only raise openCount and
 * return that same object.
 */
package tr.norbelor.trackernew.analysis;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shares a single database connection from one SQLiteOpenHelper,
 * counting how often it has been opened.
 */
public class DatabaseManager {

    private static DatabaseManager instance;
    private static SQLiteOpenHelper helper;
    private AtomicInteger openCount = new AtomicInteger();
    private SQLiteDatabase database;

    public static synchronized void initialize(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager();
            DatabaseManager.helper = helper;
        }
    }

    /**
     * The helper argument is used only while no instance exists; after that it is ignored.
     */
    public static synchronized DatabaseManager getInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            initialize(helper);
        }
        return instance;
    }

    public synchronized SQLiteDatabase openWritable() {
        if (openCount.incrementAndGet() == 1) {
            // Opening new database
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized SQLiteDatabase openReadable() {
        if (openCount.incrementAndGet() == 1) {
            // Opening new database
            database = helper.getReadableDatabase();
        }
        return database;
    }
}
