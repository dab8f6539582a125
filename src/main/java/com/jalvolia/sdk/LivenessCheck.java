package com.jalvolia.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONObject;

// Runs a liveness session and sends its face scan, signed by ApiRequestFactory, to the verification url.
public final class LivenessCheck implements JalvoLiaSDK.Processor {

    public interface Callback {
        void onResult(boolean passed, String message);
    }

    private final Context context;
    private final String url;
    private final String userToken;
    private final Callback callback;

    public LivenessCheck(Context context, String deviceKey, String publicKey, String url, String userToken, Callback callback) {
        SdkValues.clientValue = deviceKey;
        SdkConfig.key = publicKey;
        this.context = context;
        this.url = url;
        this.userToken = userToken;
        this.callback = callback;
    }

    public void start() {
        JalvoLiaSDK.startSession(context, this);
    }

    @Override
    public void processSession(String sessionId, String faceScan) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean passed = false;
            String message;
            try {
                HashMap<String, String> scan = new HashMap<>();
                scan.put("sessionId", sessionId);
                scan.put("faceScan", faceScan);
                scan.put("token", userToken);
                try (Response response = new OkHttpClient().newCall(ApiRequestFactory.create(context, url, scan)).execute()) {
                    JSONObject json = new JSONObject(response.body().string());
                    passed = json.getInt("status") == 1;
                    message = json.optString("message");
                }
            } catch (Exception e) {
                message = String.valueOf(e.getMessage());
            }
            boolean result = passed;
            String text = message;
            main.post(() -> callback.onResult(result, text));
        }).start();
    }
}
