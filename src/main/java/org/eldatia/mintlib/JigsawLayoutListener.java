package org.eldatia.mintlib;

import android.view.ViewTreeObserver;

class JigsawLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final jigsawPuzzle puzzle;

    JigsawLayoutListener(jigsawPuzzle puzzle) {
        this.puzzle = puzzle;
    }

    @Override
    public void onGlobalLayout() {
        puzzle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        jigsawPuzzle.runLoadData(puzzle);
    }
}
