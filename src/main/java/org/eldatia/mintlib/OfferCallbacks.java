package org.eldatia.mintlib;

import android.content.Context;

/**
 * Once the session is checked, asks for the custom offers.
 */
final class OfferCallbacks implements StatusCallback {
    final Context context;
    final ApiCallback listener;

    OfferCallbacks(Context context, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onStatus(int status, String message) {
        if (status == 1) {
            AuthClient.sendRequest(context, GetURL.baseUrl + "offers", GetAuth.cred(context), new CustomOfferListParser(this));
        } else {
            listener.onError(status, message);
        }
    }
}
