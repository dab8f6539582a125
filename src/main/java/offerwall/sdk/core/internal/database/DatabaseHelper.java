/*
 * Opens the app's SQLite database file and builds its tables. One helper per process is made
 * lazily from the application context, and both creation and any version change run the same eight
 * table statements from OfferWallUtils, in a fixed order.
 */
package offerwall.sdk.core.internal.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.db.schema.OfferWallUtils;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully built helper, as
     * double-checked locking needs.
     */
    public static volatile DatabaseHelper instance = null;

    /**
     * Only the first call's context is used and later arguments are ignored; the application
     * context is kept so no Activity is held for the life of the process.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public DatabaseHelper(Context context) {
        // Raising 250 makes the framework call onUpgrade on existing installs at the next open; a
        // fresh install goes through onCreate.
        super(context, "youmiAdsWall.db", null, 250);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Failures are logged and rethrown unchecked, so opening the database fails rather than
        // returning one with tables missing.
        try {
            sqLiteDatabase.execSQL(OfferWallUtils.taskTableSql());
            sqLiteDatabase.execSQL(OfferWallUtils.installedPackagesTableSql());
            sqLiteDatabase.execSQL(OfferWallUtils.popupTableSql());
            sqLiteDatabase.execSQL(OfferWallUtils.translateTableSql());
            sqLiteDatabase.execSQL(OfferWallUtils.sdkTableSql());
            sqLiteDatabase.execSQL(OfferWallUtils.eventRecordTableSql());
            sqLiteDatabase.execSQL(OfferWallUtils.appRunningTimeTableSql());
            sqLiteDatabase.execSQL(OfferWallUtils.packageIntentTableSql());
            Log.i("youmiOffersWall", "Db onCreate: " + 250);
        } catch (Exception e) {
            Log.e("youmiOffersWall", "Db onCreate: " + e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Log.i("youmiOffersWall", "Db onUpgrade: " + oldVersion + ", " + newVersion);
        // Nothing is dropped or migrated: the creation statements are rerun as they are, and a
        // throw skips the remaining ones and is only logged, so the open still succeeds.
        try {
            sqLiteDatabase.execSQL(OfferWallUtils.taskTableSql());
            sqLiteDatabase.execSQL(OfferWallUtils.installedPackagesTableSql());
            sqLiteDatabase.execSQL(OfferWallUtils.popupTableSql());
            sqLiteDatabase.execSQL(OfferWallUtils.translateTableSql());
            sqLiteDatabase.execSQL(OfferWallUtils.sdkTableSql());
            sqLiteDatabase.execSQL(OfferWallUtils.eventRecordTableSql());
            sqLiteDatabase.execSQL(OfferWallUtils.appRunningTimeTableSql());
            sqLiteDatabase.execSQL(OfferWallUtils.packageIntentTableSql());
        } catch (Exception e) {
            Log.e("youmiOffersWall", "Db onUpgrade: " + e);
        }
    }

}
