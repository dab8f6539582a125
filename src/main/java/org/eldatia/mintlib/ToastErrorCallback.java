package org.eldatia.mintlib;

import android.widget.Toast;

import org.json.JSONObject;

class ToastErrorCallback implements JsonCallback {
    private static final String codeKey;
    final AuthRequester owner;

    // Decodes the masked key constant.
    static {
        char[] chars = "RU\u0012\u0009q6".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length <= 1 || length > index) {
            do {
                int pos = index;
                while (true) {
                    char ch = chars[index];
                    int mod = pos % 7;
                    int mask = 33;
                    if (mod != 0 && mod != 1) {
                        if (mod != 2) {
                            if (mod != 3) {
                                mask = 4;
                                if (mod != 4) {
                                    mask = mod != 5 ? 106 : 69;
                                }
                            } else {
                                mask = 125;
                            }
                        } else {
                            mask = 115;
                        }
                    }
                    chars[index] = (char) (ch ^ mask);
                    pos++;
                    if (length != 0) {
                        break;
                    }
                    index = length;
                }
                index = pos;
            } while (length > index);
        }
        codeKey = new String(chars).intern();
    }

    ToastErrorCallback(AuthRequester owner2) {
        this.owner = owner2;
    }

    @Override // org.eldatia.mintlib.ResponseListener
    public void onError(int status, String message) {
        boolean retrying = GetAuth.retryCount != 0;
        jigsawPuzzle.setHelpPending(this.owner.puzzle, false);
        if (status == -9) {
            jigsawPuzzle.getListener(this.owner.puzzle).onConnectionFail(2);
            if (!retrying) {
                return;
            }
        }
        jigsawPuzzle.getListener(this.owner.puzzle).onDiag(2);
        Toast.makeText(this.owner.puzzle.getContext(), message, 1).show();
    }

    @Override // org.eldatia.mintlib.ResponseListener
    public void onSuccess(JSONObject respObj) {
        boolean retrying = GetAuth.retryCount != 0;
        try {
            int code = respObj.getInt(codeKey);
            try {
                if (code == 10) {
                    jigsawPuzzle.setHelpPending(this.owner.puzzle, false);
                    jigsawPuzzle.getListener(this.owner.puzzle).onDiag(2);
                    jigsawPuzzle.getListener(this.owner.puzzle).onDiag(0);
                    if (!retrying) {
                        return;
                    }
                }
                jigsawPuzzle.getListener(this.owner.puzzle).onDiag(2);
                jigsawPuzzle.runPlaceRandomPiece(this.owner.puzzle);
            } catch (Exception e) {
                throw e;
            }
        } catch (Exception e2) {
            jigsawPuzzle.setHelpPending(this.owner.puzzle, false);
            jigsawPuzzle.getListener(this.owner.puzzle).onDiag(2);
            Toast.makeText(this.owner.puzzle.getContext(), "" + e2.getMessage(), 1).show();
        }
    }
}
