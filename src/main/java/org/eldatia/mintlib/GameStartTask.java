/*
 * Runnable that, when run, starts settings loading for the game held in its holder.
 */
package org.eldatia.mintlib;

class GameStartTask implements Runnable {
    final GameHostHolder holder;

    GameStartTask(GameHostHolder holder) {
        this.holder = holder;
    }
    @Override
    public void run() {
        // The game is read from the holder only when run executes, not at construction.
        HtmlGame.runLoadSettings(holder.game);
    }
}
