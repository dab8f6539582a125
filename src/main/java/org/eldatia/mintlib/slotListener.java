/*
 * Callbacks for a slot reel view: items ready, errors, and a finished spin's result.
 */
package org.eldatia.mintlib;

public interface slotListener {
    void onError(int code, String message);

    void onSetItems();

    void onResult(String slotString, String result, int winMult, String response);
}
