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
            if(pv.index == piece.index) pv.currentIndex = pv.index;
            complete = complete && pv.index == pv.currentIndex;
        }
        if(complete && jigsawPuzzle.isReady(puzzle)) jigsawPuzzle.submitScoreFor(puzzle);
        jigsawPuzzle.setHelpPending(puzzle,false);
    }

    @Override public void onAnimationRepeat(Animation animation) {}
    @Override public void onAnimationStart(Animation animation) {}
}
