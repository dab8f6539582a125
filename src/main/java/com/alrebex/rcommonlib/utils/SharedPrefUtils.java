package com.alrebex.rcommonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class SharedPrefUtils {

    public static void clearPreferences(Context context,String sPName) {

        if (context ==null) {
            return;
        }

        try {
            context.getSharedPreferences(sPName, Context.MODE_PRIVATE)
                    .edit()
                    .clear()
                    .apply();
        } catch (Exception | Error ignored) {

        }
    }

    public static Map<String,?> getAllPreferences(Context context, String sPName) {

        if (context == null) {
            return null;
        }

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(sPName, Context.MODE_PRIVATE);
            return sharedPreferences.getAll();
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    public static void putIntCommit(Context context,String sPName, String mKey, int mValue) {

        if (context ==null) {
            return;
        }

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(sPName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(mKey, mValue);
            editor.commit();
        } catch (Exception | Error ignored) {

        }
    }

    public static Float getFloat2(Context context,String sPName, String mKey, Float mDefault) {
        if (context ==null){
            return 0f;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(sPName, Context.MODE_PRIVATE);
            return sharedPreferences.getFloat(mKey, mDefault);
        } catch (Error | Exception ignored) {

        }
        return mDefault;
    }

    public static void putStringCommit(Context context,String sPName, String mKey, String mValue) {

        if (context == null) {
            return;
        }

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(sPName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(mKey, String.valueOf(mValue));
            editor.commit();
        } catch (Exception | Error ignored) {

        }
    }

    public static void putFloat(Context context,String sPName, String mKey, Float mValue) {
        if (context ==null){
            return;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(sPName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putFloat(mKey, mValue);
            editor.apply();
        } catch (Exception | Error ignored) {

        }
    }

    public static int getInt2(Context context,String sPName, String mKey, int mDefault) {
        if (context ==null){
            return 0;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(sPName, Context.MODE_PRIVATE);
            return sharedPreferences.getInt(mKey, mDefault);
        } catch (Exception | Error ignored) {

        }
        return mDefault;
    }

    public static Long getLong2(Context context,String sPName, String mKey, Long mDefault) {
        if (context ==null){
            return 0L;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(sPName, Context.MODE_PRIVATE);
            return sharedPreferences.getLong(mKey, mDefault);
        } catch (Error | Exception ignored) {

        }
        return mDefault;
    }

    public static void putInt(Context context,String sPName, String mKey, int mValue) {

        if (context ==null) {
            return;
        }

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(sPName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(mKey, mValue);
            editor.apply();
        } catch (Exception | Error ignored) {

        }
    }

    public static String getString2(Context context,String sPName, String mKey, String mDefault) {
        if (context ==null){
            return null;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(sPName, Context.MODE_PRIVATE);
            return sharedPreferences.getString(mKey, mDefault);
        } catch (Exception | Error ignored) {

        }
        return mDefault;
    }

    public static void putLongCommit(Context context,String sPName, String mKey, long mValue) {

        if (context == null) {
            return;
        }

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(sPName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(mKey, mValue);
            editor.commit();
        } catch (Exception | Error ignored) {

        }
    }

    public static void putLong(Context context,String sPName, String mKey, long mValue) {

        if (context ==null) {
            return;
        }

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(sPName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(mKey, mValue);
            editor.apply();
        } catch (Exception | Error ignored) {

        }
    }

    public static void putString(Context context,String sPName, String mKey, String mValue) {

        if (context ==null) {
            return;
        }

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(sPName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(mKey, String.valueOf(mValue));
            editor.apply();
        } catch (Exception | Error ignored) {

        }
    }

    public static int getInt(Context context,String sPName, String mKey, int mDefault) { return getInt2(context, sPName, mKey, mDefault); }

    public static Long getLong(Context context,String sPName, String mKey, Long mDefault) { return getLong2(context, sPName, mKey, mDefault); }

    public static String getString(Context context,String sPName, String mKey, String mDefault) { return getString2(context, sPName, mKey, mDefault); }
}
