/*
 * Builds a multipart upload request with one file part that carries the callback's label and its
 * image as PNG bytes. The part name is rebuilt at class load by XOR-ing each character of a
 * literal with a mask picked by its index modulo 7. The constructor hands method, URL, token and
 * listeners to the superclass and keeps the callback. The superclass reads getFileParams while it
 * assembles the body.
 */
package org.eldatia.mintlib;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

class FileUploadRequest extends MultipartRequest {

    private static final String key;

    // Decodes the part name at class load.
    static {
        char[] chars = "CJ@\u001ef".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length <= 1 || length > index) {
            do {
                int position = index;
                while (true) {
                    char ch = chars[index];
                    // The mask table repeats every seven characters, so character 7 reuses the
                    // mask of character 0.
                    int slot = position % 7;
                    int mask;
                    if (slot != 0) {
                        if (slot != 1) {
                            if (slot != 2) {
                                mask = 3;
                                if (slot != 3) {
                                    if (slot != 4) {
                                        mask = slot != 5 ? 57 : 100;
                                    }
                                } else {
                                    mask = 121;
                                }
                            } else {
                                mask = 33;
                            }
                        } else {
                            mask = 39;
                        }
                    } else {
                        mask = 42;
                    }
                    chars[index] = (char) (ch ^ mask);
                    position++;
                    // Length is nonzero here, so the loop always breaks after one character, and
                    // the do-while moves on to the next index.
                    if (length != 0) {
                        break;
                    }
                    index = length;
                }
                index = position;
            } while (length > index);
        }
        key = new String(chars).intern();
    }

    final ImageUploadCallback request;

    FileUploadRequest(ImageUploadCallback request, int method, String url, String token, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, token, listener, errorListener);
        this.request = request;
    }

    @Override
    protected Map<String, Payload> getFileParams() {
        Map<String, Payload> data = new HashMap<>();
        // Each call builds a new one-entry map, so the PNG conversion runs every time the body is
        // assembled.
        data.put(key, new Payload(request.label, GetAuth.bitmapToPng(request.image)));
        return data;
    }
}
