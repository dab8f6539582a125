/*
 * Handles a status report for a jigsaw puzzle. On status 1 it resets the puzzle's button state if
 * the puzzle is initialized, then sends an authenticated request for the puzzle's game data and
 * hands the reply to JigsawLoadCallback. Any other status shows the message as a toast and
 * finishes the hosting activity.
 */
package org.eldatia.mintlib;

import android.app.Activity;
import android.widget.Toast;

class JigsawLoadRequest implements StatusCallback
{
    final jigsawPuzzle puzzle;
    private static final String endpoint;
    // Decodes the obfuscated string
    static
    {
        final char[] chars = "v\n''lV\u0018".toCharArray();
        final int length = chars.length;
        int index = 0;
        do
        {
            final char key;
            switch (index % 7)
            {
                case 0:
                    key = '\u001c';
                    break;
                case 1:
                    key = 'c';
                    break;
                case 2:
                    key = '@';
                    break;
                case 3:
                    key = 'T';
                    break;
                case 4:
                    key = '\r';
                    break;
                case 5:
                    key = '!';
                    break;
                default:
                    key = '7';
                    break;
            }
            // The key repeats every seven characters, so position 7 reuses the key of position 0.
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        while (length > index);
        endpoint = new String(chars).intern();
    }
    JigsawLoadRequest(final jigsawPuzzle puzzle)
    {
        this.puzzle = puzzle;
    }
    @Override
    public void onStatus(final int status, final String message)
    {
        final int retry = GetAuth.retry;
        if (status == 1)
        {
            // Only an initialized puzzle has its button listener called, so the request is still
            // sent for one that is not yet set up.
            if (jigsawPuzzle.isInitialized(puzzle))
            {
                jigsawPuzzle.getListener(puzzle).onBtnChange(0);
            }
            AuthClient.sendRequest(puzzle.getContext(), GetURL.baseUrl + JigsawLoadRequest.endpoint + jigsawPuzzle.getGameId(puzzle), GetAuth.cred(puzzle.getContext()), new JigsawLoadCallback(this));
            // When GetAuth.retry is nonzero, control falls through after sending, so the toast and
            // finish below also run.
            if (retry == 0)
            {
                return;
            }
        }
        // The hosting activity is reached by casting the puzzle's context, so that context must be
        // an Activity or the cast throws ClassCastException.
        Toast.makeText(puzzle.getContext(), message, 1).show();
        ((Activity) puzzle.getContext()).finish();
    }
}
