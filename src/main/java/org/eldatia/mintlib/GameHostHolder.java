package org.eldatia.mintlib;

import android.widget.Toast;

import org.json.JSONObject;

class GameHostHolder implements JsonCallback {
    final HtmlGame game;

    GameHostHolder(HtmlGame game) {
        this.game = game;
    }

    @Override
    public void onError(int code, String message) {
        Toast.makeText(game, message, Toast.LENGTH_LONG).show();
        game.finish();
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            if (json.getInt("status") != 1) {
                onError(json.getInt("status"), json.getString("message"));
                return;
            }
            HtmlGame.gameUrl = json.getString("url");
            HtmlGame.sourceText = json.optString("block");
            HtmlGame.setDelaySeconds(game, json.getInt("delay"));
            HtmlGame.setFixedDelay(game, json.getInt("fixed") == 1);
            HtmlGame.setAdTime(game, json.getLong("ad"));
            HtmlGame.getHandler(game).post(new GameStartTask(this));
        } catch (Exception e) {
            onError(0, "" + e.getMessage());
        }
    }
}
