package org.eldatia.mintlib;

import android.graphics.Bitmap;

import java.util.ArrayList;

/** Worker thread: cuts the scaled picture into the tiles' bitmaps (row by row), then hands over to the UI thread. */
class BitmapTaskRunnable implements Runnable {
    final imagePuzzle puzzle;

    BitmapTaskRunnable(imagePuzzle puzzle) {
        this.puzzle = puzzle;
    }

    @Override
    public void run() {
        Bitmap source = imagePuzzle.getScaledBitmap(puzzle);
        int width = imagePuzzle.getTileWidth(puzzle);
        int height = imagePuzzle.getTileHeight(puzzle);
        ArrayList<Bitmap> parts = new ArrayList<>();
        for (int row = 0; row < imagePuzzle.getGridSize(puzzle); row++) {
            for (int col = 0; col < imagePuzzle.getCols(puzzle); col++) {
                if (Thread.currentThread().isInterrupted()) return;
                parts.add(Bitmap.createBitmap(source, col * width, row * height, width, height));
            }
        }
        imagePuzzle.setBitmaps(puzzle, parts);
        imagePuzzle.getUiHandler(puzzle).post(imagePuzzle.getRefreshTask(puzzle));
    }
}
