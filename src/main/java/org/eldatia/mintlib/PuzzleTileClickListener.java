/*
 * Handles a tap on one puzzle tile. If that tile sits directly beside or above or below the blank
 * cell, it swaps the two in the order list and animates both views into each other's place. It
 * then schedules the puzzle's start task to run once the animation ends. The paused flag serves as
 * a lock on taps while a move is being checked or animated.
 */
package org.eldatia.mintlib;

import android.view.View;

import java.util.Collections;

class PuzzleTileClickListener implements View.OnClickListener {

    final imagePuzzle puzzle;
    final int tileValue;

    PuzzleTileClickListener(imagePuzzle imagePuzzle, int value) {
        this.puzzle = imagePuzzle;
        this.tileValue = value;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while a move is running or when the puzzle is not busy. Setting paused
        // next blocks further taps until it is cleared.
        if (org.eldatia.mintlib.imagePuzzle.isPaused(this.puzzle)) return;
        if (!org.eldatia.mintlib.imagePuzzle.isBusy(this.puzzle)) return;
        org.eldatia.mintlib.imagePuzzle.setPaused(this.puzzle, true);
        // The tile's grid position is where its value sits in the order list.
        int currentIndex = org.eldatia.mintlib.imagePuzzle.getOrder(this.puzzle).indexOf(this.tileValue);
        // Excludes pairs at opposite row ends. For example, with 3 columns, index 3 (left edge)
        // and index 2 (right edge of the row above) differ by one but are not neighbours.
        if (!(currentIndex % org.eldatia.mintlib.imagePuzzle.getCols(this.puzzle) == 0
                && org.eldatia.mintlib.imagePuzzle.getBlankIndex(this.puzzle) % org.eldatia.mintlib.imagePuzzle.getCols(this.puzzle) == org.eldatia.mintlib.imagePuzzle.getCols(this.puzzle) - 1
                || org.eldatia.mintlib.imagePuzzle.getBlankIndex(this.puzzle) % org.eldatia.mintlib.imagePuzzle.getCols(this.puzzle) == 0
                && currentIndex % org.eldatia.mintlib.imagePuzzle.getCols(this.puzzle) == org.eldatia.mintlib.imagePuzzle.getCols(this.puzzle) - 1)) {
            // The blank must be one step left or right, or one whole row (cols) up or down.
            if (org.eldatia.mintlib.imagePuzzle.getBlankIndex(this.puzzle) == currentIndex + 1
                    || org.eldatia.mintlib.imagePuzzle.getBlankIndex(this.puzzle) == currentIndex - 1
                    || org.eldatia.mintlib.imagePuzzle.getBlankIndex(this.puzzle) == currentIndex - org.eldatia.mintlib.imagePuzzle.getCols(this.puzzle)
                    || org.eldatia.mintlib.imagePuzzle.getBlankIndex(this.puzzle) == currentIndex + org.eldatia.mintlib.imagePuzzle.getCols(this.puzzle)) {
                View blankTile = org.eldatia.mintlib.imagePuzzle.getTiles(this.puzzle).get(org.eldatia.mintlib.imagePuzzle.getOrder(this.puzzle).get(org.eldatia.mintlib.imagePuzzle.getBlankIndex(this.puzzle)));
                // Value 0 in the order list marks the blank cell.
                int blankPosition = org.eldatia.mintlib.imagePuzzle.getOrder(this.puzzle).indexOf(0);
                Collections.swap(org.eldatia.mintlib.imagePuzzle.getOrder(this.puzzle), currentIndex, blankPosition);
                // After the swap, the blank occupies the tapped tile's former index.
                org.eldatia.mintlib.imagePuzzle.setBlankIndex(this.puzzle, currentIndex);
                float currentX = view.getX();
                float currentY = view.getY();
                float blankX = blankTile.getX();
                float blankY = blankTile.getY();
                // Each view moves by the offset between them, in opposite directions, so the two
                // trade screen positions.
                float dX = blankX - currentX;
                float dY = blankY - currentY;
                view.animate().xBy(dX).yBy(dY);
                blankTile.animate().xBy(-dX).yBy(-dY);
                long animationDuration = view.animate().getDuration();
                // The extra 100 ms lets both animations finish before the start task runs.
                org.eldatia.mintlib.imagePuzzle.getUiHandler(this.puzzle).postDelayed(org.eldatia.mintlib.imagePuzzle.getStartTask(this.puzzle), animationDuration + 100L);
                return;
            }
        }
        // No legal move was made, so the lock is released at once.
        org.eldatia.mintlib.imagePuzzle.setPaused(this.puzzle, false);
    }
}
