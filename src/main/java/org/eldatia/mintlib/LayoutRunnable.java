package org.eldatia.mintlib;

import android.widget.RelativeLayout;

import java.util.Random;

/** After the board's layout: cuts the pieces and scatters them below the board, draggable. */
class LayoutRunnable implements Runnable {
    final jigsawPuzzle puzzle;
    final int width;

    LayoutRunnable(jigsawPuzzle puzzle, int width) {
        this.puzzle = puzzle;
        this.width = width;
    }

    @Override
    public void run() {
        jigsawPuzzle.runSplitIntoPieces(puzzle, jigsawPuzzle.getRows(puzzle), jigsawPuzzle.getColumns(puzzle));
        PieceTouchListener touchListener = new PieceTouchListener(puzzle);
        Random random = new Random();
        for (TaggedImageView piece : jigsawPuzzle.getPieces(puzzle)) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(piece.pieceWidth, piece.pieceHeight);
            params.leftMargin = random.nextInt(Math.max(1, width - piece.pieceWidth));
            params.topMargin = puzzle.getHeight() - piece.pieceHeight - 270;
            piece.setLayoutParams(params);
            piece.setOnTouchListener(touchListener);
            puzzle.addView(piece);
        }
        jigsawPuzzle.getListener(puzzle).isLocked(false);
        jigsawPuzzle.getListener(puzzle).onBtnChange(1);
    }
}
