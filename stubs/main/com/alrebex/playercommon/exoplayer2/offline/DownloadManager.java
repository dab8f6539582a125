// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.offline.DownloadManager: runs download actions one
// at a time on a background thread, reading each uri through the given (caching) data source factory, so the
// file really lands in the cache; task states go to the listeners on the manager's looper. Actions are not
// persisted to the action file.
package com.alrebex.playercommon.exoplayer2.offline;

import android.os.Handler;
import android.os.Looper;

import com.alrebex.playercommon.exoplayer2.upstream.DataSource;
import com.alrebex.playercommon.exoplayer2.upstream.cache.Cache;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadManager {

    public interface Listener {
        void onTaskStateChanged(DownloadManager downloadManager, TaskState taskState);
    }

    public static final class TaskState {
        public static final int STATE_QUEUED = 0;
        public static final int STATE_STARTED = 1;
        public static final int STATE_COMPLETED = 2;
        public static final int STATE_CANCELED = 3;
        public static final int STATE_FAILED = 4;

        public final int taskId;
        public final DownloadAction action;
        public final int state;
        public final Throwable error;

        TaskState(int taskId, DownloadAction action, int state, Throwable error) {
            this.taskId = taskId;
            this.action = action;
            this.state = state;
            this.error = error;
        }
    }

    private final Cache cache;
    private final DataSource.Factory dataSourceFactory;
    private final Handler handler;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "ExoPlayer:DownloadManager");
        thread.setDaemon(true);
        return thread;
    });
    private int nextTaskId;

    public DownloadManager(Cache cache, DataSource.Factory upstreamDataSourceFactory, File actionFile,
                           DownloadAction.Deserializer... deserializers) {
        this.cache = cache;
        this.dataSourceFactory = upstreamDataSourceFactory;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public int handleAction(final DownloadAction action) {
        final int taskId = nextTaskId++;
        notifyState(new TaskState(taskId, action, TaskState.STATE_QUEUED, null));
        executor.execute(() -> {
            notifyState(new TaskState(taskId, action, TaskState.STATE_STARTED, null));
            try {
                if (!action.isRemoveAction) {
                    InputStream in = dataSourceFactory.createDataSource().open(action.uri);
                    in.close();
                }
                notifyState(new TaskState(taskId, action, TaskState.STATE_COMPLETED, null));
            } catch (Exception e) {
                notifyState(new TaskState(taskId, action, TaskState.STATE_FAILED, e));
            }
        });
        return taskId;
    }

    private void notifyState(final TaskState taskState) {
        handler.post(() -> {
            for (Listener listener : listeners) {
                listener.onTaskStateChanged(this, taskState);
            }
        });
    }
}
