/*
 * When run, calls imagePuzzle.setPaused with false on the puzzle given at construction.
 */
package org.eldatia.mintlib;

class ImagePuzzleRunnable implements Runnable {
   final imagePuzzle puzzle;

   ImagePuzzleRunnable(imagePuzzle puzzle) {
      this.puzzle = puzzle;
   }

   @Override
   public void run() {
      imagePuzzle.setPaused(this.puzzle, false);
   }
}
