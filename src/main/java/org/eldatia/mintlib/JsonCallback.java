package org.eldatia.mintlib;

import org.json.JSONObject;

/**
 * Callback of a JSON request (StringResponseListener, ConfigResponseListener): the reply object or an error.
 */
interface JsonCallback {
    void onError(int code, String message);

    void onSuccess(JSONObject json);
}
