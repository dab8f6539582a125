package org.eldatia.mintlib;

import android.os.CountDownTimer;

class ExpiryCountdown extends CountDownTimer {
    final PPV ppv;

    ExpiryCountdown(PPV ppv, long millisInFuture, long interval) {
        super(millisInFuture, interval);
        this.ppv = ppv;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        PPV.setTimeLeft(ppv, millisUntilFinished);
        PPV.getTimerView(ppv).setText(String.valueOf(millisUntilFinished / 1000L));
    }

    @Override
    public void onFinish() {
        PPV.getTimerView(ppv).setText("0");
        PPV.setTimer(ppv, null);
        PPV.sendProfileRequest(ppv);
    }
}
