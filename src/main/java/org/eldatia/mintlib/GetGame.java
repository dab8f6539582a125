package org.eldatia.mintlib;

import android.content.Context;

public class GetGame {

    public static void getHtml(Context ctx, String suffix, onResponse callback) {
        GetURL.ensureSession(ctx, new RetryWithSuffixCallback(ctx, suffix, callback));
    }

    static void requestAuthed(Context ctx, String gameId, GameHostHolder holder) {
        GetURL.ensureSession(ctx, new StatusCallback() {
            @Override
            public void onStatus(int state, String message) {
                if (state == 1) {
                    AuthClient.sendRequest(ctx, GetURL.baseUrl + "game/" + gameId, GetAuth.cred(ctx), holder);
                } else {
                    holder.onError(state, message);
                }
            }
        });
    }
}
