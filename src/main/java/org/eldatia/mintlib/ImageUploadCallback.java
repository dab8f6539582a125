/*
 * On state 1 it builds a POST FileUploadRequest to GetURL.baseUrl plus a decoded path, carrying
 * GetAuth credentials and this object with its label and bitmap, then adds it to the Volley queue
 * from GetURL.queue. Replies go to JsonResultListener and failures to UploadErrorForwarder. Other
 * states go straight to the listener's onError.
 */
package org.eldatia.mintlib;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.Request;

final class ImageUploadCallback implements StatusCallback {
    final Context context;
    final ApiCallback listener;
    final String label;
    final Bitmap image;

    private static final String path;
    // Decodes the obfuscated upload path.
    static {
        char c[] = "S58\u0011ZhmO(5\u0019^".toCharArray();
        int k = 0;
        do {
            // Each character is XORed with one of seven keys picked by index mod 7.
            switch(k % 7) {
                case 0: c[k] ^= '&'; break;
                case 1: c[k] ^= 'E'; break;
                case 2: c[k] ^= 'T'; break;
                case 3: c[k] ^= '~'; break;
                case 4: c[k] ^= ';'; break;
                case 5: c[k] ^= '\f'; break;
                default: c[k] ^= 'B';
            }
            k++;
        } while(k < c.length);
        path = new String(c).intern();
    }

    ImageUploadCallback(Context context, ApiCallback listener, String label, Bitmap image) {
        this.context = context;
        this.listener = listener;
        this.label = label;
        this.image = image;
    }

    @Override
    public void onStatus(int state, String message) {
        if(state == 1) {
            FileUploadRequest res = new FileUploadRequest(this, Request.Method.POST, GetURL.baseUrl+path, GetAuth.cred(context), new JsonResultListener(this), new UploadErrorForwarder(this));
            GetURL.queue(context).add(res);
            // With a nonzero GetAuth.retryCount the listener also gets onError after queuing.
            if(GetAuth.retryCount == 0) {
                return;
            }
        }
        listener.onError(state, message);
    }
}
