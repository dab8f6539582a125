package org.eldatia.mintlib;

import org.json.JSONException;
import org.json.JSONObject;

class KeyCallback implements JsonCallback {
    final SignedRequestCallback signedRequest;

    private static final String key;

    // Decodes the XOR-encoded response key.
    static {
        char[] CHARS = "a\\q\u0005%.P".toCharArray();
        for (int i = 0, l = CHARS.length; i < l; i++)
            CHARS[i] ^= "\f9\002vDI5".charAt(i % 7);
        key = new String(CHARS).intern();
    }

    KeyCallback(SignedRequestCallback signedRequest) {
        this.signedRequest = signedRequest;

    }

    @Override
    public void onError(int code, String message) {
        signedRequest.callback.onError(code, message);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        try {
            String response = jsonObject.getString(key);
            signedRequest.callback.onSuccess(response);
        } catch (JSONException e) {
            signedRequest.callback.onError(0, "" +e.getMessage());
        }
    }

}
