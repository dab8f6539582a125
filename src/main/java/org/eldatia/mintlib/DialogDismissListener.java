package org.eldatia.mintlib;

import android.view.View;

/**
 * Click listener that dismisses the dialog of the hosting {@link HtmlGame}.
 */
class DialogDismissListener implements View.OnClickListener {
    final HtmlGame game;

    DialogDismissListener(HtmlGame game) {
        this.game = game;
    }

    @Override
    public void onClick(View view) {
        HtmlGame.getExitDialog(this.game).dismiss();
    }
}
