package org.eldatia.mintlib;

/**
 * Reports a fixed error message to the callback, whatever string it receives.
 */
final class FailureCallback implements StringCallback {
    final ApiCallback callback;
    final String message;

    FailureCallback(ApiCallback callback2, String message2) {
        this.callback = callback2;
        this.message = message2;
    }

    @Override
    public void onSuccess(String str) {
        this.callback.onError(0, this.message);
    }
}
