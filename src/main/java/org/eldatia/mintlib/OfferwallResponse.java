package org.eldatia.mintlib;

import android.content.Context;

/**
 * Stores the session id from a successful response and then dispatches the follow-up
 * request; errors are passed on to the wrapped {@link onResponse} callback.
 */
final class OfferwallResponse extends onResponse {
    final Context context;
    final String key;
    final onResponse callback;

    OfferwallResponse(Context context2, String key2, onResponse onResponse) {
        this.context = context2;
        this.key = key2;
        this.callback = onResponse;
    }

    @Override
    public void onError(int i, String str) {
        this.callback.onError(i, str);
    }

    @Override
    public void onSuccess(String str) {
        Offerwalls.setSessionId(str);
        Offerwalls.dispatchResponse(GetNet.getContextValue(this.context, this.key), this.context, new ListResultAdapter(this));
    }
}
