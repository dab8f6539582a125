package com.alrebex;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SDK 运行环境：持有 Application、当前顶层 Activity 与前后台状态。
 * 由清单中注册的 {@link Provider} 在应用启动时注入 Application。
 */
public class SdkContextHolder implements Application.ActivityLifecycleCallbacks {

    public static final SdkContextHolder instance = new SdkContextHolder();
    public static final SdkContextHolder appEnv = instance;

    private Application application;
    private WeakReference<Activity> activityRef;
    private int startedCount;
    private final List<RAppLifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public static SdkContextHolder getInstance() {
        return instance;
    }

    public static SdkContextHolder AppEnv() {
        return instance;
    }

    public static SdkContextHolder appEnv() {
        return instance;
    }

    public static SdkContextHolder getAppEnv() {
        return instance;
    }

    public synchronized void init(Context context) {
        if (application != null) return;
        application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public Context context() {
        return application;
    }

    public Context getAppContext() {
        return application;
    }

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public void registerActivityCallback(Application.ActivityLifecycleCallbacks callback) {
        application.registerActivityLifecycleCallbacks(callback);
    }

    public void unregisterActivityCallback(Application.ActivityLifecycleCallbacks callback) {
        application.unregisterActivityLifecycleCallbacks(callback);
    }

    public void register(Application.ActivityLifecycleCallbacks callback) {
        registerActivityCallback(callback);
    }

    public void unregister(Application.ActivityLifecycleCallbacks callback) {
        unregisterActivityCallback(callback);
    }

    public void addListener(RAppLifecycleListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            for (RAppLifecycleListener listener : listeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0 && --startedCount == 0) {
            for (RAppLifecycleListener listener : listeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (getActivity() == activity) {
            activityRef = null;
        }
    }

    /**
     * 随宿主应用启动，把 Application 交给 SdkContextHolder（RXSDK.init 无需 Context）。
     */
    public static class Provider extends ContentProvider {

        @Override
        public boolean onCreate() {
            getInstance().init(getContext());
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
