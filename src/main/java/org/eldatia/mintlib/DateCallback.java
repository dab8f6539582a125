package org.eldatia.mintlib;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

class DateCallback implements JsonCallback {
    final ErrorRetryListener retryListener;

    private static final String format;

    // Decodes the XOR-encoded date pattern.
    static {
        char[] CHARS = ";cUUZ\u001b#o~H\u000c?\u001eT/w".toCharArray();
        for (int i = 0, l = CHARS.length; i < l; i++)
            CHARS[i] ^= "B\032,,wVn".charAt(i % 7);
        format = new String(CHARS).intern();
    }

    DateCallback(ErrorRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public void onError(int code, String message) {
        retryListener.callback.onError(code, message);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
            Date now = new Date(System.currentTimeMillis());
            String response = formatter.format(now);
            retryListener.callback.onSuccess(response);
        } catch (Exception e) {
            retryListener.callback.onError(0, "" +e.getMessage());
        }
    }

}
