/*
 * Drives dragging of jigsaw pieces. On touch down the piece is selected and the finger's offset
 * from its margins is stored; each move shifts the margins within bounds computed once in the
 * constructor. On release the piece is either pushed back above the bottom area or snapped onto a
 * matching target slot. A snap writes the dragged piece's index into that slot's solvedIndex, then
 * checks whether all pieces are solved, which submits the score when the puzzle is ready.
 */
package org.eldatia.mintlib;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

class PieceTouchListener implements View.OnTouchListener {
    final jigsawPuzzle puzzle;
    
    public PieceTouchListener(jigsawPuzzle puzzle) {
        this.puzzle = puzzle;
        // Bounds are captured at construction, and get(0) needs at least one piece. The lower
        // limits let a piece stick out past the board's top and left edges by a third of its size.
        minY = jigsawPuzzle.getBoardView(puzzle).getTop() - jigsawPuzzle.getPieces(puzzle).get(0).pieceHeight / 3f;
        maxY = puzzle.getBottom() - 260;
        minX = jigsawPuzzle.getBoardView(puzzle).getLeft() - jigsawPuzzle.getPieces(puzzle).get(0).pieceWidth / 3f;
        maxX = jigsawPuzzle.getBoardView(puzzle).getRight();
    }

    private void checkCompletion() {
        boolean done = true;
        for (TaggedImageView p : jigsawPuzzle.getPieces(puzzle)) {
            if (p.pieceIndex != p.solvedIndex) {
                done = false;
                break;
            }
        }
        if (done) {
            if (jigsawPuzzle.isReady(puzzle)) {
                jigsawPuzzle.runSubmitScore(puzzle);
            }
        }
    }
    public void bringToFront(View v) {
        View puzzleRoot = (View) v.getParent(); // the RelativeLayout
        if (puzzleRoot == null) return;

        ViewGroup parent = (ViewGroup) puzzleRoot;
        parent.removeView(v);

        parent.addView(v, 0); // index 0 is drawn first, beneath the other pieces
    }

    private float dX, dY;
    private final float minX, minY, maxX, maxY;
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!jigsawPuzzle.isReady(puzzle)) return false;

        // ✅ get latest touch coordinates
        float touchX = event.getRawX();
        float touchY = event.getRawY();

        // The snap radius is a fifth of the piece's diagonal; for example, a 100x100 view gives
        // sqrt(20000)/5, about 28.3 pixels.
        double snapThreshold = Math.sqrt(Math.pow(view.getWidth(), 2) + Math.pow(view.getHeight(), 2)) / 5;

        TaggedImageView draggedPiece = (TaggedImageView) view;
        RelativeLayout.LayoutParams lp;
        ViewGroup.LayoutParams lpp = view.getLayoutParams();
        lp = (RelativeLayout.LayoutParams) lpp;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                jigsawPuzzle.setSelectedPiece(puzzle, draggedPiece);

                // ✅ compute drag offset relative to rawX/rawY
                dX = touchX - lp.leftMargin;
                // Storing the finger position minus the current margins lets later moves keep the
                // same grab point, instead of jumping the piece's corner to the finger.
                dY = touchY - lp.topMargin;

                draggedPiece.bringToFront();
                break;

            case MotionEvent.ACTION_MOVE:
                // ✅ horizontal constrain relative to board
                int newX = (int) Math.min(maxX - 0, touchX - dX);

                // ✅ vertical constrain relative to board
                int newY = (int) Math.min(maxY - 0, touchY - dY);

                // ✅ bounds check before updating
                if (newX + jigsawPuzzle.getPieceWidth(puzzle) < maxX && newX > minX &&
                        newY + jigsawPuzzle.getPieceHeight(puzzle) < maxY && newY > minY) {

                    // A move that would leave the bounds is dropped, not clamped, so the piece
                    // stays where it was until the finger comes back inside.
                    lp.leftMargin = newX;
                    lp.topMargin = newY;

                    lp.rightMargin -= jigsawPuzzle.getPieceWidth(puzzle);
                    lp.bottomMargin -= jigsawPuzzle.getPieceHeight(puzzle);
                    view.setLayoutParams(lp);
                }

                break;

            case MotionEvent.ACTION_UP:
                // This local maxY shadows the field and keeps a released piece at least its height
                // plus 250 pixels above the puzzle's bottom. A piece pushed back here is not tried
                // against any slot.
                int maxY = puzzle.getBottom() - draggedPiece.pieceHeight - 250;
                if (lp.topMargin > maxY) {
                    lp.topMargin = maxY;
                    view.setLayoutParams(lp);
                    break;
                }
                // snapping logic
                for (TaggedImageView slot : jigsawPuzzle.getPieces(puzzle)) {
                    int diffX = Math.abs(slot.targetX - lp.leftMargin);
                    int diffY = Math.abs(slot.targetY - lp.topMargin);

                    // A slot accepts the piece only if its tag text matches the dragged piece's,
                    // and the first such slot within the radius on both axes wins.
                    if (TaggedImageView.getTagText(draggedPiece).equals(TaggedImageView.getTagText(slot)) &&
                            diffX <= snapThreshold && diffY <= snapThreshold) {
                        lp.leftMargin = slot.targetX;
                        lp.topMargin = slot.targetY;
                        view.setLayoutParams(lp);
                        bringToFront(view);
                        slot.solvedIndex = draggedPiece.pieceIndex;
                        checkCompletion();
                        break;
                    }
                }
                break;
        }

        return true;
    }

}
