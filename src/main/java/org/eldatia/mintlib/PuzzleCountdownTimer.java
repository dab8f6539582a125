/*
 * Drives the puzzle's progress bar as a countdown. Each tick sets the bar to the milliseconds
 * left. At the end, unless the puzzle is already finished, it clears the busy flag, tells the
 * listener it is unlocked, empties the bar, shows a toast and turns loading off.
 */
package org.eldatia.mintlib;

import android.os.CountDownTimer;
import android.widget.Toast;

class PuzzleCountdownTimer extends CountDownTimer {
    private static final String defaultMessage = unmask("9M/5<j#MQ2");

    final imagePuzzle puzzle;

    PuzzleCountdownTimer(imagePuzzle puzzle, long durationMs, long tickIntervalMs) {
        super(durationMs, tickIntervalMs);
        this.puzzle = puzzle;
    }

    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] ^= mask(index % 7);
        }
        return new String(chars).intern();
    }

    private static int mask(int position) {
        switch (position) {
            case 0: return 109;
            case 1: return 36;
            case 2: return 66;
            case 3: return 80;
            case 4: return 28;
            case 5: return 3;
            default: return 80;
        }
    }

    @Override
    public void onFinish() {
        if (!imagePuzzle.isFinished(puzzle)) {
            imagePuzzle.setBusy(puzzle, false);
            imagePuzzle.getListener(puzzle).onLocked(false);
            imagePuzzle.getProgressBar(puzzle).setProgress(0);
            // Uses the puzzle's share message when one is set, otherwise the fixed default
            // message.
            String message = imagePuzzle.getShareMessage(puzzle) == null
                    ? defaultMessage
                    : imagePuzzle.getShareMessage(puzzle);
            Toast.makeText(puzzle.getContext(), message, Toast.LENGTH_LONG).show();
            imagePuzzle.invokeSetLoading(puzzle, false);
        }
    }

    @Override
    public void onTick(long millisRemaining) {
        // The bar gets raw milliseconds, so its maximum must be in milliseconds too for the fill
        // to match time left, e.g. a 30000 ms timer on a bar with max 30000.
        imagePuzzle.getProgressBar(puzzle).setProgress((int) millisRemaining);
    }
}
