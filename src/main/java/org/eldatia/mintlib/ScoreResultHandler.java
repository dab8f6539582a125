package org.eldatia.mintlib;

import android.widget.Toast;

import org.json.JSONObject;

class ScoreResultHandler implements JsonCallback {
    final RetryRequestListener owner;

    ScoreResultHandler(RetryRequestListener owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int status, String message) {
        if (status == -9) {
            jigsawPuzzle.getListener(owner.puzzle).onConnectionFail(3);
        }
        else {
            jigsawPuzzle.getListener(owner.puzzle).onBtnChange(2);
            Toast.makeText(owner.puzzle.getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            int success = response.getInt(lookupKeys[1]);
            if (success == 1) {
                jigsawPuzzle.getListener(owner.puzzle).onBtnChange(2);
                jigsawPuzzle.getListener(owner.puzzle).onScore(Integer.parseInt(response.getString(lookupKeys[2])));
            }
            else {
                jigsawPuzzle.getListener(owner.puzzle).onBtnChange(2);
                Toast.makeText(owner.puzzle.getContext(), lookupKeys[0], Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e) {
            jigsawPuzzle.getListener(owner.puzzle).onBtnChange(2);
            Toast.makeText(owner.puzzle.getContext(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private static final String[] lookupKeys;

    // decodes the obfuscated string table
    static {
        String[] decoded = new String[3];
        char chunkLength = '\n';
        int end = -1;
        int count = 0;
        outer: while (true) {
            int start = end + 1;
            char[] chars = "\u0003\u0014\u000ce\u000c7T;\u001e\u001c\u0006>\u000f\u00191\n+\u0005>\u0018\u00177\u001a".substring(start, start + chunkLength).toCharArray();
            int length = chars.length;
            int pos = 0;
            int decodeNow;
            if (length <= 1) {
                decodeNow = 1;
            } else {
                decodeNow = 0;
            }
            while (true) {
                if (decodeNow != 0) {
                    int counter = pos;
                    while (true) {
                        char ch = chars[pos];
                        int key = counter % 7;
                        chars[pos] = (char) (ch ^ (key != 0
                                ? key != 1 ? key != 2 ? key != 3 ? key != 4 ? key != 5 ? 56 : 88 : 127 : 69 : 120 : 123 : 77));
                        counter++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = counter;
                    decodeNow = 0;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    int nextCount = count + 1;
                    decoded[count] = value;
                    end = start + chunkLength;
                    if (end < 23) {
                        chunkLength = "\u0003\u0014\u000ce\u000c7T;\u001e\u001c\u0006>\u000f\u00191\n+\u0005>\u0018\u00177\u001a".charAt(end);
                        count = nextCount;
                        break;
                    }
                    lookupKeys = decoded;
                    break outer;
                }
                decodeNow = 1;
            }
        }
    }
}
