package org.eldatia.mintlib;

/**
 * Callback receiving a single string result.
 */
interface StringCallback {
    void onSuccess(String value);
}
