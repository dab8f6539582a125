package com.alvarel.caterpillar.analytics

import android.os.Handler
import android.os.Looper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RetryingCallback<T>(
    private val delegate: Callback<T>,
    private val delayMillis: Int = 5000,
    private val maxRetries: Int = 3
) : Callback<T> {

    companion object {
        fun <T> retryCall(call: Call<T>, retrying: RetryingCallback<T>) {
            call.clone().enqueue(retrying)
        }
    }

    private var retryCount = 0

    override fun onFailure(call: Call<T>, t: Throwable) {
        retryCount++
        if (retryCount > maxRetries) {
            delegate.onFailure(call, t)
        } else {
            val randomJitter = (Math.random() * 4001 + 1000).toLong()

            val backOff = BackoffCalculator.computeBackoff(delayMillis.toLong(), retryCount, randomJitter)

            val handler = Handler(Looper.myLooper()!!)

            handler.postDelayed({ 
                retryCall(call, this@RetryingCallback)
            }, backOff)
        }
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        delegate.onResponse(call, response)
    }
}
