package org.eldatia.mintlib;

/** UI thread: the host puts the tile bitmaps into its tile views, then the board is shuffled and the timer starts. */
class RefreshTaskRunnable implements Runnable {
    final imagePuzzle puzzle;

    RefreshTaskRunnable(imagePuzzle puzzle) {
        this.puzzle = puzzle;
    }

    @Override
    public void run() {
        imagePuzzle.getColumns(puzzle).setImageBitmap(imagePuzzle.getScaledBitmap(puzzle));
        imagePuzzle.getListener(puzzle).setupViews(imagePuzzle.getOrder(puzzle), imagePuzzle.getTiles(puzzle), imagePuzzle.getBitmaps(puzzle));
        imagePuzzle.invokeSetLoading(puzzle, false);
        imagePuzzle.invokeShuffleTiles(puzzle);
    }
}
