package org.eldatia.mintlib;

import android.app.Activity;
import android.widget.Toast;

class PuzzleErrorHandler implements StatusCallback {
    final imagePuzzle puzzle;

    PuzzleErrorHandler(imagePuzzle puzzle) {
        super();
        this.puzzle = puzzle;
    }

    @Override  // org.eldatia.mintlib.StatusCallback
    public void onStatus(int status, String message) {
        int retryCount = GetAuth.retryCount;
        if(status == 1) {
            imagePuzzle.getMessageView(this.puzzle).setVisibility(0);
            String headerText = imagePuzzle.getHeaderText(this.puzzle) == null ? PuzzleErrorHandler.strings[1] : imagePuzzle.getHeaderText(this.puzzle);
            imagePuzzle.getStatusText(this.puzzle).setText(headerText);
            AuthClient.sendRequest(this.puzzle.getContext(), GetURL.baseUrl + PuzzleErrorHandler.strings[0] + imagePuzzle.getPuzzleId(this.puzzle), GetAuth.cred(this.puzzle.getContext()), new ProfileLoadCallback(this));
            if(retryCount == 0) {
                return;
            }
        }

        Toast.makeText(this.puzzle.getContext(), message, 1).show();
        ((Activity)this.puzzle.getContext()).finish();
    }

    private static final String[] strings;

    // Decodes the XOR-obfuscated string table.
    static {
        String[] decoded = new String[2];
        char chunkLength = '\u0007';
        int end = -1;
        int count = 0;
        outer: while (true) {
            int start = end + 1;
            char[] chars = ">6=Hw\u0007\u0017\u000e\u0002,&Vr\u000c_n32Ha\u000e]".substring(start, start + chunkLength).toCharArray();
            int length = chars.length;
            int pos = 0;
            int pending;
            if (length <= 1) {
                pending = 1;
            } else {
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int k = pos;
                    while (true) {
                        char ch = chars[pos];
                        int keyIndex = k % 7;
                        chars[pos] = (char) (ch ^ (keyIndex != 0
                                ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 56 : 98 : 27 : 50 : 71 : 67 : 78));
                        k++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = k;
                    pending = 0;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    int nextCount = count + 1;
                    decoded[count] = value;
                    end = start + chunkLength;
                    if (end < 22) {
                        chunkLength = ">6=Hw\u0007\u0017\u000e\u0002,&Vr\u000c_n32Ha\u000e]".charAt(end);
                        count = nextCount;
                        break;
                    }
                    strings = decoded;
                    break outer;
                }
                pending = 1;
            }
        }
    }
}
