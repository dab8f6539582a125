/*
 * Host callbacks that the puzzle view invokes as its board is sized, built and scored.
 */
package org.eldatia.mintlib;

import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public interface ipListener {
    public void setupViews(List<Integer> order,List<View> tiles,ArrayList<Bitmap> parts);
    public void onDiag(int status,String message);
    /**
     * Receives tileWidth times gridSize when the square-tile grid is shorter than the measured
     * view height, and the view shrinks to match.
     */
    public void layoutHeight(int canvasHeight);
    public void onResult(int score);
    public void onLocked(boolean lock);
    public void onFoundImage(String url);
    public void connectionError(int code);
}
