/*
 * Slides a puzzle piece toward its target margins by rewriting its RelativeLayout params on each
 * frame.
 */
package org.eldatia.mintlib;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

class PieceMoveAnimation extends Animation {
    final jigsawPuzzle puzzle;
    final TaggedImageView piece;
    PieceMoveAnimation(final jigsawPuzzle p, final TaggedImageView pv) {
        puzzle = p; piece = pv; }
    @Override protected void applyTransformation(final float interpolatedTime, final Transformation t) {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)piece.getLayoutParams();
        // The margin read back each frame has already moved, so the motion is faster than linear.
        // For a target of 100 from 0, t=0.5 gives 50, t=0.6 gives 80, and t=1 lands exactly on
        // 100.
        params.leftMargin = (int)(piece.targetX * interpolatedTime) + (int)(params.leftMargin * (1 - interpolatedTime));
        params.topMargin = (int)(piece.targetY * interpolatedTime) + (int)(params.topMargin * (1 - interpolatedTime));
        piece.setLayoutParams(params); }
}
