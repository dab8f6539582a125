/*
 * Reads and writes long values in a private SharedPreferences file named by tag, swallowing every
 * exception and error so callers never see a failure.
 */
package com.alrebex.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具（含长整型读取/保存）。
 */
public class SpHelper {
    public static Long getLong(Context context, String tag, String key, Long defValue) {
        // With no context this returns 0L rather than defValue; any failure after that point falls
        // through to defValue.
        if (context == null) return 0L;
        try {
            SharedPreferences sp = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
            return sp.getLong(key, defValue);
        } catch (Error | Exception e) {
        }
        return defValue;
    }

    public static void putLong(Context context, String tag, String key, long value) {
        if (context == null) return;
        try {
            SharedPreferences sp = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(key, value);
            // apply() updates the in-memory preferences at once and writes to disk asynchronously.
            editor.apply();
        } catch (Exception | Error e) {
        }
    }
}
