/*
 * Shares one SQLite connection by reference counting: only the open call that takes the count from
 * zero to one asks the helper for a database, and the count returning to zero closes it, so each
 * open needs exactly one close.
 */
package offerwall.sdk.core.internal.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

import net.youmi.overseas.android.YoumiOffersWallSdk;

public class DatabaseManager {
    public static volatile DatabaseManager instance = null;
    // Number of callers currently holding the shared database open
    public AtomicInteger openCount = new AtomicInteger();
    public SQLiteDatabase database;
    public DatabaseHelper dbHelper;

    public DatabaseManager() {
        dbHelper = DatabaseHelper.getInstance(YoumiOffersWallSdk.getApp());
    }

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * The call that starts a session picks the database; later callers get that same object even
     * if it came from the readable getter. If opening throws, the count is rolled back so the next
     * call retries.
     */
    public synchronized SQLiteDatabase openWritableDatabase() {
        if (openCount.incrementAndGet() == 1) {
            try {
                database = dbHelper.getWritableDatabase();
            } catch (RuntimeException e) {
                openCount.decrementAndGet();
                throw e;
            }
        }
        return database;
    }

    public synchronized void closeDatabase() {
        // Example: two opens set the count to 2; the first close leaves 1 and the connection open,
        // the second reaches 0 and closes it.
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }
    }

    public synchronized SQLiteDatabase openReadableDatabase() {
        if (openCount.incrementAndGet() == 1) {
            try {
                database = dbHelper.getReadableDatabase();
            } catch (RuntimeException e) {
                openCount.decrementAndGet();
                throw e;
            }
        }
        return database;
    }
}
