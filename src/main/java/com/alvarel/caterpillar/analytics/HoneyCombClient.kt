/*
 * Builds a single Retrofit instance with Gson conversion and a default OkHttp client. getService
 * creates CollectorApi implementations from it.
 */
package com.alvarel.caterpillar.analytics

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class HoneyCombClient{
    private val retrofit: Retrofit

    init {
        val okHttpClient = OkHttpClient.Builder().build()

        // The base URL is read from the caterpillar.collector system property once, at
        // construction.
        retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("caterpillar.collector", "https://collector.example/v1/")!!)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
    }
    /**
     * Each call creates a new service proxy.
     */
    fun getService(): CollectorApi {
        return retrofit.create(CollectorApi::class.java)
    }
}
