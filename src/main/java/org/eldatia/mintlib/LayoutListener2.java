package org.eldatia.mintlib;

import android.view.ViewTreeObserver;

class LayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    final jigsawPuzzle puzzle;

    LayoutListener2(jigsawPuzzle puzzle) {
        this.puzzle = puzzle;
    }

    @Override
    public void onGlobalLayout() {
        puzzle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        jigsawPuzzle.runLoadData(puzzle);
    }
}
