package org.eldatia.mintlib;

import android.app.Activity;
import android.widget.Toast;

import org.json.JSONObject;

class JigsawLoadCallback implements JsonCallback {
    private static final String[] keys;
    final JigsawLoadRequest host;

    static {
        // XOR-decodes the obfuscated constants; the length of each further chunk is stored before it
        String[] decoded = new String[7];
        String packed = "\u0014_'z\u0004\u0008Q=l\u0004\u000eW'z\u0004\u0019Q&l\u0005\u0013S+x=";
        int packedLength = 25;
        int chunkLength = 4;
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
                int key = keyIndex == 0 ? 122 : keyIndex == 1 ? 62 : keyIndex == 2 ? 74 : keyIndex == 3 ? 31
                        : keyIndex == 4 ? 88 : keyIndex == 5 ? 50 : 113;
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
            packed = "\u0009J+k-A\u0005\u000eQ!z6";
            packedLength = 12;
            chunkLength = 6;
            position = -1;
            secondPart = true;
        }
        keys = decoded;
    }

    JigsawLoadCallback(JigsawLoadRequest host) {
        this.host = host;
    }

    @Override
    public void onError(int status, String message) {
        int flag = GetAuth.flowFlag;
        if (status == -9) {
            jigsawPuzzle.getListener(this.host.puzzle).onConnectionFail(1);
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
                jigsawPuzzle.getListener(this.host.puzzle).onDiag(0);
                if (flag == 0) {
                    return;
                }
            }
            jigsawPuzzle.setToken(this.host.puzzle, json.getString(keys[6]));
            jigsawPuzzle.setName(this.host.puzzle, json.getString(keys[0]));
            jigsawPuzzle.setRows(this.host.puzzle, Integer.parseInt(json.getString(keys[1])));
            jigsawPuzzle.setColumns(this.host.puzzle, Integer.parseInt(json.getString(keys[3])));
            jigsawPuzzle.getListener(this.host.puzzle).onReceiveTime(Integer.parseInt(json.getString(keys[2])));
            jigsawPuzzle.getListener(this.host.puzzle).onImageRecieve(json.getString(keys[4]));
        } catch (Exception e) {
            Toast.makeText(this.host.puzzle.getContext(), "" + e.getMessage(), 1).show();
            ((Activity) this.host.puzzle.getContext()).finish();
        }
    }
}
