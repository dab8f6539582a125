/*
 * Calls HtmlGame.applyHideSystemUi on the held game on every system UI visibility change, ignoring
 * the visibility value.
 */
package org.eldatia.mintlib;

import android.view.View;

class HtmlGameUiListener implements View.OnSystemUiVisibilityChangeListener {
    final HtmlGame game;

    HtmlGameUiListener(HtmlGame game) {
        this.game = game;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        HtmlGame.applyHideSystemUi(this.game);
    }
}
