/*
 * Handles a click on a button inside the exit dialog of the HtmlGame it holds. The click always
 * dismisses the dialog. When the game's delay seconds are positive, it also shows the loading
 * container and posts an encoded payload through Volley, with LaunchActivityListener and
 * FadeErrorListener receiving the reply. If GetAuth.retryCount is 0 it returns at that point.
 * Otherwise, or when there is no delay, it goes back with a fade transition.
 */
package org.eldatia.mintlib;

import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.util.HashMap;

import org.json.JSONObject;

class ActivityHolder implements View.OnClickListener {
    final HtmlGame game;

    ActivityHolder(HtmlGame game) {
        this.game = game;
    }

    @Override
    public void onClick(View view) {
        int i = GetAuth.retryCount;
        HtmlGame.getExitDialog(game).dismiss();
        if (HtmlGame.getDelaySeconds(game) > 0) {
            HtmlGame.getLoadingContainer(game).setVisibility(View.VISIBLE);
            HashMap<String, String> postParams = new HashMap<>();
            // The payload joins five fields with colons: server time, ad time, GetNet.serverTime
            // divided by 1000 with integer division, user and game id. Crypto.encodeWithChecksum
            // encodes it with the saved token, with its flag set to false.
            postParams.put("data", Crypto.encodeWithChecksum(HtmlGame.getSavedToken(game), HtmlGame.getServerTime(game) + ":" + HtmlGame.getAdTime(game) + ":" + GetNet.serverTime(game) / 1000 + ":" + HtmlGame.getUser(game) + ":" + HtmlGame.getGameId(game), false));
            org.eldatia.mintlib.AuthJsonRequest jsObjRequest = new org.eldatia.mintlib.AuthJsonRequest(Request.Method.POST, GetURL.baseUrl + endpoint, new JSONObject(postParams), new LaunchActivityListener(ActivityHolder.this), new org.eldatia.mintlib.FadeErrorListener(ActivityHolder.this), GetAuth.cred(game));
            RequestQueue requestx = GetURL.queue(game.getApplicationContext());
            requestx.add(jsObjRequest);
            // With retryCount at 0 the request path ends here, so goBack and the transition never
            // run after a post.
            if (i == 0) {
                return;
            }
        }
        HtmlGame.goBack(game);
        game.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Set once by the static block below and appended to GetURL.baseUrl in onClick.
     */
    private static final String endpoint;

    // XOR-decodes the stored path with a 7-value rolling key
    static {
        char[] chars = "~rp\u001a(9\u001dpg".toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            int mod = index % 7;
            chars[index] = (char) (chars[index] ^ (mod != 0
                    ? mod != 1 ? mod != 2 ? mod != 3 ? mod != 4 ? mod != 5 ? 101 : 92 : 7 : 127 : 29 : 19 : 25));
            index++;
        } while (length > index);
        endpoint = new String(chars).intern();
    }
}
