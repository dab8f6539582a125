package org.eldatia.mintlib;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Runnable that builds a signed payload from the game's values and the server time and posts it,
 * as long as the hosting activity is still alive.
 */
class SignedRequestRunnable implements Runnable {
    private static final String PATH;

    static {
        // Decodes the request path.
        char[] charArray = "\u0005\u0010Ps =V\u0003\u0018P".toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 98;
                    break;
                case 1:
                    mask = 113;
                    break;
                case 2:
                    mask = 61;
                    break;
                case 3:
                    mask = 22;
                    break;
                case 4:
                    mask = 15;
                    break;
                case 5:
                    mask = 94;
                    break;
                default:
                    mask = 58;
                    break;
            }
            charArray[index] = (char) (charArray[index] ^ mask);
            index++;
        } while (index < charArray.length);
        PATH = new String(charArray).intern();
    }

    final HtmlGame game;

    SignedRequestRunnable(HtmlGame game) {
        this.game = game;
    }

    @Override
    public void run() {
        GameAuthJsonRequest authenticationRequest;
        if (!this.game.isFinishing() && !this.game.isDestroyed()) {
            HashMap params = new HashMap<>();

            String token = HtmlGame.getSavedToken(this.game);
            long ip = HtmlGame.getServerTime(this.game);
            long domain = HtmlGame.getAdTime(this.game);

            long currentTime = GetNet.serverTime(this.game);
            String user = HtmlGame.getUser(this.game);
            String channel = HtmlGame.getGameId(this.game);

            String payload = Crypto.encodeWithChecksum(token, ip + ":" + domain + ":" + (currentTime / 1000L) + ":" + user + ":" + channel, false);

            params.put("data", payload);

            authenticationRequest = new GameAuthJsonRequest(this, 1, GetURL.baseUrl + PATH,
                    new JSONObject(params), new ExitOnResponseListener(this), new ToastErrorListener(this));

            GetURL.queue(this.game.getApplicationContext()).add(authenticationRequest);
        }
    }
}
