package org.eldatia.mintlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

// The chat attachment UploadResponseHandler sends: its type and the bytes of an image or an audio file
class ChatCall {
    private final Context context;
    private String type;

    ChatCall(Context context) {
        this.context = context;
    }

    void setType(String type) {
        this.type = type;
    }

    String getType() {
        return type;
    }

    byte[] getFileDataFromBitmap(Bitmap bitmap) {
        return GetAuth.bitmapToPng(bitmap);
    }

    byte[] getFileDataFromAudio(String uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
