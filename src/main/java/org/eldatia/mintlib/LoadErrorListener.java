/*
 * Handles a failed Volley load for a PPV activity by hiding its overlay, setting its timer view to
 * a fixed string and applying a fade transition. The string is built once at class initialization
 * by XOR-ing each char with a key chosen by its index modulo 7.
 */
package org.eldatia.mintlib;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoadErrorListener implements Response.ErrorListener {
    final PPV activity;
    LoadErrorListener(PPV activity) {
        this.activity = activity;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        // Returns early so that no view of a finishing or destroyed activity is touched.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        PPV.getOverlay(activity).setVisibility(View.GONE);
        PPV.getTimerView(activity).setText(emptyText);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    private static final String emptyText;

    // decodes the obfuscated text
    static {
        char[] chars = "\u001e\u00185p\u0012".toCharArray();
        int length = chars.length;
        int pos = 0;
        if (length <= 1 || length > pos) {
            do {
                int counter = pos;
                // The inner loop breaks after one char whenever length is nonzero, so each
                // do-while pass handles one index.
                while (true) {
                    char ch = chars[pos];
                    int key = counter % 7;
                    chars[pos] = (char) (ch ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? key != 4 ? 52 : 96 : 31 : 71 : 106 : 91));
                    counter++;
                    if (length != 0) {
                        break;
                    }
                    pos = length;
                }
                pos = counter;
            } while (length > pos);
        }
        emptyText = new String(chars).intern();
    }
}
