package offerwall.sdk.core.internal.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import offerwall.sdk.core.internal.database.DatabaseManager;

public class PackageDao {
    public static final String TAG = "ym_if.ym_if.ym_if.ym_if.ym_float.ym_double.ym_double";

    public String findPackages(String userId) {
        SQLiteDatabase database = DatabaseManager.getInstance().openReadableDatabase();
        Cursor cursor = null;
        String packages = null;
        try {
            cursor = database.query("youmi_installed_packages", new String[]{"packages"}, "userId=?", new String[]{userId}, null, null, null);
            while (cursor.moveToFirst()) {
                packages = cursor.getString(cursor.getColumnIndex("packages"));
                break;
            }
        } catch (Exception e) {
            Log.e("youmiOffersWall", TAG, e);
        } finally {
            if (cursor != null)
                cursor.close();
            DatabaseManager.getInstance().closeDatabase();
        }
        return packages;
    }


}
