package org.eldatia.mintlib;

import android.content.Context;

public class GetGame {

    public static void getHtml(Context ctx, String suffix, onResponse callback) {
        GetURL.ensureSession(ctx, new RetryWithSuffixCallback(ctx, suffix, callback));
    }

    /** The wheel's slices (index to reward). */
    public static void wheel(Context ctx, ApiCallback callback) {
        GetURL.ensureSession(ctx, new ContextRequest(ctx, callback));
    }

    /** A wheel at a multiplier: title (and url), cost and slices; low credit when the cost is above the balance. */
    public static void wheelSetup(Context ctx, String id, String multiplier, ApiCallback callback) {
        GetURL.ensureSession(ctx, new CredentialRequestCallback(ctx, id, multiplier, callback));
    }

    /** The reward of the level at index (level index + 1). */
    public static void levelReward(Context ctx, int index, ApiCallback callback) {
        GetURL.ensureSession(ctx, new FallbackErrorHandler(ctx, index, callback));
    }

    /** The item at index of the list under token. */
    public static void item(Context ctx, String token, int index, ApiCallback callback) {
        GetURL.ensureSession(ctx, new IndexedRetryHandler(ctx, token, index, callback));
    }

    /** Claims the slot spin numbered slot: its win. */
    public static void slotClaim(Context ctx, int slot, ApiCallback callback) {
        GetURL.ensureSession(ctx, new SlotRequestCallback(ctx, slot, callback));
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
