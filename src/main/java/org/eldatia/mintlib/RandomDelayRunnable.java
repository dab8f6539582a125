package org.eldatia.mintlib;

/** Random-delay mode: claims only when the player touched the game within the last wait, else waits again. */
class RandomDelayRunnable implements Runnable {
    final HtmlGame game;

    RandomDelayRunnable(HtmlGame game) {
        this.game = game;
    }

    @Override
    public void run() {
        if (game.isFinishing() || game.isDestroyed()) return;
        if (System.currentTimeMillis() - HtmlGame.getLastTimestamp(game) <= HtmlGame.getRandomDelay(game) * 1000L) {
            new SignedRequestRunnable(game).run();
        } else {
            HtmlGame.getHandler(game).postDelayed(this, HtmlGame.nextRandomDelay(game));
        }
    }
}
