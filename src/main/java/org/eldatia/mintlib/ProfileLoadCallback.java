package org.eldatia.mintlib;

import android.app.Activity;
import android.widget.Toast;

import org.json.JSONObject;

class ProfileLoadCallback implements JsonCallback {
    private static final String[] keys;
    final PuzzleErrorHandler host;

    static {
        // XOR-decodes the obfuscated constants; the length of each further chunk is stored before it
        String[] decoded = new String[7];
        String packed = "!\u001dj\u0013P\u0004+\u001fg\u0007\u0003=\u0019o\u0004:\u001f|\u0007\u0004<\u0019f\u0011";
        int packedLength = 24;
        int chunkLength = 5;
        int position = -1;
        int count = 0;
        boolean secondPart = false;
        while (true) {
            int start = position + 1;
            char[] chars = packed.substring(start, start + chunkLength).toCharArray();
            int length = chars.length;
            int index = 0;
            do {
                int keyIndex = index % 7;
                int key = keyIndex == 0 ? 72 : keyIndex == 1 ? 112 : keyIndex == 2 ? 11 : keyIndex == 3 ? 116
                        : keyIndex == 4 ? 53 : keyIndex == 5 ? 58 : 63;
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (length > index);
            decoded[count++] = new String(chars).intern();
            position = start + chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = ";\u0004j\u0000@I\u0004&\u0011f\u0011";
            packedLength = 11;
            chunkLength = 6;
            position = -1;
            secondPart = true;
        }
        keys = decoded;
    }

    ProfileLoadCallback(PuzzleErrorHandler host) {
        this.host = host;
    }

    @Override
    public void onError(int status, String message) {
        int flag = GetAuth.flowFlag;
        if (status == -9) {
            imagePuzzle.getListener(this.host.puzzle).connectionError(1);
            if (flag == 0) {
                return;
            }
        }
        Toast.makeText(this.host.puzzle.getContext(), message, 1).show();
        ((Activity) this.host.puzzle.getContext()).finish();
    }

    @Override
    public void onSuccess(JSONObject json) {
        int flag = GetAuth.flowFlag;
        try {
            int status = json.getInt(keys[5]);
            if (status == 10) {
                imagePuzzle.getListener(this.host.puzzle).onDiag(2, "");
                if (flag == 0) {
                    return;
                }
            }
            imagePuzzle.setUserId(this.host.puzzle, json.getString(keys[2]));
            imagePuzzle.setUserName(this.host.puzzle, json.getString(keys[6]));
            imagePuzzle.setFoundImageUrl(this.host.puzzle, json.getString(keys[0]));
            imagePuzzle.setGridSize(this.host.puzzle, Integer.parseInt(json.getString(keys[3])));
            imagePuzzle.setCols(this.host.puzzle, Integer.parseInt(json.getString(keys[1])));
            imagePuzzle.setTimeLimit(this.host.puzzle, Integer.parseInt(json.getString(keys[4])));
            imagePuzzle.invokeBuildBoard(this.host.puzzle);
        } catch (Exception e) {
            Toast.makeText(this.host.puzzle.getContext(), "" + e.getMessage(), 1).show();
            ((Activity) this.host.puzzle.getContext()).finish();
        }
    }
}
