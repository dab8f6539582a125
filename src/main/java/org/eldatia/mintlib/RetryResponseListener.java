package org.eldatia.mintlib;

import com.android.volley.Response;

import org.json.JSONObject;

import java.util.HashMap;

/** The reply of RetryCallback's report (nothing to do), and of the wheel's spin (ViewRetryCallback): where it lands. */
class RetryResponseListener implements Response.Listener<String>, JsonCallback {
    final RetryCallback callback;
    final ViewRetryCallback spin;

    RetryResponseListener(RetryCallback callback) {
        this.callback = callback;
        this.spin = null;
    }

    RetryResponseListener(ViewRetryCallback spin) {
        this.callback = null;
        this.spin = spin;
    }

    @Override
    public void onResponse(String s) {
    }

    @Override
    public void onError(int code, String message) {
        stop();
        if (circleViews.getListener(spin.view) != null) circleViews.getListener(spin.view).onError(code, message);
    }

    private void stop() {
        circleViews.setRunning(spin.view, false);
        circleViews.setBusy(spin.view, false);
        circleViews.getAnimator(spin.view).cancel();
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            int status = json.getInt("status");
            if (status == 10) {
                stop();
                if (circleViews.getListener(spin.view) != null) circleViews.getListener(spin.view).onLowCredit();
                return;
            }
            if (status != 1) {
                onError(status, json.getString("message"));
                return;
            }
            HashMap<String, String> result = new HashMap<>();
            result.put("index", json.getString("index"));
            result.put("reward", json.getString("reward"));
            result.put("message", json.getString("message"));
            circleViews.setDataMap(spin.view, result);
            circleViews.startSpin(spin.view, json.getInt("index"));
        } catch (Exception e) {
            onError(0, "" + e.getMessage());
        }
    }
}
