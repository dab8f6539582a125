/*
 * Runs Task callbacks one at a time on a dedicated HandlerThread, with variants that hand a task
 * on to the main thread. Each post wraps the task in a TaskRunnable: before start() it waits in
 * pending, and afterwards it goes straight to workHandler with the task as the message token.
 * start() launches the thread, builds workHandler from its looper and flushes pending in insertion
 * order. quit() stops the thread and drops the handlers, so a later start() builds a fresh thread.
 * All tasks share one Bundle and an optional ExceptionCallback.
 */
package com.alrebex.rcommonlib.tools.rqueue;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;

public class TaskQueue {
    private String name;
    private int priority;
    private Bundle bundle;
    /**
     * Null after quit(); start() then creates a new HandlerThread with the stored name and
     * priority.
     */
    private volatile HandlerThread thread;
    private Handler workHandler;
    private Handler mainHandler;
    /**
     * Decides whether posts are buffered or dispatched; TaskRunnable also checks it and skips its
     * task once this is false.
     */
    private boolean started=false;
    /**
     * Holds runnables posted before start(), in the order they were added.
     */
    private LinkedBlockingQueue<TaskRunnable> pending = new LinkedBlockingQueue<>();
    private ExceptionCallback exceptionHandler;

    public TaskQueue(String name) {
        this(name, 0);
    }

    public static TaskQueue createDefault(){
        return create("ThingQueue");
    }

    public void setExceptionHandler(ExceptionCallback exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    /**
     * Created lazily and rebuilt after quit() nulls it; TaskRunnable uses it both for main-thread
     * tasks and for error reports.
     */
    public Handler getMainHandler() {
        if (mainHandler==null){
            mainHandler=new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * The runnable is first scheduled on the worker handler and only reposted to the main thread
     * when it fires, so the delay is counted on the worker queue and main tasks stay in order with
     * worker tasks.
     */
    public TaskQueue postDelayedMain(long delay, Task task){
        if (task!=null){
            TaskRunnable runnable = new TaskRunnable(true,this, task,TaskRunnable.MODE_POST_DELAYED,delay);
            if (started){
                if (workHandler!=null){
                    runnable.dispatch(workHandler);
                }
            }else {
                pending.add(runnable);
            }
        }
        return this;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Removing with a null token clears every callback and message on each handler, including
     * main-thread reposts and pending error reports.
     */
    public void cancelAll() {
        if (workHandler!=null) workHandler.removeCallbacksAndMessages(null);
        if (mainHandler!=null) mainHandler.removeCallbacksAndMessages(null);
        pending.clear();
    }

    /**
     * quitSafely lets messages already due finish and drops later ones, and any runnable that
     * still fires sees started false and does nothing. An exception here, such as a second call
     * finding thread already null, is swallowed.
     */
    public void quit(){
        try {
            started=false;
            thread.quitSafely();
            thread=null;
            workHandler=null;
            mainHandler=null;
            bundle.clear();
        }catch (Exception ignored){}
    }

    public TaskQueue(String name, int priority) {
        this.name = name;
        this.priority = priority;
        bundle=new Bundle();
        thread= new HandlerThread(name,priority);
    }

    public ExceptionCallback getExceptionHandler() {
        return exceptionHandler;
    }

    public TaskQueue postMain(Task task){
        if (task!=null){
            TaskRunnable runnable = new TaskRunnable(true,this, task);
            if (started){
                if (workHandler!=null){
                    runnable.dispatch(workHandler);
                }
            }else {
                pending.add(runnable);
            }
        }
        return this;
    }

    /**
     * dispatch uses the task itself as the message token, so removeCallbacksAndMessages(task)
     * drops every scheduled run of it. Before start, the throwaway wrapper matches by task
     * equality and removes one pending entry.
     */
    public void cancel(Task task){
        if (task!=null){
            TaskRunnable runnable = new TaskRunnable(this, task);
            if (started){
                if (workHandler!=null){
                    workHandler.removeCallbacksAndMessages(task);
                }
            }else {
                pending.remove(runnable);
            }
        }
    }

    /**
     * The given callback replaces the current one even when the queue is already running.
     * getLooper() blocks until the new thread has prepared its looper. Example: post(a) then
     * postDelayed(100, b) before start; here a is posted for now and b for 100 ms after this call.
     */
    public synchronized TaskQueue start(ExceptionCallback exceptionHandler) {
        this.exceptionHandler=exceptionHandler;
        if (!isStarted()){
            started=true;
            if (thread==null){
                thread= new HandlerThread(name,priority);
            }
            // A thread that has already run is not started again.
            if (thread.getState().equals(Thread.State.NEW)){
                thread.start();
            }
            workHandler = new Handler(thread.getLooper());
            for (TaskRunnable runnable: pending){
                runnable.dispatch(workHandler);
            }
            pending.clear();
        }
        return this;
    }

    public TaskQueue startDefault(){
        return start(null);
    }

    /**
     * uptimeMillis is an absolute SystemClock.uptimeMillis() time, not an offset.
     */
    public TaskQueue postAtTimeMain(long uptimeMillis,Task task){
        if (task!=null){
            TaskRunnable runnable = new TaskRunnable(true,this, task,TaskRunnable.MODE_POST_AT_TIME,uptimeMillis);
            if (started){
                if (workHandler!=null){
                    runnable.dispatch(workHandler);
                }
            }else {
                pending.add(runnable);
            }
        }
        return this;
    }

    public TaskQueue postAtTime(long uptimeMillis,Task task){
        if (task!=null){
            TaskRunnable runnable = new TaskRunnable(this, task,TaskRunnable.MODE_POST_AT_TIME,uptimeMillis);
            if (started){
                if (workHandler!=null){
                    runnable.dispatch(workHandler);
                }
            }else {
                pending.add(runnable);
            }
        }
        return this;
    }

    /**
     * Blocks the worker thread, so every task posted after this waits at least millis; an
     * interrupt ends the sleep early and is ignored.
     */
    public TaskQueue sleep(final long millis){
        post(new Task() {
            @Override
            public void doing(TaskQueue tractor, Bundle store) {
                try {
                    Thread.sleep(millis);
                }catch (Exception ignored){}
            }
        });
        return this;
    }

    public static TaskQueue create(String name){
        return new TaskQueue(name);
    }

    public TaskQueue post(Task task){
        if (task!=null){
            TaskRunnable runnable = new TaskRunnable(this, task);
            if (started){
                if (workHandler!=null){
                    runnable.dispatch(workHandler);
                }
            }else {
                pending.add(runnable);
            }
        }
        return this;
    }

    public TaskQueue postDelayed(long delayMillis,Task task){
        if (task!=null){
            TaskRunnable runnable = new TaskRunnable(this, task,TaskRunnable.MODE_POST_DELAYED,delayMillis);
            if (started){
                if (workHandler!=null){
                    runnable.dispatch(workHandler);
                }
            }else {
                pending.add(runnable);
            }
        }
        return this;
    }


}
