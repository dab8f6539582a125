package org.eldatia.mintlib;

import android.app.Activity;
import android.widget.Toast;

class SessionStatusCallback implements StatusCallback {
    final Activity activity;

    SessionStatusCallback(HtmlGame game) {
        this.activity = game;
    }

    SessionStatusCallback(PPV ppv) {
        this.activity = ppv;
    }

    @Override
    public void onStatus(int state, String message) {
        if (state != 1) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }
}
