package com.alvarel.caterpillar.analytics;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CollectorApi {
    @POST("collector/caterpillar/batch/collect")
    Call<Void> collectBatch(@Header("x-content") String content, @Body RequestBody requestBody);

    @POST("collector/caterpillar/{appId}/store")
    Call<Void> storeEvent(@Header("x-gg-log-nonce") String nonce, @Path("appId") String appId, @Body RequestBody requestBody);
}
