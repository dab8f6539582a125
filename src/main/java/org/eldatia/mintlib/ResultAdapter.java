package org.eldatia.mintlib;

import org.eldatia.mintlib.sensor.SamplerCallback;

final class ResultAdapter implements SamplerCallback {
    private static final String successMessage;
    final StatusCallback callback;

    // Decodes the masked message constant.
    static {
        char[] chars = "\u0002r\u001c\u0016\u0010)\u0003\u0009|".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length <= 1 || length > index) {
            do {
                int pos = index;
                while (true) {
                    char ch = chars[index];
                    int mod = pos % 7;
                    chars[index] = (char) (ch ^ (mod != 0
                            ? mod != 1 ? mod != 2 ? mod != 3 ? mod != 4 ? mod != 5 ? 35 : 76 : 115 : 127 : 106 : 23 : 102));
                    pos++;
                    if (length != 0) {
                        break;
                    }
                    index = length;
                }
                index = pos;
            } while (length > index);
        }
        successMessage = new String(chars).intern();
    }

    ResultAdapter(StatusCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override // org.eldatia.mintlib.sensor.SamplerCallback
    public void onResult(boolean trigger) {
        boolean retrying = GetAuth.retryCount != 0;
        if (trigger) {
            this.callback.onStatus(1, successMessage);
            if (!retrying) {
                return;
            }
        }
        this.callback.onStatus(0, "");
    }

    @Override // org.eldatia.mintlib.sensor.SamplerCallback
    public void onError(Exception e1) {
        this.callback.onStatus(0, "");
    }
}
