/*
 * Wraps one Task for a TaskQueue, turns it into a Handler post according to its mode, and runs it
 * when the handler fires. The queue is held weakly, and run() does nothing once the queue is
 * collected or no longer started. Equality depends on the task alone, which lets TaskQueue.cancel
 * find a pending entry with a fresh wrapper.
 */
package com.alrebex.rcommonlib.tools.rqueue;

import android.os.Handler;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

public class TaskRunnable implements Runnable {
    public static final int MODE_POST=1;
    public static final int MODE_POST_AT_TIME=2;
    public static final int MODE_POST_DELAYED=3;

    /**
     * Weak, so scheduled messages do not keep a discarded queue alive.
     */
    private WeakReference<TaskQueue> queueRef;
    private Task task;
    private int mode;
    private boolean mainThread;
    /**
     * An absolute uptime for MODE_POST_AT_TIME, an offset from now for MODE_POST_DELAYED, and
     * unused for MODE_POST.
     */
    private long delay=0;

    protected TaskRunnable(TaskQueue tractor,Task task){
        this(false,tractor,task);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        TaskRunnable that = (TaskRunnable) obj;
        // mainThread, mode and delay are ignored, so post and postDelayed wrappers of the same
        // task are equal.
        return (task != null ? task.equals(that.task) : that.task == null);
    }

    @Override
    public int hashCode() {
        return task!=null?task.hashCode():0;
    }

    @Override
    public void run() {
        if (queueRef!=null && task!=null){
            final TaskQueue queue=queueRef.get();
            if (queue!=null && queue.isStarted()){
                // A main-thread task fires on the worker first and is then reposted; its
                // exceptions are reported in place because it already runs on the main thread.
                if (mainThread){
                    queue.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                task.doing(queue,queue.getBundle());
                            }catch (Exception e){
                                reportError(queue,e);
                            }
                        }
                    });
                }else {
                    try {
                        task.doing(queue,queue.getBundle());
                    }catch (Exception ex){
                        // Worker exceptions are sent to the main handler, so the callback runs on
                        // the main thread on both paths.
                        queue.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                reportError(queue,ex);
                            }
                        });
                    }
                }
            }
        }
    }

    protected TaskRunnable(boolean hasMain,TaskQueue tractor, Task task){
        this(hasMain,tractor,task,MODE_POST,0);
    }

    protected TaskRunnable(TaskQueue tractor, Task task, int mode, long delay){
        this(false,tractor,task,mode,delay);
    }

    /**
     * Every mode uses postAtTime with the task as token, which is what makes cancel(task) work.
     * Example for MODE_POST_DELAYED: a delay of 500 at uptime 10000 is posted for 10500. Any other
     * mode value posts nothing.
     */
    protected void dispatch(Handler handler){
        if (handler!=null){
            if (mode==1){
                handler.postAtTime(this,task,SystemClock.uptimeMillis());
            }else if (mode==MODE_POST_AT_TIME){
                handler.postAtTime(this,task,delay);
            }else if (mode==MODE_POST_DELAYED){
                handler.postAtTime(this,task,SystemClock.uptimeMillis()+delay);
            }
        }
    }

    protected TaskRunnable(boolean hasMain,TaskQueue tractor, Task task, int mode, long delay){
        this.mainThread =hasMain;
        this.queueRef =new WeakReference<>(tractor);
        this.task=task;
        this.mode=mode;
        this.delay=delay;
    }

    private void reportError(TaskQueue queue,Exception e){
        ExceptionCallback callback=queue.getExceptionHandler();
        if (callback!=null){
            callback.onException(e,queue.getBundle());
        }
    }
}
