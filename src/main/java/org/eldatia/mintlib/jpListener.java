/*
 * Callbacks that jigsawPuzzle uses to tell its host about button, dialog and lock changes, among
 * other events.
 */
package org.eldatia.mintlib;

public interface jpListener {
    void onBtnChange(int i);
    void onDiag(int i);
    void onScore(int score);
    void onConnectionFail(int messageCode);
    void onImageRecieve(String token);
    void isLocked(boolean locked);
    void onReceiveTime(int minutesAgo);
}
