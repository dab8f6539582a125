/*
 * When a piece's move animation ends, records that piece as placed and checks whether every piece
 * now sits at its solved index. If so, and the puzzle is ready, the score is submitted. The help
 * flag is cleared either way.
 */
package org.eldatia.mintlib;

import android.view.animation.Animation;

import java.util.ArrayList;

class PieceAnimationListener implements Animation.AnimationListener {
    final jigsawPuzzle puzzle;
    final TaggedImageView piece;

    PieceAnimationListener(final jigsawPuzzle p, final TaggedImageView pv) { puzzle = p; piece = pv; }

    @Override public void onAnimationEnd(final Animation animation) {
        boolean complete = true;
        for(final TaggedImageView pv : (ArrayList<TaggedImageView>) jigsawPuzzle.getPieces(puzzle)) {
            if(pv.pieceIndex == piece.pieceIndex) pv.solvedIndex = pv.pieceIndex;
            complete = complete && pv.pieceIndex == pv.solvedIndex;
        }
        if(complete && jigsawPuzzle.isReady(puzzle)) jigsawPuzzle.runSubmitScore(puzzle);
        jigsawPuzzle.setHelpPending(puzzle,false);
    }

    @Override public void onAnimationRepeat(Animation animation) {}
    @Override public void onAnimationStart(Animation animation) {}
}
