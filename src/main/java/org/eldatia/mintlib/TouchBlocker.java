package org.eldatia.mintlib;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener {
    final HtmlGame game;

    TouchBlocker(HtmlGame game) {
        this.game = game;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        HtmlGame.setLastTimestamp(game, System.currentTimeMillis());
        return false;
    }
}
