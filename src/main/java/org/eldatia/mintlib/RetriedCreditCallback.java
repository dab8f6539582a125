package org.eldatia.mintlib;

import org.json.JSONObject;

// CredRetryCallbackEm's reply: status 10 is low credit, else the status as success
class RetriedCreditCallback implements JsonCallback {
    final CredRetryCallbackEm callback;

    RetriedCreditCallback(CredRetryCallbackEm callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int code, String message) {
        this.callback.listener.onError(code, message);
    }

    @Override
    public void onSuccess(JSONObject response) {
        int code = response.optInt("status");
        if (code == 10) this.callback.listener.onLowCredit();
        else this.callback.listener.onSuccess(String.valueOf(code));
    }
}
