package org.eldatia.mintlib;

class GameAuthRequest implements StatusCallback {
    final AuthResponseListener listener;
    final int status;
    final String alert;

    GameAuthRequest(AuthResponseListener listener, int status, String alert) {
        this.listener = listener;
        this.status = status;
        this.alert = alert;
    }

    @Override
    public void onStatus(int state, String message) {
        if (status == 1) {
            listener.session.callback.onSuccess(alert);
        } else {
            listener.session.callback.onError(status, alert);
        }
    }
}
