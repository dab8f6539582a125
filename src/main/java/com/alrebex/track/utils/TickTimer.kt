/*
 * Calls the listener about once a second on a private looper thread that start launches. stop
 * removes the pending tick, but the looper thread keeps running.
 */
package com.alrebex.track.utils

import android.os.Handler
import android.os.Looper
import android.util.Log

class TickTimer(private val listener: TickListener) {
    private val intervalMs = 1000L
    private var running = false
    private val thread = Thread { runLoop() }
    private val tickTask = TickTask()
    private lateinit var handler: Handler

    fun start() {
        if (running) {
            return
        }
        Log.i("RXEvent", "start tick")
        running = true
        thread.start()
    }

    fun stop() {
        running = false
        handler.removeCallbacks(tickTask)
    }

    private fun runLoop() {
        Looper.prepare()
        // This Handler binds to the looper prepared on this thread just above, so ticks run here
        // and not on the caller's thread.
        handler = Handler()
        handler.postDelayed(tickTask, intervalMs)
        Looper.loop()
    }

    private inner class TickTask: Runnable {
        override fun run() {
            listener.onTick()
            // The task reschedules itself after onTick returns, so each interval counts from the
            // end of the previous tick.
            handler.postDelayed(this, intervalMs)
        }

    }

    interface TickListener {
        fun onTick()
    }
}
