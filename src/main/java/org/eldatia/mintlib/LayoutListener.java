/*
 * One-shot layout hook for an imagePuzzle. On the first global layout it unregisters itself and
 * stores the measured width. It then calls invokeComputeLayout and invokeFetchImage in that order,
 * so the width is set before either runs.
 */
package org.eldatia.mintlib;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final imagePuzzle puzzle;

    LayoutListener(imagePuzzle puzzle2) {
        this.puzzle = puzzle2;
    }

    @Override
    public void onGlobalLayout() {
        this.puzzle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        imagePuzzle.setAvailableWidth(this.puzzle, this.puzzle.getMeasuredWidth());
        imagePuzzle.invokeComputeLayout(this.puzzle);
        imagePuzzle.invokeFetchImage(this.puzzle);
    }
}
