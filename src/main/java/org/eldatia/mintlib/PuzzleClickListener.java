package org.eldatia.mintlib;

import android.view.View;
import android.widget.Toast;

class PuzzleClickListener implements View.OnClickListener {

    private static final String[] strings;
    final imagePuzzle puzzle;

    static {
        // Decodes the length-prefixed, XOR-masked string table
        String data = "P\r(OKA{1\u0012/HGLve\u0004>\u000e_\u000e.\nYJng\u0004>\nS@v";
        String[] decoded = new String[2];
        int count = 0;
        int start = 0;
        int length = 17;
        while (true) {
            char[] chars = data.substring(start, start + length).toCharArray();
            int index = 0;
            do {
                chars[index] ^= mask(index);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            int end = start + length;
            if (end >= 32) {
                break;
            }
            length = data.charAt(end);
            start = end + 1;
        }
        strings = decoded;
    }

    private static int mask(int position) {
        switch (position % 7) {
            case 0: return 17;
            case 1: return 97;
            case 2: return 90;
            case 3: return 42;
            case 4: return 42;
            case 5: return 37;
            default: return 2;
        }
    }

    PuzzleClickListener(imagePuzzle puzzle) {
        this.puzzle = puzzle;
    }

    @Override
    public void onClick(View view) {
        if (!imagePuzzle.isBusy(puzzle)) {
            imagePuzzle.invokeFetchImage(puzzle);
            return;
        }

        if (imagePuzzle.isFinished(puzzle)) {
            Toast.makeText(puzzle.getContext(), imagePuzzle.getSuccessText(puzzle) == null ? strings[0] : imagePuzzle.getSuccessText(puzzle), Toast.LENGTH_LONG).show();
            return;
        }

        boolean wrongPosition = false;
        for (int i = 0; i < imagePuzzle.getOrder(puzzle).size(); i++) {
            if (i != imagePuzzle.getOrder(puzzle).get(i)) {
                wrongPosition = true;
                Toast.makeText(puzzle.getContext(), imagePuzzle.getCompleteText(puzzle) == null ? strings[1] : imagePuzzle.getCompleteText(puzzle), Toast.LENGTH_LONG).show();
                break;
            }
        }

        if (!wrongPosition) {
            imagePuzzle.setFinished(puzzle, true);
            imagePuzzle.setPaused(puzzle, true);

            imagePuzzle.invokeSubmitResult(puzzle);
        }
    }
}
